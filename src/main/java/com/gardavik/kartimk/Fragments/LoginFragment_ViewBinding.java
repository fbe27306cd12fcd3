/*
 * Connects LoginFragment's view fields to the views with matching ids inside the given source
 * view, and releases them again. Each lookup is optional, so an id missing from the layout leaves
 * its field null instead of throwing. unbind nulls every bound field and drops the target
 * reference.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Assignment order does not matter; each field is found independently by its own id within
    // source.
    target.inputLayoutEmail = Utils.findOptionalViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findOptionalViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.loginContainer = Utils.findOptionalViewAsType(source, R.id.loginContainer, "field 'loginContainer'", RelativeLayout.class);
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_login, "field 'inputEmail'", EditText.class);
    target.inputPassword = Utils.findOptionalViewAsType(source, R.id.input_password_login, "field 'inputPassword'", EditText.class);
    target.btnSignUp = Utils.findOptionalViewAsType(source, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    target.btnSignIn = Utils.findOptionalViewAsType(source, R.id.btn_signIn, "field 'btnSignIn'", Button.class);
    target.btnForgot = Utils.findOptionalViewAsType(source, R.id.btn_forgot, "field 'btnForgot'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call finds the target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding holds no reference to the fragment
    // afterwards.
    this.target = null;

    target.inputLayoutEmail = null;
    target.inputLayoutPassword = null;
    target.loginContainer = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.btnSignUp = null;
    target.btnSignIn = null;
    target.btnForgot = null;
  }
}
