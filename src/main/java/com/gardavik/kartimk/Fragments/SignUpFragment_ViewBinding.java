/*
 * Connects SignUpFragment's fifteen view fields to views found in an inflated layout, and later
 * disconnects them. The constructor looks up each field by resource id, and unbind sets every one
 * of them back to null. ButterKnife.bind in the fragment returns this kind of Unbinder for the
 * fragment's layout.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Held only from construction until unbind; a null value marks the bindings as already cleared.
   */
  private SignUpFragment target;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // Optional lookups: an id missing from the layout leaves the field null instead of failing,
    // which matches the @Nullable fields; the view's class is still checked against the expected
    // type.
    target.containerSingUp = Utils.findOptionalViewAsType(source, R.id.containerSingUp, "field 'containerSingUp'", RelativeLayout.class);
    target.btnCreate = Utils.findOptionalViewAsType(source, R.id.btn_create_sign_up, "field 'btnCreate'", Button.class);
    target.inputFirstName = Utils.findOptionalViewAsType(source, R.id.input_first_name_sign_up, "field 'inputFirstName'", EditText.class);
    target.inputLastName = Utils.findOptionalViewAsType(source, R.id.input_last_name_sign_up, "field 'inputLastName'", EditText.class);
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_sign_up, "field 'inputEmail'", EditText.class);
    target.inputPassword = Utils.findOptionalViewAsType(source, R.id.input_password_sign_up, "field 'inputPassword'", EditText.class);
    target.inputConfirmPassword = Utils.findOptionalViewAsType(source, R.id.input_confirm_password_sign_up, "field 'inputConfirmPassword'", EditText.class);
    target.inputPhoneDay = Utils.findOptionalViewAsType(source, R.id.input_phone_day_sign_up, "field 'inputPhoneDay'", EditText.class);
    target.inputAddressFirst = Utils.findOptionalViewAsType(source, R.id.input_address_first_sign_up, "field 'inputAddressFirst'", EditText.class);
    target.inputCity = Utils.findOptionalViewAsType(source, R.id.input_city_sign_up, "field 'inputCity'", EditText.class);
    target.inputZip = Utils.findOptionalViewAsType(source, R.id.input_zip_sign_up, "field 'inputZip'", EditText.class);
    target.inputUserName = Utils.findOptionalViewAsType(source, R.id.input_user_name_sign_up, "field 'inputUserName'", EditText.class);
    target.spinnerCountry = Utils.findOptionalViewAsType(source, R.id.countrySpinner, "field 'spinnerCountry'", Spinner.class);
    target.spinnerAgeRanges = Utils.findOptionalViewAsType(source, R.id.ageRangeSpinner, "field 'spinnerAgeRanges'", Spinner.class);
    target.marketingCheckBox = Utils.findOptionalViewAsType(source, R.id.marketingCheckBox, "field 'marketingCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind is rejected with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // holds the fragment.
    this.target = null;

    target.containerSingUp = null;
    target.btnCreate = null;
    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.inputConfirmPassword = null;
    target.inputPhoneDay = null;
    target.inputAddressFirst = null;
    target.inputCity = null;
    target.inputZip = null;
    target.inputUserName = null;
    target.spinnerCountry = null;
    target.spinnerAgeRanges = null;
    target.marketingCheckBox = null;
  }
}
