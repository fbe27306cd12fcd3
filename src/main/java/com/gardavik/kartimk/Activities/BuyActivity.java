/*
 * Collects buyer details, one delivery method per cart event, a payment card choice and the
 * consent boxes, then posts an order and opens PaymentActivity with the order the server returns.
 * onCreate fills the form from a logged-in customer and starts the asynchronous loads of shipping
 * methods, countries and, for a customer, saved cards. Their callbacks fill methods, choosen, the
 * country spinner and the card list. The shipping dialog's result comes back through
 * onActivityResult, which updates choosen by event id. The buy button checks connectivity, then
 * isFormValid, and only then createOrder, which reads the same fields and section visibilities
 * that the validation checked.
 */
package com.gardavik.kartimk.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.gardavik.kartimk.Adapter.CountriesAdapter;
import com.gardavik.kartimk.Adapter.EventShippingMethodsAdapter;
import com.gardavik.kartimk.Adapter.PaymentCardAdapter;
import com.gardavik.kartimk.Listeners.ISelectedPaymentCard;
import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.EventShippingMethod;
import com.gardavik.kartimk.Models.EventShippingMethodModel;
import com.gardavik.kartimk.Models.Input.OrderInput;
import com.gardavik.kartimk.Models.Input.ShippingMethodsInput;
import com.gardavik.kartimk.Models.Order;
import com.gardavik.kartimk.Models.PaymentCard;
import com.gardavik.kartimk.Models.ShippingMethodModel;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.Enums.PushNotificationRecipientTypeEnum;
import com.gardavik.kartimk.Utilities.ExpandableHeightListView;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.json.JSONException;

/**
 * Checkout for the reserved cart: buyer details, delivery per event, payment card and the policy
 * checks. Buying creates the order and hands it to PaymentActivity.
 */
public class BuyActivity extends AppCompatActivity {

    /**
     * Extra keys read in onActivityResult; the activity that returns the result must use these
     * same strings.
     */
    private static final String eventIdKey = "eventId";
    private static final String shippingMethodIdKey = "shippingMethodId";
    /**
     * Matched against country names to preselect the country when the customer has none.
     */
    private static final String selectedCountryKey = "Macedonia";
    /**
     * Set as the error on every empty required input in isFormValid.
     */
    private static final String requiredField = "Задолжително поле";
    /**
     * Shown when either the policy box or the accuracy box is left unchecked.
     */
    private static final String acceptPolicy = "Прифатете ги условите за купување и потврдете ја точноста на податоците.";

    //region ============================================ UI Elements =====================================================

    @Nullable @BindView(R.id.containerBuy)
    RelativeLayout relativeLayout;

    /**
     * Hidden in onCreate when a customer is logged in.
     */
    @Nullable @BindView(R.id.containerLog)
    LinearLayout container;                         //Optional account, for customers not logged in

    /**
     * Gets its listener only for an anonymous buyer. While it is checked, the account fields
     * become required and the order is sent with CreateAccount set.
     */
    @Nullable @BindView(R.id.singMeUpCheckBox)
    CheckBox singMeUpCheckBox;

    @Nullable @BindView(R.id.singUpContainer)
    LinearLayout singUpContainer;

    @Nullable @BindView(R.id.inputUserName)
    EditText inputUserName;

    @Nullable @BindView(R.id.inputPassword)
    EditText inputPassword;

    @Nullable @BindView(R.id.inputConfirmPassword)
    EditText inputConfirmationPassword;

    /**
     * Shown only when the cart reports high risk. isFormValid and createOrder read this visibility
     * to decide whether the id number is required and sent.
     */
    @Nullable @BindView(R.id.containerHighRisk)
    LinearLayout containerHighRisk;

    @Nullable @BindView(R.id.input_id_number)
    EditText inputIdNumber;

    /**
     * Its adapter is rebuilt after the shipping methods load and again after each choice returns.
     */
    @Nullable @BindView(R.id.methodsList)
    ExpandableHeightListView methodsList;           //Delivery method per event

