/*
 * Binds EditMineDataActivity's six view fields from the decor view or a given source view. It
 * routes clicks on head_click and save_click to onViewClicked through DebouncingOnClickListener,
 * which drops a click that comes too soon after one already handled. The two clicked views are
 * kept in view7f090178 and view7f0902c6 so unbind can remove their listeners. unbind nulls the
 * fields, detaches both listeners and clears target, so a second call throws
 * IllegalStateException.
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

public class EditMineDataActivity_ViewBinding implements Unbinder {
  private EditMineDataActivity target;

  private View view7f090178;

  private View view7f0902c6;

  @UiThread
  public EditMineDataActivity_ViewBinding(EditMineDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMineDataActivity_ViewBinding(final EditMineDataActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edit, "field 'usernameEdit'", EditText.class);
    target.signatureEdit = Utils.findRequiredViewAsType(source, R.id.signature_edit, "field 'signatureEdit'", EditText.class);
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    // The clicked view is passed on, so the activity's switch on getId can tell head_click from
    // save_click.
    view = Utils.findRequiredView(source, R.id.head_click, "method 'onViewClicked'");
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_click, "method 'onViewClicked'");
    view7f0902c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMineDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.headImg = null;
    target.usernameEdit = null;
    target.signatureEdit = null;
    target.tvNavTitle = null;
    target.ivNavBack = null;

    // Removing the listeners drops the references to the activity that they hold through the final
    // target.
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
  }
}
