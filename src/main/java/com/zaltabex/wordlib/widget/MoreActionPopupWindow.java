/*
 * Builds a popup with share and clear entries, and passes each tap to a MoreActionListener before
 * dismissing itself. The listener must be set before either entry is tapped. showDialog places the
 * popup below an anchor view.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;

public class MoreActionPopupWindow extends PopupWindow {

    private Context mContext;
    private View contentView;
    private TextView tvShare;
    private TextView tvClear;
    private MoreActionListener moreActionListener;

    public MoreActionPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // The layout is inflated with no parent, so its root layout parameters are not applied. It
        // then becomes the popup's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.more_action_window_dialog_layout, null);
        tvShare = contentView.findViewById(R.id.tvShare);
        tvClear = contentView.findViewById(R.id.tvClear);
        setContentView(contentView);
        setOutsideTouchable(true);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionListener.clickClear();
                dismiss();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreActionListener.clickShare();
                dismiss();
            }
        });
    }


    public void setMoreActionListener(MoreActionListener moreActionListener) {
        this.moreActionListener = moreActionListener;
    }

    public void showDialog(View v) {
        // The x offset is 65 dp converted to pixels and negated, which shifts the popup left of
        // the anchor. The y offset of -50 is passed as raw pixels, which lifts it 50 px.
        int xoff = -ConvertUtils.dp2px(65);
        showAsDropDown(v, xoff, -50);
    }

}