    /**
     * showShippingFields toggles it. isFormValid reads its visibility, so the address fields are
     * required only while it is shown.
     */
    @Nullable @BindView(R.id.requiredFieldsForShipping)
    ExpandableRelativeLayout requiredFieldsForShipping;

    @Nullable @BindView(R.id.input_address_first_buy)
    EditText inputAddressFirst;

    @Nullable @BindView(R.id.input_city_buy)
    EditText inputCity;

    @Nullable @BindView(R.id.input_zip_buy)
    EditText inputZipCode;

    /**
     * The Name of its selected CountryModel becomes the order customer's country.
     */
    @Nullable @BindView(R.id.countrySpinner)
    Spinner spinnerCountries;

    @Nullable @BindView(R.id.paymentInformationContent)
    LinearLayout paymentInformationContent;         //Saved cards and the new card choice

    @Nullable @BindView(R.id.rvPaymentCards)
    RecyclerView rvPaymentCards;

    @Nullable @BindView(R.id.newPaymentCardLayout)
    RelativeLayout newPaymentCardLayout;

    @Nullable @BindView(R.id.radioButtonNewCard)
    AppCompatRadioButton newPaymentCardRadioButton;

    /**
     * Visible only while the new card is chosen. Its checkbox decides SavePaymentCard.
     */
    @Nullable @BindView(R.id.rememberPaymentCard)
    ExpandableRelativeLayout rememberPaymentCard;

    @Nullable @BindView(R.id.rememberCardCheckBox)
    CheckBox rememberCardCheckBox;

    @Nullable @BindView(R.id.policyCheckBox)
    CheckBox policyCheckBox;

    @Nullable @BindView(R.id.secondPartPolicy)
    TextView secondPartPolicyMessage;               //Opens the ticket policy

    @Nullable @BindView(R.id.accuracyCheckBox)
    CheckBox accuracyCheckBox;

    @Nullable @BindView(R.id.marketingCheckBox)
    CheckBox marketingCheckBox;

    @Nullable @BindView(R.id.btn_buy)
    Button buyButton;

    @Nullable @BindView(R.id.input_first_name_buy)
    EditText inputFirstName;

    @Nullable @BindView(R.id.input_last_name_buy)
    EditText inputLastName;

    @Nullable @BindView(R.id.input_email_buy)
    EditText inputEmail;

    @Nullable @BindView(R.id.input_phone_day_buy)
    EditText inputDayPhone;

    //endregion

    //region  ============================================== Helpers and parameters ==================================
    private Context context;
    /**
     * Shown when createOrder starts and dismissed in both order callbacks.
     */
    private ProgressBarCustomDialog progressBarDialog;
    /**
     * Receives every touch on the root layout.
     */
    private GestureDetector gestureListener;
    /**
     * The application-wide cart. It supplies the event ids, the high-risk flag and the order
     * items.
     */
    private CartManager cartManager;
    /**
     * Null when nobody is logged in.
     */
    private Customer customer;
    /**
     * Null until the shipping request succeeds, and isFormValid treats null as no delivery chosen.
     * Index i here matches index i in choosen, because both are built in the same loop.
     */
    private ArrayList<EventShippingMethod> methods;
    /**
     * One entry per event, in the order of methods. ShippingMethodId -1 means not chosen yet.
     */
    private ArrayList<EventShippingMethodModel> choosen = new ArrayList<>();
    /**
     * Null until the cards load, so newPaymentCardListener checks it before use.
     */
    private PaymentCardAdapter paymentCardAdapter;
    /**
     * Null while the new card is chosen.
     */
    private PaymentCard selectedPaymentCard;
    //endregion

    //region ================================================= Events Handlers ==================================

