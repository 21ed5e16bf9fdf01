/*
 * Connects LoginActivity's annotated fields and its click handler to the views of its layout. The
 * two-argument constructor finds each required view under source and assigns it to the activity
 * field. It also gives every clickable view a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind reverses this: it clears the fields and detaches those listeners. The
 * seven View fields are kept only so unbind can reach the clickable views again.
 */
package com.gartadex.word.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gartadex.word.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it; a null value means the bindings were already
   * cleared.
   */
  private LoginActivity target;

  private View view7f090167;

  private View view7f09008a;

  private View view7f0901f9;

  private View view7f090160;

  private View view7f0902a7;

  private View view7f090287;

  private View view7f09006a;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's view hierarchy.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The quoted text names the field in that message.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.loginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'loginPhoneEdit'", EditText.class);
    target.loginPasswordEdit = Utils.findRequiredViewAsType(source, R.id.login_password_edit, "field 'loginPasswordEdit'", EditText.class);
    target.registerPhoneEdit = Utils.findRequiredViewAsType(source, R.id.register_phone_edit, "field 'registerPhoneEdit'", EditText.class);
    target.registerCodeEdit = Utils.findRequiredViewAsType(source, R.id.register_code_edit, "field 'registerCodeEdit'", EditText.class);
    target.registerPasswordEdit = Utils.findRequiredViewAsType(source, R.id.register_password_edit, "field 'registerPasswordEdit'", EditText.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
    target.registerLl = Utils.findRequiredViewAsType(source, R.id.register_ll, "field 'registerLl'", LinearLayout.class);
    // get_code_click is both a field and a click target, so it is looked up once with
    // findRequiredView. castView then checks its type for the field, and the same View receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.get_code_click, "field 'getCodeClick' and method 'onViewClicked'");
    target.getCodeClick = Utils.castView(view, R.id.get_code_click, "field 'getCodeClick'", TextView.class);
    view7f090167 = view;
    // The debouncing listener ignores clicks that arrive before its posted reset runs, so rapid
    // taps on a button are less likely to call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are click-only, so each is looked up without a field assignment and
    // stored only for unbind.
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_click, "method 'onViewClicked'");
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_click, "method 'onViewClicked'");
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_click, "method 'onViewClicked'");
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_click, "method 'onViewClicked'");
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_click, "method 'onViewClicked'");
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws here instead of failing later on the View fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.loginPhoneEdit = null;
    target.loginPasswordEdit = null;
    target.registerPhoneEdit = null;
    target.registerCodeEdit = null;
    target.registerPasswordEdit = null;
    target.check = null;
    target.loginLl = null;
    target.registerLl = null;
    target.getCodeClick = null;

    // Listeners are removed before the references are dropped, so these views no longer hold
    // listeners that call into the activity.
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
  }
}
