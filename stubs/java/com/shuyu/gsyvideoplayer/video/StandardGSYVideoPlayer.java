// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a plain renderer that remembers the video and shows its title.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView titleView;
    private String url;
    private String title;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Returns false (and keeps the old video) when there is no url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        this.title = title;
        playing = false;
        titleView.setText(shownName());
        return true;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        playing = true;
        titleView.setText("▶ " + shownName());
    }

    private String shownName() {
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
