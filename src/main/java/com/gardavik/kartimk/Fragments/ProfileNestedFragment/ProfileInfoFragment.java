/*
 * Shows the stored customer's profile details and marketing-email choice without any network call.
 * onCreateView inflates and binds the layout, then calls setProfileItem. That method reads the
 * customer JSON saved in shared preferences, parses it through Customer.getCustomer, copies each
 * field into its TextView and picks the marketing text and icon from AllowEmailForMarketing. What
 * appears is whatever customer JSON was last saved to preferences.
 */
package com.gardavik.kartimk.Fragments.ProfileNestedFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.KartiMKApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfoFragment extends Fragment {
    private View profileInfoFragment;
    /**
     * Holds the customer parsed by the most recent setProfileItem call.
     */
    private Customer customer;
    @Nullable
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @Nullable
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @Nullable
    @BindView(R.id.tvCity)
    TextView tvCity;
    @Nullable
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @Nullable
    @BindView(R.id.tvAddressFirst)
    TextView tvAddressFirst;
    @Nullable
    @BindView(R.id.tvAddressSecond)
    TextView tvAddressSecond;
    @Nullable
    @BindView(R.id.tvDayPhone)
    TextView tvDayPhone;
    @Nullable
    @BindView(R.id.tvEveningPhone)
    TextView tvEveningPhone;
    @Nullable
    @BindView(R.id.tvAgeRange)
    TextView tvAgeRange;
    /**
     * Bound to the tvPostal id even though the field is named for a zip code.
     */
    @Nullable
    @BindView(R.id.tvPostal)
    TextView tvZipCode;
    @Nullable
    @BindView(R.id.allow_marketing_message)
    TextView tvAllowMarketingMessage;
    @Nullable
    @BindView(R.id.ivAllowMarketing)
    ImageView ivAllowMarketing;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        profileInfoFragment = inflater.inflate(R.layout.profile_info_fragment, container, false);
        ButterKnife.bind(this, profileInfoFragment);
        setProfileItem();
        return profileInfoFragment;
    }

    /**
     * Re-reads preferences on every call, so calling it again shows the latest saved customer.
     */
    public void setProfileItem() {
        try {
            // The preference key is the text of the customer_prefs string resource, and the value
            // defaults to null when nothing has been saved.
            String customerJson = KartiMKApplication.sharedPref.getString(KartiMKApplication.getInstance().getString(R.string.customer_prefs), null);
            // If parsing throws, no view below gets set and the layout keeps its defaults.
            customer = Customer.getCustomer(new JSONObject(customerJson));
            tvUserName.setText(customer.UserName);
            tvEmail.setText(customer.Email);
            tvCity.setText(customer.City);
            tvCountry.setText(customer.Country);
            tvAddressFirst.setText(customer.AddressFirst);
            tvAddressSecond.setText(customer.AddressSecond);
            tvDayPhone.setText(customer.PhoneDay);
            tvEveningPhone.setText(customer.PhoneEvening);
            tvZipCode.setText(customer.Zip);
            tvAgeRange.setText(customer.AgeRange);
            // false gives the not-allowed message and icon, and true gives the allowed pair, so
            // the text and image always match.
            if (!customer.AllowEmailForMarketing) {
                tvAllowMarketingMessage.setText(R.string.marketing_message_not_allow);
                ivAllowMarketing.setImageResource(R.drawable.not_allow_marketing_uses);
            } else {
                tvAllowMarketingMessage.setText(R.string.marketing_message);
                ivAllowMarketing.setImageResource(R.drawable.allow_marketing_uses);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
