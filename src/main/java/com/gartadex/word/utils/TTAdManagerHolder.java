package com.gartadex.word.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Initialises the ad SDK once and hands out its manager. */
public final class TTAdManagerHolder {
    private static final String APP_ID = "5123456";
    private static final String APP_NAME = "Word文档";

    private static boolean sInit;

    private TTAdManagerHolder() {
    }

    /**
     * Synchronized with get(). Only the first call initialises the SDK; later calls return at
     * once, whatever context they pass.
     */
    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        // The application context keeps the SDK from holding an Activity. The given context is
        // used only when it is null.
        Context app = context.getApplicationContext();
        TTAdSdk.init(app != null ? app : context, buildConfig());
        sInit = true;
    }

    public static synchronized TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdManagerHolder.init(Context) was not called");
        }
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(APP_NAME)
                .build();
    }
}
