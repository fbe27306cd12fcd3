/*
 * Looks up the purchase screen's 30 views by id under a root view and stores each one in a field
 * of BuyActivity. unbind sets the same 30 fields back to null. The one-argument constructor
 * searches the activity window's decor view, so it must run after the activity's content view is
 * set. Each lookup is optional: an id absent from the layout leaves its field null, so BuyActivity
 * must null-check any field it uses. A binding can be unbound only once.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.ExpandableHeightListView;

public class BuyActivity_ViewBinding implements Unbinder {
  private BuyActivity target;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target) {
    // The decor view holds the whole activity layout, so ids anywhere in it are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target, View source) {
    // Kept so unbind knows which activity's fields to clear.
    this.target = target;

    // Field names do not always match layout ids, for example containerLog binds to container.
    // Renaming either side means editing the matching line here.
    target.relativeLayout = Utils.findOptionalViewAsType(source, R.id.containerBuy, "field 'relativeLayout'", RelativeLayout.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.containerLog, "field 'container'", LinearLayout.class);
    // Fields named for sign-up: the checkbox, its container, and the user name and two password
    // inputs.
    target.singMeUpCheckBox = Utils.findOptionalViewAsType(source, R.id.singMeUpCheckBox, "field 'singMeUpCheckBox'", CheckBox.class);
    target.singUpContainer = Utils.findOptionalViewAsType(source, R.id.singUpContainer, "field 'singUpContainer'", LinearLayout.class);
    target.inputUserName = Utils.findOptionalViewAsType(source, R.id.inputUserName, "field 'inputUserName'", EditText.class);
    target.inputPassword = Utils.findOptionalViewAsType(source, R.id.inputPassword, "field 'inputPassword'", EditText.class);
    target.inputConfirmationPassword = Utils.findOptionalViewAsType(source, R.id.inputConfirmPassword, "field 'inputConfirmationPassword'", EditText.class);
    // The id number input uses the id input_id_number next to the containerHighRisk layout.
    target.containerHighRisk = Utils.findOptionalViewAsType(source, R.id.containerHighRisk, "field 'containerHighRisk'", LinearLayout.class);
    target.inputIdNumber = Utils.findOptionalViewAsType(source, R.id.input_id_number, "field 'inputIdNumber'", EditText.class);
    // Bound as the custom ExpandableHeightListView; a view of another class at this id makes the
    // lookup fail with an exception naming the field from the description string.
    target.methodsList = Utils.findOptionalViewAsType(source, R.id.methodsList, "field 'methodsList'", ExpandableHeightListView.class);
    // The shipping group starts with an ExpandableRelativeLayout and continues with the address,
    // city, zip and country inputs; the spinner's id is countrySpinner.
    target.requiredFieldsForShipping = Utils.findOptionalViewAsType(source, R.id.requiredFieldsForShipping, "field 'requiredFieldsForShipping'", ExpandableRelativeLayout.class);
    target.inputAddressFirst = Utils.findOptionalViewAsType(source, R.id.input_address_first_buy, "field 'inputAddressFirst'", EditText.class);
    target.inputCity = Utils.findOptionalViewAsType(source, R.id.input_city_buy, "field 'inputCity'", EditText.class);
    target.inputZipCode = Utils.findOptionalViewAsType(source, R.id.input_zip_buy, "field 'inputZipCode'", EditText.class);
    target.spinnerCountries = Utils.findOptionalViewAsType(source, R.id.countrySpinner, "field 'spinnerCountries'", Spinner.class);
    // Fields named for payment: the content layout, the saved-card RecyclerView, the new-card
    // layout and radio button (id radioButtonNewCard), and the remember-card layout and checkbox.
    target.paymentInformationContent = Utils.findOptionalViewAsType(source, R.id.paymentInformationContent, "field 'paymentInformationContent'", LinearLayout.class);
    target.rvPaymentCards = Utils.findOptionalViewAsType(source, R.id.rvPaymentCards, "field 'rvPaymentCards'", RecyclerView.class);
    target.newPaymentCardLayout = Utils.findOptionalViewAsType(source, R.id.newPaymentCardLayout, "field 'newPaymentCardLayout'", RelativeLayout.class);
    target.newPaymentCardRadioButton = Utils.findOptionalViewAsType(source, R.id.radioButtonNewCard, "field 'newPaymentCardRadioButton'", AppCompatRadioButton.class);
    target.rememberPaymentCard = Utils.findOptionalViewAsType(source, R.id.rememberPaymentCard, "field 'rememberPaymentCard'", ExpandableRelativeLayout.class);
    target.rememberCardCheckBox = Utils.findOptionalViewAsType(source, R.id.rememberCardCheckBox, "field 'rememberCardCheckBox'", CheckBox.class);
    // Three consent checkboxes plus the policy text, whose id secondPartPolicy differs from its
    // field name.
    target.policyCheckBox = Utils.findOptionalViewAsType(source, R.id.policyCheckBox, "field 'policyCheckBox'", CheckBox.class);
    target.secondPartPolicyMessage = Utils.findOptionalViewAsType(source, R.id.secondPartPolicy, "field 'secondPartPolicyMessage'", TextView.class);
    target.accuracyCheckBox = Utils.findOptionalViewAsType(source, R.id.accuracyCheckBox, "field 'accuracyCheckBox'", CheckBox.class);
    target.marketingCheckBox = Utils.findOptionalViewAsType(source, R.id.marketingCheckBox, "field 'marketingCheckBox'", CheckBox.class);
    target.buyButton = Utils.findOptionalViewAsType(source, R.id.btn_buy, "field 'buyButton'", Button.class);
    // The contact inputs for name, email and day phone come last, with ids ending in _buy.
    target.inputFirstName = Utils.findOptionalViewAsType(source, R.id.input_first_name_buy, "field 'inputFirstName'", EditText.class);
    target.inputLastName = Utils.findOptionalViewAsType(source, R.id.input_last_name_buy, "field 'inputLastName'", EditText.class);
    target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email_buy, "field 'inputEmail'", EditText.class);
    target.inputDayPhone = Utils.findOptionalViewAsType(source, R.id.input_phone_day_buy, "field 'inputDayPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the state check above catches repeated calls.
    this.target = null;

    // Nulls every field assigned in the constructor, in the same order, so the activity keeps no
    // view references.
    target.relativeLayout = null;
    target.container = null;
    target.singMeUpCheckBox = null;
    target.singUpContainer = null;
    target.inputUserName = null;
    target.inputPassword = null;
    target.inputConfirmationPassword = null;
    target.containerHighRisk = null;
    target.inputIdNumber = null;
    target.methodsList = null;
    target.requiredFieldsForShipping = null;
    target.inputAddressFirst = null;
    target.inputCity = null;
    target.inputZipCode = null;
    target.spinnerCountries = null;
    target.paymentInformationContent = null;
    target.rvPaymentCards = null;
    target.newPaymentCardLayout = null;
    target.newPaymentCardRadioButton = null;
    target.rememberPaymentCard = null;
    target.rememberCardCheckBox = null;
    target.policyCheckBox = null;
    target.secondPartPolicyMessage = null;
    target.accuracyCheckBox = null;
    target.marketingCheckBox = null;
    target.buyButton = null;
    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.inputDayPhone = null;
  }
}
