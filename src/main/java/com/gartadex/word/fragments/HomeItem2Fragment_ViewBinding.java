/*
 * Binds HomeItem2Fragment's recyclerview field to the view with id recyclerview under a given
 * root, and clears it again on unbind.
 */
package com.gartadex.word.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class HomeItem2Fragment_ViewBinding implements Unbinder {
  private HomeItem2Fragment target;

  @UiThread
  public HomeItem2Fragment_ViewBinding(HomeItem2Fragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItem2Fragment target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
