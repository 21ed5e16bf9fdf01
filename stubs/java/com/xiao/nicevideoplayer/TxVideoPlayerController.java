// Stand-in for NiceVideoPlayer's default controller (com.xiao.nicevideoplayer, not served): an empty overlay.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public class TxVideoPlayerController extends FrameLayout {
    public TxVideoPlayerController(Context context) {
        super(context);
    }
}
