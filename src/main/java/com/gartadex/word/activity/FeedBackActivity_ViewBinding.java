/*
 * Binds FeedBackActivity's five view fields from the decor view or a given source view and sends
 * debounced clicks on submit_btn to onViewClicked. The submit view is held in view7f090329 so
 * unbind can detach its listener. unbind then clears the fields and target, and a second call
 * throws IllegalStateException.
 */
package com.gartadex.word.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view7f090329;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    // Utils.findRequiredView fails at bind time if submit_btn is missing from the layout, naming
    // the method that needed it.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    view7f090329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because onViewClicked takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.phoneEt = null;
    target.contentEt = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;

    view7f090329.setOnClickListener(null);
    view7f090329 = null;
  }
}
