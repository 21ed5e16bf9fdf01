/*
 * Provides a top toolbar that inflates its own layout and turns taps on its buttons into calls on
 * a TopActionBarListener. Edit and Complete also set the edit-mode flag, which the public setters
 * can change too. The share icon opens a MoreActionPopupWindow. It is created once, kept, and
 * given this bar as its listener, so its share and clear choices return through clickShare and
 * clickClear. A listener must be set before any button is tapped.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.MoreActionListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;

public class TopActionBar extends RelativeLayout implements View.OnClickListener, MoreActionListener {
    private ImageView ivSaveDoc;
    private Context mContext;
    private View contentView;
    private ImageView ivClose;
    private ImageView ivShare;
    private Boolean isEditMode = false;
    private TopActionBarListener topActionBarListener;
    private ImageView backClick;
    MoreActionPopupWindow moreActionPopupWindow;


    public TopActionBar(Context context) {
        this(context, null);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        // A null attribute set and a -1 style attribute pass through to the three-argument
        // constructor, which runs init.
        this(context, attrs, -1);
    }

    public TopActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views to the bar, so the findViewById
        // calls below search them.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.top_action_bar_layout, this);
        ivSaveDoc = findViewById(R.id.ivSaveDoc);
        ivClose = findViewById(R.id.ivClose);
        ivShare = findViewById(R.id.ivShare);
        backClick = findViewById(R.id.back_click);
        backClick.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSaveDoc.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        findViewById(R.id.tvEdit).setOnClickListener(this);
        findViewById(R.id.tvComplete).setOnClickListener(this);
    }

    public void setTopActionBarListener(TopActionBarListener topActionBarListener) {
        this.topActionBarListener = topActionBarListener;
    }


    public void setIsEditMode(Boolean isEdit) {
        isEditMode = isEdit;
    }

    @Override
    public void onClick(View v) {
        // Edit is checked in its own if. The else-if chain below has no branch for it, so it
        // triggers only clickEdit.
        if (v.getId() == R.id.tvEdit) {
            isEditMode = true;
            topActionBarListener.clickEdit();
        }
        // The back view and the close icon both end in clickClose.
        if (v.getId() == R.id.back_click) {
            topActionBarListener.clickClose();
        } else if (v.getId() == R.id.tvComplete) {
            isEditMode = false;
            topActionBarListener.clickComplete();
        } else if (v.getId() == R.id.ivSaveDoc) {
            //保存文档
            topActionBarListener.clickSave();
        } else if (v.getId() == R.id.ivClose) {

            topActionBarListener.clickClose();

        } else if (v.getId() == R.id.ivShare) {
            if (moreActionPopupWindow == null) {
                moreActionPopupWindow = new MoreActionPopupWindow(mContext);
                moreActionPopupWindow.setMoreActionListener(this);
            }
            // Tapping share while the popup is already showing does nothing.
            if (!moreActionPopupWindow.isShowing()) {
                moreActionPopupWindow.showDialog(ivShare);
            }
        }
    }

    @Override
    public void clickShare() {
        // The popup's share choice is reported as clickShared on the bar's listener.
        topActionBarListener.clickShared();
    }

    @Override
    public void clickClear() {
        topActionBarListener.clickClear();
    }

    public void changeToEdit() {
        isEditMode = true;
    }

    public void changeToSee() {
        isEditMode = false;
    }
}
