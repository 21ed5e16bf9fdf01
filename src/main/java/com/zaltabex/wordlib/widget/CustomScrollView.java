/*
 * A vertical ScrollView that feeds every touch event to optional gesture and scale detectors
 * before normal dispatch. Any event with more than one pointer is taken from children and consumed
 * without scrolling. So is any event while a scale gesture is in progress, so a pinch reaches only
 * the detectors.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ScrollView;

/**
 * 可以把触摸事件交给手势识别（平移、缩放）的竖向滚动控件
 */
public class CustomScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }

    /**
     * An overload by parameter type: a ScaleGestureDetector argument sets the scale detector, and
     * a GestureDetector sets the other field.
     */
    public void setGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.mScaleGestureDetector = scaleGestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //所有事件都先交给手势识别
        if (mScaleGestureDetector != null) {
            // Feeding detectors here, before the ScrollView and its children handle the event,
            // means they see every event even when the intercept or a child consumes it. Their
            // return values are ignored.
            mScaleGestureDetector.onTouchEvent(ev);
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //多指操作为缩放，不再传给子控件
        if (ev.getPointerCount() > 1) {
            // Returning true sends the rest of the gesture to this view's onTouchEvent, and
            // children get ACTION_CANCEL.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //缩放进行中时不滚动
        if (ev.getPointerCount() > 1 || (mScaleGestureDetector != null && mScaleGestureDetector.isInProgress())) {
            // Consuming the event here keeps ScrollView from scrolling while two fingers move.
            // With one pointer and no scale in progress, the event goes to normal scrolling.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
