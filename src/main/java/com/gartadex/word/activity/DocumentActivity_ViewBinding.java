/*
 * Connects DocumentActivity's layoutTitle and recyclerview fields to their views, looked up under
 * the window's decor view unless a source view is given, and unbind sets them back to null.
 * Utils.findRequiredViewAsType fails if a view is absent or of the wrong type, and a second unbind
 * throws IllegalStateException because target has already been cleared.
 */
package com.gartadex.word.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;

public class DocumentActivity_ViewBinding implements Unbinder {
  private DocumentActivity target;

  @UiThread
  public DocumentActivity_ViewBinding(DocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentActivity_ViewBinding(DocumentActivity target, View source) {
    this.target = target;

    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.recyclerview = null;
  }
}
