/*
 * Attaches the profile fragment's thirteen view fields to views found by id in the inflated
 * layout, and clears them on unbind. Each lookup is optional, so a missing id leaves its field
 * null instead of throwing, and a found view is checked against the field's declared widget type.
 * unbind nulls every field it set, which releases the views from the fragment.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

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

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  @UiThread
  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    // The label string names the field and only serves to identify it if a found view has the
    // wrong type.
    target.inputFirstName = Utils.findOptionalViewAsType(source, R.id.input_first_name_edit, "field 'inputFirstName'", EditText.class);
    target.inputLastName = Utils.findOptionalViewAsType(source, R.id.input_last_name_edit, "field 'inputLastName'", EditText.class);
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_edit, "field 'inputEmail'", EditText.class);
    target.inputPhoneDay = Utils.findOptionalViewAsType(source, R.id.input_phone_day_edit, "field 'inputPhoneDay'", EditText.class);
    target.inputAddressFirst = Utils.findOptionalViewAsType(source, R.id.input_address_first_edit, "field 'inputAddressFirst'", EditText.class);
    target.inputCity = Utils.findOptionalViewAsType(source, R.id.input_city_edit, "field 'inputCity'", EditText.class);
    target.inputZip = Utils.findOptionalViewAsType(source, R.id.input_zip_edit, "field 'inputZip'", EditText.class);
    target.inputUserName = Utils.findOptionalViewAsType(source, R.id.input_user_name_edit, "field 'inputUserName'", EditText.class);
    target.btnSaveChanges = Utils.findOptionalViewAsType(source, R.id.btn_save_changes, "field 'btnSaveChanges'", Button.class);
    target.spinnerCountry = Utils.findOptionalViewAsType(source, R.id.countrySpinner, "field 'spinnerCountry'", Spinner.class);
    target.spinnerAgeRanges = Utils.findOptionalViewAsType(source, R.id.ageRangeSpinner, "field 'spinnerAgeRanges'", Spinner.class);
    target.marketingCheckBox = Utils.findOptionalViewAsType(source, R.id.marketingCheckBox, "field 'marketingCheckBox'", CheckBox.class);
    // The field named relativeLayout is bound to the containerSingUp id and typed RelativeLayout,
    // so the layout's view with that id has to be that type.
    target.relativeLayout = Utils.findOptionalViewAsType(source, R.id.containerSingUp, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // unbind works once: the target reference is cleared first, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.inputPhoneDay = null;
    target.inputAddressFirst = null;
    target.inputCity = null;
    target.inputZip = null;
    target.inputUserName = null;
    target.btnSaveChanges = null;
    target.spinnerCountry = null;
    target.spinnerAgeRanges = null;
    target.marketingCheckBox = null;
    target.relativeLayout = null;
  }
}
