/*
 * Fills and clears LoginBuyActivity's thirteen view fields as a ButterKnife Unbinder, covering the
 * scroll view, labels, buttons, input layouts, text inputs and the touch container. Each field is
 * found by its layout id within a root view and cast to its declared type.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class LoginBuyActivity_ViewBinding implements Unbinder {
  private LoginBuyActivity target;

  @UiThread
  public LoginBuyActivity_ViewBinding(LoginBuyActivity target) {
    // Binds against the activity window's decor view. This has to run after setContentView, which
    // LoginBuyActivity does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginBuyActivity_ViewBinding(LoginBuyActivity target, View source) {
    // target is kept so unbind can clear the same fields later.
    this.target = target;

    // Every lookup is optional and returns null for an id the layout lacks. The activity then
    // dereferences such fields in onCreate, so activity_login_buy must hold each bound id. A view
    // of the wrong type raises an error that names the quoted field.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.svFragemntContent, "field 'scrollView'", ScrollView.class);
    target.tvNeedAnAccount = Utils.findOptionalViewAsType(source, R.id.needAnAccount, "field 'tvNeedAnAccount'", TextView.class);
    target.btnSignUp = Utils.findOptionalViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    target.btnAnonymous = Utils.findOptionalViewAsType(source, R.id.btn_anonymous, "field 'btnAnonymous'", Button.class);
    target.inputLayoutEmail = Utils.findOptionalViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findOptionalViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_login, "field 'inputEmail'", EditText.class);
    target.inputPassword = Utils.findOptionalViewAsType(source, R.id.input_password_login, "field 'inputPassword'", EditText.class);
    target.btnSignIn = Utils.findOptionalViewAsType(source, R.id.btn_signIn, "field 'btnSignIn'", Button.class);
    target.btnForgot = Utils.findOptionalViewAsType(source, R.id.btn_forgot, "field 'btnForgot'", Button.class);
    target.tvCancel = Utils.findOptionalViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvScreenTitle = Utils.findOptionalViewAsType(source, R.id.screenTitle, "field 'tvScreenTitle'", TextView.class);
    target.relativeLayout = Utils.findOptionalViewAsType(source, R.id.loginContainer, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBuyActivity target = this.target;
    // Unbinding works only once. target is nulled before the fields are cleared, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is reset to null so the activity stops holding references to its views.
    target.scrollView = null;
    target.tvNeedAnAccount = null;
    target.btnSignUp = null;
    target.btnAnonymous = null;
    target.inputLayoutEmail = null;
    target.inputLayoutPassword = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.btnSignIn = null;
    target.btnForgot = null;
    target.tvCancel = null;
    target.tvScreenTitle = null;
    target.relativeLayout = null;
  }
}
