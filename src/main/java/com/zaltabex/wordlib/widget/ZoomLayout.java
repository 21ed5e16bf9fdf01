/*
 * A LinearLayout that scales itself and its children by pinch, pivoting at the top-left corner,
 * and pans the enlarged content sideways by drag. Scale and horizontal offset are state shared by
 * the pinch listener, the drag listener, applyTransform and onMeasure. applyTransform clamps the
 * offset on every change. This class doesn't route touches to its two detectors, so the owner must
 * pass MotionEvents to them through the getters. Vertical scrolling is left to an outer scroller,
 * which sees a measured height multiplied by the scale.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

/**
 * 可双指缩放的布局
 * 缩放以左上角为原点，横向可拖动查看，纵向由外层滚动控件滚动
 */
public class ZoomLayout extends LinearLayout {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private float mScale = MIN_SCALE;//当前缩放比例
    private float mTranslateX = 0f;//横向偏移

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A pivot of (0,0) makes scaling grow right and down from the corner, which the offset
        // arithmetic in onScale and applyTransform assumes.
        setPivotX(0);
        setPivotY(0);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float oldScale = mScale;
                float newScale = mScale * detector.getScaleFactor();
                newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
                // At either limit the clamped scale equals the old one, so the early return leaves
                // the offset unchanged.
                if (newScale == oldScale) {
                    return true;
                }
                //以手指中心为焦点缩放（横向）
                float focusX = detector.getFocusX() - getLeft();
                // Keeps the content point under the fingers fixed: with focusX 100, offset 0,
                // scale 1 going to 2, the offset becomes 100 - 100 * 2 = -100.
                mTranslateX = focusX - (focusX - mTranslateX) * (newScale / oldScale);
                mScale = newScale;
                applyTransform();
                // Needed so onMeasure reports the scaled height to the outer scroller.
                requestLayout();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored at scale 1 and during a pinch, so a two-finger gesture does
                // not also drag.
                if (mScale > MIN_SCALE && !mScaleDetector.isInProgress()) {
                    mTranslateX -= distanceX;
                    applyTransform();
                }
                // Returning false marks the move as unhandled, leaving it free for other handling
                // such as the outer scroller.
                return false;
            }
        });
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    public ScaleGestureDetector getScaleDetector() {
        return mScaleDetector;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * 恢复原始大小
     */
    public void resetScale() {
        mScale = MIN_SCALE;
        mTranslateX = 0f;
        applyTransform();
        requestLayout();
    }

    private void applyTransform() {
        //限制横向偏移，内容不能离开屏幕
        float width = getWidth();
        // For width 400 at scale 2 this gives -400, so the offset stays in [-400, 0] and the
        // scaled content always covers the view. At scale 1 both bounds are 0, which forces the
        // offset to 0.
        float minTranslate = width - width * mScale;
        if (mTranslateX > 0) {
            mTranslateX = 0;
        }
        if (mTranslateX < minTranslate) {
            mTranslateX = minTranslate;
        }
        setScaleX(mScale);
        setScaleY(mScale);
        setTranslationX(mTranslateX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height of 1000 at scale 2.0 is reported as 2000. The cast to int truncates any
        // fraction.
        if (mScale != MIN_SCALE) {
            //放大后的高度，外层滚动控件才能滚动到底部
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() * mScale));
        }
    }
}
