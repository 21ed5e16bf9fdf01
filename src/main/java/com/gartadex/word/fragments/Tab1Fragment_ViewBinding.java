/*
 * Connects the fragment's tab layout, pager and header-image click handler to views in its
 * inflated layout, and undoes that on unbind. The constructor looks each view up by id, and unbind
 * clears them again so the fragment stops referring to the old view tree.
 */
package com.gartadex.word.fragments;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.word.R;

public class Tab1Fragment_ViewBinding implements Unbinder {
  private Tab1Fragment target;

  /**
   * Kept so that unbind can detach the listener set on it.
   */
  private View topImgClickView;

  public Tab1Fragment_ViewBinding(final Tab1Fragment target, View source) {
    this.target = target;

    View view;
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager2'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.top_img_click, "method 'onViewClicked'");
    topImgClickView = view;
    // The debouncing listener drops a click that follows the previous one too closely, then
    // forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    Tab1Fragment target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager2 = null;

    topImgClickView.setOnClickListener(null);
    topImgClickView = null;
  }
}
