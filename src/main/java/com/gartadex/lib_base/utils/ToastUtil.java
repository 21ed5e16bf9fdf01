/*
 * Shows a short toast from any thread. Off the main thread the toast is posted to the main looper,
 * because a Toast needs a Looper thread to be built and shown.
 */
package com.gartadex.lib_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, final String msg) {
        // The application context keeps the toast from holding the caller, such as an activity,
        // alive.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
