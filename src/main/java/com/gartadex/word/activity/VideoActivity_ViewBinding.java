/*
 * Wires VideoActivity's layout into its fields and click handlers. The constructor looks up six
 * required views by id and assigns them to the activity, then attaches listeners so that both the
 * back and check views call onViewClicked with the clicked view. unbind reverses this: it nulls
 * every field it set and detaches both listeners, and it may be called only once.
 */
package com.gartadex.word.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.gartadex.word.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View backClickView;

  private View checkClickView;

  /**
   * The one-argument form searches the window's decor view, so the activity's content must already
   * be set.
   */
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleSynopsisTv = Utils.findRequiredViewAsType(source, R.id.title_synopsis_tv, "field 'titleSynopsisTv'", TextView.class);
    target.collectCb = Utils.findRequiredViewAsType(source, R.id.collect_cb, "field 'collectCb'", CheckBox.class);
    target.playRecyclerview = Utils.findRequiredViewAsType(source, R.id.play_recyclerview, "field 'playRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    // The clicked view is passed through because both listeners call the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_click, "method 'onViewClicked'");
    checkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind finds target already null and throws rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.niceVideoPlayer = null;
    target.titleTv = null;
    target.titleSynopsisTv = null;
    target.collectCb = null;
    target.playRecyclerview = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    checkClickView.setOnClickListener(null);
    checkClickView = null;
  }
}
