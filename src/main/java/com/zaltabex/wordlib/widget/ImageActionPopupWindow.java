/*
 * A small popup, 150 by 45 dp, that offers to delete or cancel an image action. Delete calls the
 * ImageActionListener and then closes the popup. Cancel just closes it. setImageActionListener
 * must be called before Delete is tapped, since the listener is called without a check. showDialog
 * drops the popup down from the anchor view with no offset.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.ImageActionListener;

public class ImageActionPopupWindow extends PopupWindow {
    private TextView tvDelete,tvCancel;
    private View contentView;

    private Context mContext;
    private ImageActionListener imageActionListener;

    public void setImageActionListener(ImageActionListener imageActionListener) {
        this.imageActionListener = imageActionListener;
    }

    public ImageActionPopupWindow(Context context) {
        super(context);
        mContext=context;
        // The view is inflated with no parent. The popup's size comes from the setWidth and
        // setHeight calls below, not from the layout's root parameters.
        contentView= LayoutInflater.from(mContext).inflate(R.layout.popup_window_img_action_layout,null);
        tvDelete=contentView.findViewById(R.id.tvDelete);
        tvCancel=contentView.findViewById(R.id.tvCancel);
        setContentView(contentView);
        setWidth(ConvertUtils.dp2px(150));
        setHeight(ConvertUtils.dp2px(45));
        // Being focusable with a transparent background drawable and outside touch enabled lets a
        // tap outside the popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, so it runs its delete while the popup is still
                // showing, and only then is the popup dismissed.
                imageActionListener.clickDelete();
                dismiss();
            }
        });
    }

    /**
     * 显示弹出
     */
    public void showDialog(View anchor){
        showAsDropDown(anchor,0,0);
    }
}
