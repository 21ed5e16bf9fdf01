/*
 * Wires the fragment's image and recycler fields to views in its layout, and routes clicks from
 * four views into the single onViewClicked(View) handler, which tells them apart by the clicked
 * view's id. Each clickable view is kept in its own field so unbind can remove its listener.
 * unbind also nulls the fragment's bound fields and can run only once.
 */
package com.gartadex.word.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class Tab2Fragment_ViewBinding implements Unbinder {
  private Tab2Fragment target;

  private View topImgClickView;

  private View introductoryClickView;

  private View advancedClickView;

  private View strategyClickView;

  public Tab2Fragment_ViewBinding(final Tab2Fragment target, View source) {
    this.target = target;

    View view;
    // The header image is both a bound field and a click source, so it is found once as a View and
    // then cast to ImageView. A missing or wrongly typed view fails here, during binding.
    view = Utils.findRequiredView(source, R.id.top_img_click, "field 'topImgClick' and method 'onViewClicked'");
    target.topImgClick = Utils.castView(view, R.id.top_img_click, "field 'topImgClick'", ImageView.class);
    topImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, since the handler switches on its id.
        target.onViewClicked(p0);
      }
    });
    target.tab2Recyclerview = Utils.findRequiredViewAsType(source, R.id.tab2_recyclerview, "field 'tab2Recyclerview'", RecyclerView.class);
    // The three shortcut views are click-only; no fragment field refers to them.
    view = Utils.findRequiredView(source, R.id.introductory_click, "method 'onViewClicked'");
    introductoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_click, "method 'onViewClicked'");
    advancedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strategy_click, "method 'onViewClicked'");
    strategyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Fragment target = this.target;
    // Throws if the bindings were already cleared, so unbind may be called at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topImgClick = null;
    target.tab2Recyclerview = null;

    // Listeners are removed so the detached views stop calling into the fragment.
    topImgClickView.setOnClickListener(null);
    topImgClickView = null;
    introductoryClickView.setOnClickListener(null);
    introductoryClickView = null;
    advancedClickView.setOnClickListener(null);
    advancedClickView = null;
    strategyClickView.setOnClickListener(null);
    strategyClickView = null;
  }
}
