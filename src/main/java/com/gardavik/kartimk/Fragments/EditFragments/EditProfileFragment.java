/*
 * Lets the signed-in customer edit profile fields, country, age range and marketing consent, then
 * saves them through the customer service. Loading runs as a chain. setupViewOfFragment calls
 * getAuthenticatedUser, whose success fills the form and calls getCountries, whose success fills
 * the country spinner and calls getAgeRanges, which fills the age-range spinner.
 * progressBarCustomDialog stays up through the chain until its end or the first error. The
 * customer, both lists and the inputCountry and ageRangeId fields are shared by these callbacks,
 * onItemSelected and saveChange, which sends the current values, refreshes the profile screen and
 * closes this one.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.gardavik.kartimk.Activities.ProgressBarCustomDialog;
import com.gardavik.kartimk.Adapter.AgeRangeAdapter;
import com.gardavik.kartimk.Adapter.CountriesAdapter;
import com.gardavik.kartimk.Fragments.BaseFragment;
import com.gardavik.kartimk.Fragments.ProfileFragment;
import com.gardavik.kartimk.Models.AgeRange;
import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.Input.EditCustomerInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Utilities.GestureListener;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.json.JSONException;

public class EditProfileFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Filled by getAuthenticatedUser; setProfileItem and both spinner lookups read it, so they run
     * only after that call succeeds.
     */
    private Customer customer;

    private View editProfileFragment;
    private String fragmentTitle;
    /**
     * Country name and age-range selection, first copied from the customer, then overwritten by
     * the spinners; saveChange sends inputCountry and ageRangeId.
     */
    private String inputCountry;
    private String ageRange;
    private int ageRangeId;
    private GestureDetector gestureListener;
    /**
     * Set from the service replies; onItemSelected indexes them by spinner position, which lines
     * up because each adapter is built from the same list.
     */
    private ArrayList<CountryModel> countries;
    private ArrayList<AgeRange> ageRanges;
    @Nullable
    @BindView(R.id.input_first_name_edit)
    EditText inputFirstName;
    @Nullable
    @BindView(R.id.input_last_name_edit)
    EditText inputLastName;
    @Nullable
    @BindView(R.id.input_email_edit)
    EditText inputEmail;
    @Nullable
    @BindView(R.id.input_phone_day_edit)
    EditText inputPhoneDay;
    @Nullable
    @BindView(R.id.input_address_first_edit)
    EditText inputAddressFirst;
    @Nullable
    @BindView(R.id.input_city_edit)
    EditText inputCity;
    @Nullable
    @BindView(R.id.input_zip_edit)
    EditText inputZip;
    @Nullable
    @BindView(R.id.input_user_name_edit)
    EditText inputUserName;
    @Nullable
    @BindView(R.id.btn_save_changes)
    Button btnSaveChanges;
    @Nullable
    @BindView(R.id.countrySpinner)
    Spinner spinnerCountry;
    @Nullable
    @BindView(R.id.ageRangeSpinner)
    Spinner spinnerAgeRanges;
    @Nullable
    @BindView(R.id.marketingCheckBox)
    CheckBox marketingCheckBox;
    @Nullable
    @BindView(R.id.containerSingUp)
    RelativeLayout relativeLayout;
    /**
     * Covers the loading chain only; saving shows and dismisses progressBarDialog instead.
     */
    private ProgressBarCustomDialog progressBarCustomDialog;

    /**
     * Fragment-manager tags: EditProfile finds this screen to remove in backClick, and Profile
     * finds the profile screen to refresh after a save.
     */
    private static final String EditProfileKey = "EditProfile";
    private static final String profileKey = "Profile";

    /**
     * Takes no arguments; the customer is fetched when the view is set up.
     */
    public static EditProfileFragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        new Bundle();
        return fragment;
    }

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();

        editProfileFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_edit_profile, null, false);
        editProfileFragment.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baseContainer.addView(editProfileFragment);
        // Binding comes before everything below, which dereferences bound views; the dialog is
        // created before getAuthenticatedUser because that call shows it at once.
        ButterKnife.bind(this, editProfileFragment);
        progressBarCustomDialog = new ProgressBarCustomDialog(getActivity());
        getAuthenticatedUser();
        // A spinner reports selections only once it has an adapter, and the adapters are set after
        // the lists are stored, so onItemSelected never indexes a missing list.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerAgeRanges.setOnItemSelectedListener(this);

        setupUserNameListener();
        btnSaveChanges.setOnClickListener(btnSaveChangeListener);

        gestureListener = new GestureDetector(getContext(), new GestureListener(getActivity()));
        // Returning true claims the touch sequence, so the detector sees the moves and lift that
        // follow a press on the container.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureListener.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Country and age range go into fields, not views, because their spinners have no entries yet
     * when this runs.
     */
    private void setProfileItem() {
        inputFirstName.setText(customer.FirstName);
        inputLastName.setText(customer.LastName);
        inputEmail.setText(customer.Email);
        inputPhoneDay.setText(customer.PhoneDay);
        inputAddressFirst.setText(customer.AddressFirst);
        inputCity.setText(customer.City);
        inputZip.setText(customer.Zip);
        inputCountry = customer.Country;
        ageRange = customer.AgeRange;
        ageRangeId = customer.AgeRangeId;
        inputUserName.setText(customer.UserName);
        marketingCheckBox.setChecked(customer.AllowEmailForMarketing);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        fragmentTitle = getResources().getString(R.string.profile_edit);
        tvScreenTitle.setText(fragmentTitle);
        ivArrowToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the fragment tagged EditProfile and pops the back stack; the error path of
     * getAuthenticatedUser and the success path of saveChange also close through here.
     */
    @Override
    public void backClick() {
        baseActivityContext.hideKeyboard();
        super.backClick();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        EditProfileFragment editProfileFragment = (EditProfileFragment) fragmentManager.findFragmentByTag(EditProfileKey);
        if (editProfileFragment != null) {
            fragmentManager.beginTransaction().remove(editProfileFragment).commit();
            fragmentManager.popBackStack();
        }
    }

    /**
     * One listener serves both spinners, told apart by view id. Example: picking position 2 in the
     * age spinner copies ageRanges.get(2)'s AgeRange and Id.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Spinner spinner = (Spinner) adapterView;
        if (spinner.getId() == R.id.countrySpinner) {
            inputCountry = countries.get(position).Name;
        } else if (spinner.getId() == R.id.ageRangeSpinner) {
            ageRange = ageRanges.get(position).AgeRange;
            ageRangeId = ageRanges.get(position).Id;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // private function block
    private View.OnClickListener btnSaveChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            baseActivityContext.hideKeyboard();
            saveChange();
        }
    };
    /**
     * Done on the username field submits the form like the save button; other actions pass through
     * unhandled.
     */
    private TextView.OnEditorActionListener inputUsernameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveChange();
                return true;
            }
            return false;
        }
    };

    // function block
    private void setupUserNameListener() {
        inputUserName.setOnEditorActionListener(inputUsernameListener);
    }

    /**
     * Stops with a toast when offline; otherwise shows progressBarDialog and hides the save button
     * until a callback restores it.
     */
    private void saveChange() {
        baseActivityContext.hideKeyboard();
        if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
            Util.createToastMessage(baseActivityContext, getResources().getString(R.string.no_internet_connection));
            return;
        }
        progressBarDialog.show();
        btnSaveChanges.setVisibility(View.GONE);

        // Arguments follow the constructor's order; the fifth and seventh positions get empty
        // strings, and the age range goes as its id only.
        EditCustomerInput editCustomerInput = new EditCustomerInput(inputFirstName.getText().toString(),
                inputLastName.getText().toString(),
                inputEmail.getText().toString(),
                inputPhoneDay.getText().toString(),
                "",
                inputAddressFirst.getText().toString(),
                "",
                inputCity.getText().toString(),
                inputZip.getText().toString(),
                inputCountry,
                inputUserName.getText().toString(),
                ageRangeId,
                marketingCheckBox.isChecked());

        CustomerService customerService = new CustomerService();
        try {
            customerService.editCustomer(editCustomerInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    progressBarDialog.dismiss();
                    btnSaveChanges.setVisibility(View.VISIBLE);
                    Customer newCustomer = (Customer) result;
                    // Any non-null reply counts as success; a null reply shows the failure toast
                    // and leaves the screen open.
                    if (result != null) {
                        Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.successfully_made_the_changes));
                        // The refresh runs before backClick, while this fragment is still visible.
                        // A screen the user has already left is neither refreshed nor closed.
                        if (isAdded()) {
                            updateProfileView();
                            backClick();
                        }
                    } else {
                        Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.no_successfully_made_the_changes));
                    }
                }

                @Override
                public void onError(CustomError result) {
                    progressBarDialog.dismiss();
                    btnSaveChanges.setVisibility(View.VISIBLE);
                    // A 409 reply shows the server's readable message in a dialog; any other error
                    // gets the generic failure toast, and the form stays open for another try.
                    if (result.ResponseStatusCode == 409) {
                        Util.startErrorDialog(result.UserReadError, baseActivityContext);
                    } else {
                        Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.no_successfully_made_the_changes));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the profile screen's fields only while this fragment is visible and a fragment
     * tagged Profile exists.
     */
    private void updateProfileView() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ProfileFragment profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag(profileKey);
        if (profileFragment != null && isVisible()) {
            profileFragment.setProfileItem();
        }
    }

    /**
     * On error the dialog closes and getAgeRanges is never called, so both spinners stay empty.
     */
    private void getCountries(){
        EventService eventService = new EventService();
        eventService.getCountries(new IResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                countries = (ArrayList<CountryModel>) result;
                spinnerCountry.setAdapter(new CountriesAdapter(baseActivityContext, countries));
                for (int i = 0; i < countries.size(); i++) {
                    // Matching is by the whole name. With no match (or no country),
                    // inputCountry keeps the customer's value, though the spinner's initial
                    // selection may still report position 0 through onItemSelected.
                    if (countries.get(i).Name.equals(customer.Country)) {
                        spinnerCountry.setSelection(i);
                        inputCountry = countries.get(i).Name;
                        break;
                    }
                }
                getAgeRanges();
            }

            @Override
            public void onError(CustomError result) {
                progressBarCustomDialog.dismiss();
            }
        });
    }

    private void getAgeRanges(){
        CustomerService customerService = new CustomerService();
        try {
            customerService.getAgeRanges(new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    ageRanges = (ArrayList<AgeRange>) result;
                    spinnerAgeRanges.setAdapter(new AgeRangeAdapter(baseActivityContext, ageRanges));
                    for (int i = 0; i < ageRanges.size(); i++) {
                        // Selects the first entry whose id equals the customer's and copies its
                        // name and id into the fields.
                        if (ageRanges.get(i).Id == customer.AgeRangeId) {
                            spinnerAgeRanges.setSelection(i);
                            ageRange = ageRanges.get(i).AgeRange;
                            ageRangeId = ageRanges.get(i).Id;
                            break;
                        }
                    }
                    // Last step of the loading chain, where the dialog shown by
                    // getAuthenticatedUser closes on success.
                    progressBarCustomDialog.dismiss();
                }

                @Override
                public void onError(CustomError result) {
                    progressBarCustomDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog before the request; it is dismissed on error here or at the end of
     * the chain in getCountries or getAgeRanges.
     */
    private void getAuthenticatedUser(){
        progressBarCustomDialog.show();
        CustomerService customerService = new CustomerService();
        try {
            customerService.getAuthenticatedUser(new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    customer = (Customer) result;
                    setProfileItem();
                    // The dialog stays up until the countries and age ranges have loaded too.
                    getCountries();
                }

                @Override
                public void onError(CustomError result) {
                    progressBarCustomDialog.dismiss();
                    // Without the user there is nothing to edit: the screen says so and closes.
                    Util.createToastMessage(baseActivityContext, baseActivityContext.getString(R.string.error_try_again));
                    if (isAdded()) {
                        backClick();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
