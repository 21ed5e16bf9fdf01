// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served): a plain renderer that remembers the video and shows its name.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final TextView nameView;
    private String url;
    private boolean playing;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(TxVideoPlayerController controller) {
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    /** As the library: starts only from the idle state (after setUp, or after release). */
    public void start() {
        if (url == null || playing) {
            return;
        }
        playing = true;
        nameView.setText("▶ " + url.substring(url.lastIndexOf('/') + 1));
    }

    public void release() {
        playing = false;
        nameView.setText("");
    }
}
