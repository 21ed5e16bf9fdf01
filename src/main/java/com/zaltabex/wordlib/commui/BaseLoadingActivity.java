/*
 * An Activity base class that owns at most one loading dialog and one tips dialog. The loading
 * dialog is built in code on its first show, with a spinner and a message in a horizontal row. It
 * cannot be cancelled by the user and is reused afterwards, so later calls only change its text.
 * The tips dialog is rebuilt on each call, dismissing any one still shown, and forwards its two
 * buttons to a DialogButtonListener. onDestroy dismisses both dialogs and drops the references.
 */
package com.zaltabex.wordlib.commui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;

/**
 * 带加载弹窗和提示弹窗的基类
 */
public class BaseLoadingActivity extends AppCompatActivity {
    private static final String DEFAULT_LOADING_TEXT = "加载中...";

    private AlertDialog loadingDialog;
    private TextView tvLoadingMessage;
    private AlertDialog tipsDialog;

    /**
     * 显示加载弹窗
     */
    public void showLoadingDialog() {
        showLoadingDialog(DEFAULT_LOADING_TEXT);
    }

    /**
     * 显示加载弹窗
     *
     * @param message 提示文字
     */
    public void showLoadingDialog(String message) {
        // A finishing activity gets no dialog, so the call does nothing.
        if (isFinishing()) {
            return;
        }
        // Null or empty text falls back to the default, so the message row is never blank.
        if (TextUtils.isEmpty(message)) {
            message = DEFAULT_LOADING_TEXT;
        }
        // Built once. tvLoadingMessage is created in the same block, so it is non-null whenever
        // loadingDialog is.
        if (loadingDialog == null) {
            LinearLayout contentView = new LinearLayout(this);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ConvertUtils.dp2px(20);
            contentView.setPadding(padding, padding, padding, padding);
            ProgressBar progressBar = new ProgressBar(this);
            // A 36 dp square spinner, converted to pixels for the screen density.
            contentView.addView(progressBar, new LinearLayout.LayoutParams(ConvertUtils.dp2px(36), ConvertUtils.dp2px(36)));
            tvLoadingMessage = new TextView(this);
            tvLoadingMessage.setTextColor(Color.parseColor("#333333"));
            tvLoadingMessage.setTextSize(15);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = ConvertUtils.dp2px(16);
            contentView.addView(tvLoadingMessage, textParams);
            // setCancelable(false) blocks the back key, and the next line blocks touches outside.
            // Only hideLoadingDialog closes it.
            loadingDialog = new AlertDialog.Builder(this)
                    .setView(contentView)
                    .setCancelable(false)
                    .create();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The text is set even when the dialog is already showing, so a second call while it is
        // visible just swaps the message.
        tvLoadingMessage.setText(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载弹窗
     */
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示默认的提示弹窗
     *
     * @param title      标题
     * @param msg        内容
     * @param okText     确定按钮文字
     * @param cancelText 取消按钮文字
     * @param listener   按钮点击回调
     */
    public void showDefalutTipsDialog(String title, String msg, String okText, String cancelText, final DialogButtonListener listener) {
        if (isFinishing()) {
            return;
        }
        // Only one tips dialog is kept. A new call replaces the visible one.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, then onConfirm runs. With a null listener the
                        // button only closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order for cancel: close first, then onCancel if there is a
                        // listener.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        tipsDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed here, before super.onDestroy, so neither outlives the
        // activity's window.
        hideLoadingDialog();
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        loadingDialog = null;
        tipsDialog = null;
        super.onDestroy();
    }
}
