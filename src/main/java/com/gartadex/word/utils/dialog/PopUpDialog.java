package com.gartadex.word.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialogs built from a layout. The content view is set here, so callers may look up its
 * views before show(); the dialog is not shown.
 */
public class PopUpDialog {

    /** A dialog as wide as the screen, placed by gravity. */
    public static Dialog btmMatchLog(Context context, int layoutRes, int gravity) {
        return create(context, layoutRes, gravity, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A dialog as wide as its content, placed by gravity. */
    public static Dialog btmWrapLog(Context context, int layoutRes, int gravity) {
        return create(context, layoutRes, gravity, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Dialog create(Context context, int layoutRes, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, which installs the window decor; a feature requested
        // afterwards throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background and zero decor padding let the layout's own shape reach
            // the window edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(gravity);
            // The height always wraps the content. Only the width differs between btmMatchLog and
            // btmWrapLog.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
