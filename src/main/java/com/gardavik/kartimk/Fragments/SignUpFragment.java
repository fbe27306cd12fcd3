/*
 * Shows a registration form inside the base container, fills two spinners with country and
 * age-range lists fetched from services, and submits the entered data as a CustomerInput through
 * CustomerService. setupViewOfFragment must run first, because it inflates the layout and binds
 * the views that every other method uses. Spinner picks are stored in inputCountry and
 * selectedAgeRange by onItemSelected, and signUp reads them together with the text fields. A
 * successful response opens a confirmation dialog, whose success callback rebuilds the activity's
 * tabs. onPause empties all ten text inputs.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ConfirmRegistrationDialog;
import com.gardavik.kartimk.Adapter.AgeRangeAdapter;
import com.gardavik.kartimk.Adapter.CountriesAdapter;
import com.gardavik.kartimk.Models.AgeRange;
import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.CustomerInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.Interfaces.ICallbackRegistrationDialog;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

public class SignUpFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private View signUpFragment;
    private Context context;
    private String fragmentTitle;
    /**
     * Tag that backClick uses to find this fragment in the support fragment manager; the fragment
     * is removed only if it was added under this tag.
     */
    private static final String SignUpFragmentKey = "SignUp";
    /**
     * Substring matched against country names in getCountries to choose the preselected entry; the
     * first name in list order that contains it wins.
     */
    private static final String selectedCountryKey = "Macedonia";
    private ArrayList<CountryModel> countries;
    private ArrayList<AgeRange> ageRanges;
    /**
     * Name of the chosen country, set by the preselection in getCountries and by onItemSelected;
     * it stays null until the country list arrives, and signUp then sends null.
     */
    private String inputCountry;
    /**
     * Set only by onItemSelected; while it is null, signUp sends age range Id 0.
     */
    private AgeRange selectedAgeRange;
    /**
     * Receives every touch on the form container; which gestures do anything is decided by
     * GestureListener with the activity.
     */
    private GestureDetector gestureListener;

    @Nullable
    @BindView(R.id.input_first_name_sign_up)
    EditText inputFirstName;

    @Nullable
    @BindView(R.id.input_last_name_sign_up)
    EditText inputLastName;

    @Nullable
    @BindView(R.id.input_user_name_sign_up)
    EditText inputUserName;

    @Nullable
    @BindView(R.id.input_address_first_sign_up)
    EditText inputAddressFirst;

    @Nullable
    @BindView(R.id.input_zip_sign_up)
    EditText inputZip;

    @Nullable
    @BindView(R.id.input_city_sign_up)
    EditText inputCity;

    @Nullable
    @BindView(R.id.input_phone_day_sign_up)
    EditText inputPhoneDay;

    @Nullable
    @BindView(R.id.countrySpinner)
    Spinner spinnerCountry;

    @Nullable
    @BindView(R.id.ageRangeSpinner)
    Spinner spinnerAgeRanges;

    @Nullable
    @BindView(R.id.input_email_sign_up)
    EditText inputEmail;

    @Nullable
    @BindView(R.id.input_password_sign_up)
    EditText inputPassword;

    @Nullable
    @BindView(R.id.marketingCheckBox)
    CheckBox marketingCheckBox;

    @Nullable
    @BindView(R.id.input_confirm_password_sign_up)
    EditText inputConfirmPassword;

    @Nullable
    @BindView(R.id.btn_create_sign_up)
    Button btnCreate;

    @Nullable
    @BindView(R.id.containerSingUp)
    RelativeLayout containerSingUp;


    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();
        // The view is inflated without a parent and added to baseContainer by hand, so its layout
        // params are set explicitly to fill the container.
        signUpFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_signup, null, false);
        signUpFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(signUpFragment);
        // Binding must happen before any field is used below; the fields are @Nullable, so a
        // layout without one of the ids leaves that field null.
        ButterKnife.bind(this, signUpFragment);

        fragmentTitle = getResources().getString(R.string.fragmentSignUp);
        context = getContext();

        inputPassword.setTypeface(Typeface.DEFAULT);
        inputConfirmPassword.setTypeface(Typeface.DEFAULT);
        // Both lists load asynchronously, so the listeners are attached before any data exists and
        // the adapters are set only when the responses arrive.
        getAgeRanges();
        getCountries();
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerAgeRanges.setOnItemSelectedListener(this);
        btnCreate.setOnClickListener(signUpClick);
        // The keyboard's Done action on the confirm-password field submits directly; unlike the
        // create button, this path makes no network availability check first.
        inputConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signUp();
                    return true;
                }
                return false;
            }
        });
        gestureListener = new GestureDetector(context, new GestureListener(getActivity()));
        // Returning true consumes every touch on the container, so the detector receives the whole
        // event sequence.
        containerSingUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.onTouchEvent(event);
                return true;
            }
        });
    }

    private View.OnClickListener signUpClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no network, only a toast is shown and no request is sent.
            if(!InternetConnectivityUtil.isNetworkAvailable(v.getContext()))
            {
                Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
            }
            else {
                signUp();
            }
        }
    };

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        tvScreenTitle.setText(fragmentTitle);
        ivArrowToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the input from the current field values and submits it. Without a selected age range
     * (the list not loaded yet, or its load failed) the age range Id is sent as 0.
     */
    public void signUp() {
        baseActivityContext.hideKeyboard();

        // Text is read as typed, with no trimming or validation here; inputCountry may still be
        // null if the country list never loaded.
        CustomerInput customerInput = new CustomerInput(123456, inputFirstName.getText().toString(), inputLastName.getText().toString(),
                inputEmail.getText().toString(), inputPhoneDay.getText().toString(), "",
                inputAddressFirst.getText().toString(), "", inputCity.getText().toString(),
                inputZip.getText().toString(), inputCountry, inputUserName.getText().toString(),
                inputPassword.getText().toString(), inputConfirmPassword.getText().toString(), selectedAgeRange == null ? 0 : selectedAgeRange.Id, marketingCheckBox.isChecked());

        // Hiding the create button blocks a second submission until one of the callbacks shows it
        // again.
        progressBarDialog.show();
        btnCreate.setVisibility(View.GONE);
        CustomerService customerService = new CustomerService();
        try {
            customerService.signUp(customerInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    progressBarDialog.dismiss();
                    btnCreate.setVisibility(View.VISIBLE);
                    // The payload is cast to Customer; a null customer ends the flow with the
                    // button restored and no dialog shown.
                    Customer customer = (Customer)object;
                    if(customer!=null)
                    {
                        // The dialog gets the new customer's Id; its success callback clears the
                        // activity's tab host and rebuilds it with setupTabsWithProfile(1).
                        ConfirmRegistrationDialog confirmRegistrationDialog = new ConfirmRegistrationDialog(context, customer.Id);
                        confirmRegistrationDialog.setCallbackRegistrationDialog(new ICallbackRegistrationDialog() {
                            @Override
                            public void onSuccess() {
                                ((BaseActivity)context).tabHost.clearAllTabs();
                                ((BaseActivity)context).tabHost.setupTabsWithProfile(1);
                            }

                            @Override
                            public void onError() {
                                Log.i("test","test");
                            }
                        });
                        confirmRegistrationDialog.show();
                    }
                }

                @Override
                public void onError(CustomError customError) {
                    progressBarDialog.dismiss();
                    btnCreate.setVisibility(View.VISIBLE);
                    // Only status 409 shows its user-readable message in an error dialog; any
                    // other error only restores the button.
                    if(customError.ResponseStatusCode == 409) Util.startErrorDialog(customError.UserReadError, context);

                }
            });
        } catch (JSONException e) {
            // A JSONException thrown while the request is built is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing on pause means the form is empty when shown again; the spinners, the marketing
        // check box and the stored selections keep their values.
        inputFirstName.setText("");
        inputFirstName.clearFocus();
        inputLastName.setText("");
        inputLastName.clearFocus();
        inputEmail.setText("");
        inputEmail.clearFocus();
        inputPhoneDay.setText("");
        inputPhoneDay.clearFocus();
        inputAddressFirst.setText("");
        inputAddressFirst.clearFocus();
        inputCity.setText("");
        inputCity.clearFocus();
        inputZip.setText("");
        inputZip.clearFocus();
        inputUserName.setText("");
        inputUserName.clearFocus();
        inputPassword.setText("");
        inputPassword.clearFocus();
        inputConfirmPassword.setText("");
        inputConfirmPassword.clearFocus();

    }

    @Override
    public void backClick() {
        baseActivityContext.hideKeyboard();
        super.backClick();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The fragment finds itself by tag, then removes itself and pops the back stack; if no
        // fragment carries that tag, only the base back handling runs.
        SignUpFragment signUpFragment = (SignUpFragment) fragmentManager.findFragmentByTag(SignUpFragmentKey);
        if(signUpFragment != null) {
            fragmentManager.beginTransaction().remove(signUpFragment).commit();
            fragmentManager.popBackStack();
        }
    }

    private void getCountries() {
        EventService eventService = new EventService();
        eventService.getCountries(new IResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<CountryModel> listCountries = (ArrayList<CountryModel>)object;
                countries = listCountries;

                // The adapter is set before the loop so that setSelection has items to point at.
                spinnerCountry.setAdapter(new CountriesAdapter(context, listCountries));
                // preselect the default country
                for (int i = 0; i < countries.size(); i++)
                {
                    CountryModel country = countries.get(i);
                    if(country.Name.contains(selectedCountryKey))
                    {
                        spinnerCountry.setSelection(i);
                        // inputCountry is assigned here so it already holds the preselected name
                        // before any selection callback runs.
                        inputCountry = countries.get(i).Name;
                        break;
                    }
                }

            }

            // Errors are ignored: the spinner stays empty and inputCountry stays null.
            @Override
            public void onError(CustomError customError) {
            }
        });
    }
    private void getAgeRanges() {
        CustomerService customerService = new CustomerService();
        try {
            customerService.getAgeRanges(new IResponseCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The list is kept so that onItemSelected can map a spinner position back to
                    // its AgeRange.
                    ageRanges = (ArrayList<AgeRange>)object;
                    spinnerAgeRanges.setAdapter(new AgeRangeAdapter(context, ageRanges));
                }

                // On failure the spinner gets no adapter, selectedAgeRange stays null, and signUp
                // sends age range 0.
                @Override
                public void onError(CustomError customError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both spinners share this listener and are told apart by view id; the position indexes the
     * list behind that spinner's adapter, so position 2 in the country spinner stores
     * countries.get(2).Name.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        Spinner spinner = (Spinner)adapterView;
        if(spinner.getId() == R.id.countrySpinner)
        {
            inputCountry = countries.get(position).Name;
        }
        else if (spinner.getId() == R.id.ageRangeSpinner){
            selectedAgeRange = ageRanges.get(position);
        }
    }

    /**
     * Nothing resets a stored selection here, so the last pick stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
