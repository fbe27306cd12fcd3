/*
 * Connects ForgotPasswordFragment's view fields to the views of an inflated layout and later
 * clears them, as ButterKnife's Unbinder. The constructor looks up each id in the source view with
 * findOptionalViewAsType, so a missing id leaves that field null instead of throwing. unbind
 * clears the stored target first, then sets every bound field back to null.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    // The string argument names the field and is used only in the error thrown when the found view
    // has the wrong type.
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_forgot, "field 'inputEmail'", EditText.class);
    target.inputCode = Utils.findOptionalViewAsType(source, R.id.input_code, "field 'inputCode'", EditText.class);
    target.inputNewPassword = Utils.findOptionalViewAsType(source, R.id.input_new_pass_forgot, "field 'inputNewPassword'", EditText.class);
    target.inputConfirmePassword = Utils.findOptionalViewAsType(source, R.id.input_confirm_pass_forgot, "field 'inputConfirmePassword'", EditText.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.svForgotPassword, "field 'scrollView'", ScrollView.class);
    target.btnContinue = Utils.findOptionalViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.llPasswordContainer = Utils.findOptionalViewAsType(source, R.id.llPasswordContainer, "field 'llPasswordContainer'", LinearLayout.class);
    target.llEmailContainer = Utils.findOptionalViewAsType(source, R.id.llEmailContainer, "field 'llEmailContainer'", LinearLayout.class);
    target.ivKeyboardEmail = Utils.findOptionalViewAsType(source, R.id.ivKeyboardEmail, "field 'ivKeyboardEmail'", ImageView.class);
    target.relativeLayout = Utils.findOptionalViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind call fail at the guard
    // above.
    this.target = null;

    target.inputEmail = null;
    target.inputCode = null;
    target.inputNewPassword = null;
    target.inputConfirmePassword = null;
    target.scrollView = null;
    target.btnContinue = null;
    target.llPasswordContainer = null;
    target.llEmailContainer = null;
    target.ivKeyboardEmail = null;
    target.relativeLayout = null;
  }
}
