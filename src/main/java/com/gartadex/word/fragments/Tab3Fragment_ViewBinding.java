/*
 * Binds the recycler field of Tab3Fragment and routes clicks from five views into its
 * onViewClicked(View) handler: the header image, the three rb views and tab3_click. The clicked
 * view is passed along so the handler can tell the sources apart by id. Each clickable view is
 * held in its own field here so unbind can later detach its listener and release it.
 */
package com.gartadex.word.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class Tab3Fragment_ViewBinding implements Unbinder {
  private Tab3Fragment target;

  private View topImgClickView;

  private View rb1View;

  private View rb2View;

  private View rb3View;

  private View tab3ClickView;

  public Tab3Fragment_ViewBinding(final Tab3Fragment target, View source) {
    this.target = target;

    View view;
    // The recycler is looked up and checked as a RecyclerView. A missing id or wrong type throws
    // during construction, before any listener is set.
    target.tab3Recyclerview = Utils.findRequiredViewAsType(source, R.id.tab3_recyclerview, "field 'tab3Recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_img_click, "method 'onViewClicked'");
    topImgClickView = view;
    // The debouncing listener drops a click that follows the previous one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three rb views share one handler, which receives the view and must branch on its id.
    view = Utils.findRequiredView(source, R.id.rb_1, "method 'onViewClicked'");
    rb1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_2, "method 'onViewClicked'");
    rb2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_3, "method 'onViewClicked'");
    rb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3_click, "method 'onViewClicked'");
    tab3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab3Fragment target = this.target;
    // Guards against a second unbind, since the target and the held views are cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the recycler is a field of the fragment; the other five views are held by this binding
    // and released below.
    target.tab3Recyclerview = null;

    topImgClickView.setOnClickListener(null);
    topImgClickView = null;
    rb1View.setOnClickListener(null);
    rb1View = null;
    rb2View.setOnClickListener(null);
    rb2View = null;
    rb3View.setOnClickListener(null);
    rb3View = null;
    tab3ClickView.setOnClickListener(null);
    tab3ClickView = null;
  }
}
