/*
 * Wires WordModeActivity to its layout. It looks up the grid and the refresh container by id into
 * the activity's fields, and it routes clicks on the back view to onViewClicked through a
 * debouncing listener that ignores rapid repeats. unbind reverses all of this and may run only
 * once.
 */
package com.gartadex.word.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.gartadex.word.R;

public class WordModeActivity_ViewBinding implements Unbinder {
  private WordModeActivity target;

  private View view7f09008a;

  public WordModeActivity_ViewBinding(WordModeActivity target) {
    // Searches the window's decor view, so the views must already be in the window's layout.
    this(target, target.getWindow().getDecorView());
  }

  public WordModeActivity_ViewBinding(final WordModeActivity target, View source) {
    this.target = target;

    View view;
    target.rightRecy = Utils.findRequiredViewAsType(source, R.id.right_recy, "field 'rightRecy'", RecyclerView.class);
    target.shopManageRefresh = Utils.findRequiredViewAsType(source, R.id.shop_manage_refresh, "field 'shopManageRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    // Kept so that unbind can detach the click listener from this view.
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WordModeActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightRecy = null;
    target.shopManageRefresh = null;

    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
  }
}
