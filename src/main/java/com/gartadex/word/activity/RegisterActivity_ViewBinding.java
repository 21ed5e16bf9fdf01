/*
 * Connects a RegisterActivity to its layout. The constructor looks up six views under a root view
 * and stores them in the activity's fields. It also attaches debounced click listeners to three of
 * those views, and each listener calls the activity's onViewClicked with the clicked view. The
 * three clickable views are kept in fields so that unbind can later remove their listeners. unbind
 * clears the activity's view fields and those listeners, and a second call throws.
 */
package com.gartadex.word.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartadex.word.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131296615;

  private View view2131296394;

  private View view2131296935;

  /**
   * Uses the activity window's decor view as the root, so the activity's content view must already
   * be set before this runs; otherwise the required lookups below fail.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an exception naming the field if the id is missing or the
    // view has another type, rather than leaving the field null.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.affPasswordEdit = Utils.findRequiredViewAsType(source, R.id.aff_password_edit, "field 'affPasswordEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    // get_code_click serves both as the getCodeClick field and as a click target, so it is looked
    // up once and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.get_code_click, "field 'getCodeClick' and method 'onViewClicked'");
    target.getCodeClick = Utils.castView(view, R.id.get_code_click, "field 'getCodeClick'", TextView.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_click, "method 'onViewClicked'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared on the next line, so this check turns any repeated call into an exception
    // instead of a second pass over views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.affPasswordEdit = null;
    target.codeEdit = null;
    target.getCodeClick = null;

    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
  }
}
