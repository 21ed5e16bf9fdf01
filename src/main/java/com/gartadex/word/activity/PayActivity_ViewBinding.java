/*
 * Assigns PayActivity's bound view fields from views looked up by id under a root view, and routes
 * taps on the pay button to onViewClicked. unbind clears the fields and the listener, and may run
 * only once.
 */
package com.gartadex.word.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View toPayClick;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this is
   * called.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and names the
    // field in the message.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.tvNavRight = Utils.findRequiredViewAsType(source, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.to_pay_click, "method 'onViewClicked'");
    toPayClick = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so a fast double
    // tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;
    target.tvNavRight = null;
    target.oldPrice = null;
    target.recyclerView = null;

    // Clearing the listener drops the reference to target that the anonymous listener holds.
    toPayClick.setOnClickListener(null);
    toPayClick = null;
  }
}
