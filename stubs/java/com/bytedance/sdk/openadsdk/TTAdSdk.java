// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): only the members this app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static volatile TTAdManager manager;

    private TTAdSdk() {
    }

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (context == null || config == null || config.getAppId() == null) {
            throw new IllegalArgumentException("TTAdSdk.init needs a context and a config with an app id");
        }
        if (manager == null) {
            manager = new NoFillManager(config);
        }
        return manager;
    }

    public static TTAdManager getAdManager() {
        TTAdManager m = manager;
        if (m == null) {
            throw new IllegalStateException("TTAdSdk.init has not been called");
        }
        return m;
    }

    private static final class NoFillManager implements TTAdManager {
        final TTAdConfig config;

        NoFillManager(TTAdConfig config) {
            this.config = config;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoFillAdNative();
        }
    }

    /** Every request ends in onError on the main thread: this stand-in has no ads to serve. */
    private static final class NoFillAdNative implements TTAdNative {
        static final int NO_AD = 20001;

        @Override
        public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
            if (listener == null) {
                return;
            }
            final String codeId = adSlot == null ? null : adSlot.getCodeId();
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onError(NO_AD, "no ad" + (codeId == null ? "" : " for code id " + codeId)));
        }
    }
}
