/*
 * Wires HomeItem1Fragment's annotated view fields and its click handler to views found under a
 * given root view, and undoes that wiring on unbind. Each lookup is a required one through
 * butterknife Utils. Both clickable views forward to onViewClicked through a
 * DebouncingOnClickListener. Those two views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.gartadex.word.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class HomeItem1Fragment_ViewBinding implements Unbinder {
  private HomeItem1Fragment target;

  private View view7f090463;

  private View view7f090070;

  @UiThread
  public HomeItem1Fragment_ViewBinding(final HomeItem1Fragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.bannerImg1 = Utils.findRequiredViewAsType(source, R.id.banner_img1, "field 'bannerImg1'", ImageView.class);
    target.bannerImg2 = Utils.findRequiredViewAsType(source, R.id.banner_img2, "field 'bannerImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.word_click, "method 'onViewClicked'");
    view7f090463 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_click, "method 'onViewClicked'");
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItem1Fragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields and listeners leaves no references between the binding, the
    // fragment and the views.
    target.recyclerview = null;
    target.bannerImg1 = null;
    target.bannerImg2 = null;

    view7f090463.setOnClickListener(null);
    view7f090463 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
  }
}
