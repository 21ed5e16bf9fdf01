/*
 * Connects ShortcutkeyActivity's views. The constructor looks up the recycler view and tab layout
 * into the activity's fields and routes back_click to onViewClicked; unbind undoes all of it. When
 * built with only the activity, it searches the window's decor view.
 */
package com.gartadex.word.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.word.R;

public class ShortcutkeyActivity_ViewBinding implements Unbinder {
  private ShortcutkeyActivity target;

  private View backClickView;

  public ShortcutkeyActivity_ViewBinding(ShortcutkeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShortcutkeyActivity_ViewBinding(final ShortcutkeyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or of another type, naming the field in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    // The debouncing listener drops a click that follows too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutkeyActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tablayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
