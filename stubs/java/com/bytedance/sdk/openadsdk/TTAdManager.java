// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): only the members this app calls; no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