    private CompoundButton.OnCheckedChangeListener singMeUpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Shows or hides the username and password fields together with the box.
            singUpContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Called by the adapter when a saved card is picked, and once directly with the first card
     * after loading. It clears the new card choice so that only one option is chosen at a time.
     */
    private ISelectedPaymentCard paymentCardListener = new ISelectedPaymentCard() {
        @Override
        public void getSelectedPaymentCard(PaymentCard card) {
            selectedPaymentCard = card;
            // Unchecks the new card, and clears and hides the remember box, which applies only to
            // a new card.
            newPaymentCardRadioButton.setChecked(false);
            rememberCardCheckBox.setChecked(false);
            rememberPaymentCard.setVisibility(View.GONE);
        }
    };

    /**
     * Makes the new card the choice by clearing selectedPaymentCard.
     */
    private View.OnClickListener newPaymentCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While this is null, createOrder sends SavePaymentCard instead of a CardTokenId.
            selectedPaymentCard = null;
            newPaymentCardRadioButton.setChecked(true);
            rememberPaymentCard.setVisibility(View.VISIBLE);

            // No saved card is checked while the new card is chosen.
            if (paymentCardAdapter != null)
                paymentCardAdapter.setSelectedPosition(-1);
        }
    };

    /**
     * Opens the ticket policy as its own activity.
     */
    private View.OnClickListener policyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, TicketPolicyDialog.class));
        }
    };

    /**
     * Runs three steps in order: connectivity, then validation, then the order. Each step that
     * fails stops the ones after it.
     */
    private View.OnClickListener buyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a network the form is not validated and no request is sent; a toast is shown
            // instead.
            if (!InternetConnectivityUtil.isNetworkAvailable(v.getContext())) {
                Util.createToastMessage(context, getString(R.string.no_internet_connection));
                return;
            }

            // createOrder runs only when every required field, delivery choice and consent box
            // passes.
            if (isFormValid())
                createOrder();
        }
    };

    //endregion                                                ======= Events Handlers

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        // Every bound field is null until this call, so it must come before any use of the views.
        ButterKnife.bind(this);

        context = this;
        progressBarDialog = new ProgressBarCustomDialog(this);
        // The cart is shared through the application instance, not passed in by intent.
        cartManager = KartiMKApplication.getInstance().cartManager;

        // customer stays null for an anonymous buyer, and many later branches test that.
        if (Util.isCustomerLogin())
            customer = Util.getCustomer();

        if (customer != null) {
            // Prefills the form from the stored customer, and the buyer can still edit it.
            inputFirstName.setText(customer.FirstName);
            inputLastName.setText(customer.LastName);
            inputEmail.setText(customer.Email);
            inputDayPhone.setText(customer.PhoneDay);
            inputAddressFirst.setText(customer.AddressFirst);
            inputCity.setText(customer.City);
            inputZipCode.setText(customer.Zip);
            marketingCheckBox.setChecked(customer.AllowEmailForMarketing);

            // A logged-in buyer cannot create an account here, so the optional account section is
            // hidden.
            container.setVisibility(View.GONE);
            // Saved cards are requested only for a logged-in customer.
            getPaymentCards();
        } else {
            // Cards are kept only for accounts, so an anonymous buyer always pays with a new one.
            paymentInformationContent.setVisibility(View.GONE);
            // The listener is attached only here, so the checkbox toggles the account fields only
            // for anonymous buyers.
            singMeUpCheckBox.setOnCheckedChangeListener(singMeUpListener);
        }

        // This visibility later decides whether the id number is required and sent.
        containerHighRisk.setVisibility(cartManager.checkHighRisk() ? View.VISIBLE : View.GONE);

        // The list sits inside the scroll view, so it measures to the height of all its rows.
        methodsList.setExpanded(true);

        newPaymentCardLayout.setOnClickListener(newPaymentCardListener);
        secondPartPolicyMessage.setOnClickListener(policyListener);
        buyButton.setOnClickListener(buyListener);

        // Each touch on the root layout goes to this detector, built with the app's
        // GestureListener.
        gestureListener = new GestureDetector(this, new GestureListener(this));

        // Returning true consumes every touch that reaches the root layout after it is passed to
        // the detector.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.onTouchEvent(event);
                return true;
            }
        });

        // Both requests are started at once, and the order in which their callbacks run is not
        // fixed. The country callback reads customer, which is already set above.
        getShippingMethods();
        getCountries();
    }

    /**
     * ShippingDialogActivity answers request 2 with result code 2 and the chosen method; closing
     * it without a choice sets no result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other requests, other result codes and a missing intent, so closing the dialog
        // changes nothing.
        if (requestCode != 2 || resultCode != 2 || data == null)
            return;

        // A missing method id defaults to -1, which leaves the event counted as unchosen.
        int eventId = data.getIntExtra(eventIdKey, 0);
        int shippingMethodId = data.getIntExtra(shippingMethodIdKey, -1);

        // Matches by event id. Index i in choosen is the same event as methods.get(i), which is
        // what lets the inner loop look up the method model.
        for (int i = 0; i < choosen.size(); i++) {
            if (choosen.get(i).EventId == eventId) {
                choosen.get(i).ShippingMethodId = shippingMethodId;

                // If no model has this id, ShippingMethod keeps its earlier value while
                // ShippingMethodId is still updated.
                for (ShippingMethodModel model : methods.get(i).methods) {
                    if (model.Id == shippingMethodId)
                        choosen.get(i).ShippingMethod = model;
                }
            }
        }

        // Passes the event and method just chosen to the new adapter, along with the current
        // choices.
        methodsList.setAdapter(new EventShippingMethodsAdapter(context, methods, choosen, eventId, shippingMethodId));
        // The new choice may add or remove the need for an address, so the address section is
        // rechecked.
        showShippingFields();
    }

    /**
     * Loads the delivery methods for the distinct events in the cart. An event with a single
     * method has it chosen already.
     */
    private void getShippingMethods() {

        // The LinkedHashSet drops duplicate event ids and keeps their first-seen order. For
        // example, cart events [5, 7, 5] request methods for [5, 7].
        ShippingMethodsInput input = new ShippingMethodsInput(new ArrayList<>(new LinkedHashSet<>(cartManager.getEventsId())));

        EventService eventService = new EventService();

        try {
            eventService.getShippingMethodsForEvents(input, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {

                    // The response replaces methods, and choosen is filled to match it entry for
                    // entry.
                    methods = (ArrayList<EventShippingMethod>) result;

                    for (EventShippingMethod method : methods) {
                        // An event with exactly one method gets it chosen at once. Any other event
                        // gets -1 and null, which isFormValid rejects until a choice comes back.
                        if (method.methods.size() == 1)
                            choosen.add(new EventShippingMethodModel(Integer.valueOf(method.eventCompact.Id), method.methods.get(0).Id, method.methods.get(0)));
                        else
                            choosen.add(new EventShippingMethodModel(Integer.valueOf(method.eventCompact.Id), -1, null));
                    }

                    // Event id 0: events with more than one method show the choose prompt.
                    methodsList.setAdapter(new EventShippingMethodsAdapter(context, methods, choosen, 0, 0));
                    // A single-method event may already need an address, so the section is checked
                    // right away.
                    showShippingFields();
                }

                @Override
                public void onError(CustomError customError) {
                    // methods stays null here, so pressing buy later shows the choose-delivery
                    // toast.
                    Util.createToastMessage(context, getString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The address fields show while any chosen method needs a delivery address.
     */
    private void showShippingFields() {
        // Does not stop at the first match. Any chosen method with RequiresShippingInfo turns the
        // result true.
        boolean requiresShippingInfo = false;

        for (EventShippingMethodModel model : choosen) {
            if (model.ShippingMethod != null && model.ShippingMethod.RequiresShippingInfo)
                requiresShippingInfo = true;
        }

        requiredFieldsForShipping.setVisibility(requiresShippingInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * Preselects the customer's country, or the default one.
     */
    private void getCountries() {

        EventService eventService = new EventService();

        eventService.getCountries(new IResponseCallback() {
            @Override
            public void onSuccess(Object result) {

                // The adapter is set before the selection so that the chosen index exists in it.
                ArrayList<CountryModel> countries = (ArrayList<CountryModel>) result;

                spinnerCountries.setAdapter(new CountriesAdapter(context, countries));

                // Uses the customer's stored country when there is one, otherwise the default key.
                String country = customer != null && customer.Country != null ? customer.Country : selectedCountryKey;

                for (int i = 0; i < countries.size(); i++) {
                    // Uses a substring match on non-null names, and the first matching row wins.
                    // If nothing matches, the spinner keeps its default selection.
                    if (countries.get(i).Name != null && countries.get(i).Name.contains(country)) {
                        spinnerCountries.setSelection(i);
                        break;
                    }
                }
            }

            // On failure the spinner has no adapter, so createOrder finds no selected item and
            // sends no country.
            @Override
            public void onError(CustomError customError) {
            }
        });
    }

    /**
     * The adapter checks its first card, so that card is chosen when there is one; otherwise the
     * new card stays chosen.
     */
    private void getPaymentCards() {

        CustomerService customerService = new CustomerService();

        try {
            customerService.getPaymentCardsForCustomer(new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {

                    // The adapter is built and filled before it is attached to the list.
                    ArrayList<PaymentCard> cards = (ArrayList<PaymentCard>) result;

                    paymentCardAdapter = new PaymentCardAdapter(context, true);
                    paymentCardAdapter.setListener(paymentCardListener);
                    paymentCardAdapter.addPaymentCard(cards);

                    rvPaymentCards.setLayoutManager(new LinearLayoutManager(context));
                    // Turns off the list's own nested scrolling, since it sits inside the page's
                    // scroll view.
                    rvPaymentCards.setNestedScrollingEnabled(false);
                    rvPaymentCards.setAdapter(paymentCardAdapter);

                    // With no saved cards, selectedPaymentCard stays null and the new card remains
                    // the choice.
                    if (cards.size() != 0)
                        paymentCardListener.getSelectedPaymentCard(cards.get(0));
                }

                // Errors are silent, and the buyer can still pay with a new card.
                @Override
                public void onError(CustomError customError) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty required inputs get an error; then every event needs a delivery method, and both the
     * policy and the accuracy boxes must be checked.
     */
    private boolean isFormValid() {

        // The four contact fields are always required. The other groups are added only while their
        // section applies.
        ArrayList<EditText> required = new ArrayList<>(Arrays.asList(inputFirstName, inputLastName, inputEmail, inputDayPhone));

        // Reads visibility, so fields in a hidden section are never required.
        if (requiredFieldsForShipping.getVisibility() == View.VISIBLE)
            required.addAll(Arrays.asList(inputAddressFirst, inputCity, inputZipCode));

        if (containerHighRisk.getVisibility() == View.VISIBLE)
            required.add(inputIdNumber);

        // The account fields count only for an anonymous buyer with the sign-up box checked.
        if (customer == null && singMeUpCheckBox.isChecked())
            required.addAll(Arrays.asList(inputUserName, inputPassword, inputConfirmationPassword));

        boolean valid = true;

        // Checks every input rather than stopping at the first one, so all empty fields show the
        // error together. Text that is only spaces counts as empty.
        for (EditText input : required) {
            if (input.getText().toString().trim().isEmpty()) {
                input.setError(requiredField);
                valid = false;
            }
        }

        // Field errors are reported before the delivery and consent checks, which then do not run.
        if (!valid)
            return false;

        // Starts false when methods never loaded. Otherwise a single -1 among the entries makes it
        // false.
        boolean shippingChosen = methods != null;

        for (EventShippingMethodModel model : choosen) {
            if (model.ShippingMethodId == -1)
                shippingChosen = false;
        }

        if (!shippingChosen) {
            Util.createToastMessage(context, getString(R.string.choose_delivery));
            return false;
        }

        // Both boxes must be checked, and either one missing shows the same message.
        if (!policyCheckBox.isChecked() || !accuracyCheckBox.isChecked()) {
            Util.createToastMessage(context, acceptPolicy);
            return false;
        }

        return true;
    }

    /**
     * A logged-in customer orders with the session, anyone else without it. The answered order
     * goes to PaymentActivity.
     */
    private void createOrder() {

        // The dialog stays up until one of the callbacks dismisses it.
        progressBarDialog.show();

        Order order = new Order();

        // For a logged-in buyer, the customer object held by this activity itself receives the
        // form values.
        order.Customer = customer != null ? customer : new Customer();
        order.Customer.FirstName = inputFirstName.getText().toString();
        order.Customer.LastName = inputLastName.getText().toString();
        order.Customer.Email = inputEmail.getText().toString();
        order.Customer.PhoneDay = inputDayPhone.getText().toString();
        // The address fields are copied even while the address section is hidden.
        order.Customer.AddressFirst = inputAddressFirst.getText().toString();
        order.Customer.City = inputCity.getText().toString();
        order.Customer.Zip = inputZipCode.getText().toString();
        order.Customer.AllowEmailForMarketing = marketingCheckBox.isChecked();

        // The selected item is null when the country list failed to load, and then no country is
        // set.
        if (spinnerCountries.getSelectedItem() != null)
            order.Customer.Country = ((CountryModel) spinnerCountries.getSelectedItem()).Name;

        // Account data is sent only when isFormValid also required those fields.
        if (customer == null && singMeUpCheckBox.isChecked()) {
            order.Customer.UserName = inputUserName.getText().toString();
            order.Customer.Password = inputPassword.getText().toString();
            order.Customer.ConfirmPassword = inputConfirmationPassword.getText().toString();
            order.Customer.CreateAccount = true;
        }

        // The id number is sent under the same visibility test that made it required.
        if (containerHighRisk.getVisibility() == View.VISIBLE)
            order.UniqueIdentification = inputIdNumber.getText().toString();

        order.Items = cartManager.getOrderItems();
        // Sends the per-event choices list, every entry of which passed the -1 check.
        order.ShippingDetails = choosen;

        // Exactly one of these is set: the saved card's id, or the remember flag for a new card.
        if (selectedPaymentCard != null)
            order.CardTokenId = selectedPaymentCard.Id;
        else
            order.SavePaymentCard = rememberCardCheckBox.isChecked();

        // Adds this device's push type and token to the order.
        order.PushNotificationRecipientType = PushNotificationRecipientTypeEnum.Google.value;
        order.PushNotificationToken = FirebaseInstanceId.getInstance().getToken();

        IResponseCallback callback = new IResponseCallback() {
            @Override
            public void onSuccess(Object result) {

                progressBarDialog.dismiss();

                // The returned order, not the one built above, is passed on under the order_object
                // key.
                Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                intent.putExtra(getString(R.string.order_object), (Order) result);

                // Closes the checkout before opening payment, so going back does not return to
                // this form.
                finish();
                startActivity(intent);
            }

            @Override
            public void onError(CustomError customError) {

                progressBarDialog.dismiss();

                // A 409 shows the server's UserReadError text in a dialog. Every other error shows
                // the generic try-again toast.
                if (customError.ResponseStatusCode == 409)
                    Util.startErrorDialog(customError.UserReadError, context);
                else
                    Util.createToastMessage(context, getString(R.string.error_try_again));
            }
        };

        OrderService orderService = new OrderService();

        try {
            // A logged-in customer orders with the session, anyone else without it.
            if (customer != null)
                orderService.createOrder(new OrderInput(order), callback);
            else
                orderService.createOrderWithoutSession(new OrderInput(order), callback);
        } catch (JSONException e) {
            // If the input cannot be serialized, the progress dialog stays shown, because neither
            // callback runs.
            e.printStackTrace();
        }
    }
}
