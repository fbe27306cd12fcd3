/*
 * Shows the logged-in customer's name, two nested tabs (profile info and payment cards) and three
 * actions: edit profile, change password and log out. setupViewOfFragment inflates and binds the
 * layout, attaches one shared click listener, loads the stored customer into `customer` and then
 * builds the FragmentTabHost. The two edit actions add a fragment over R.id.tabcontent on the
 * activity's back stack. Logout calls CustomerService and, on success, resets the activity's tabs,
 * cart and side bar.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.EditFragments.EditPasswordFragment;
import com.gardavik.kartimk.Fragments.EditFragments.EditProfileFragment;
import com.gardavik.kartimk.Fragments.ProfileNestedFragment.PaymentCardsFragment;
import com.gardavik.kartimk.Fragments.ProfileNestedFragment.ProfileInfoFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.CustomerService;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {

    public View profileFragment;
    private Context context;
    private BaseActivity baseActivity;
    private String fragmentTitle;
    private Customer customer;

    @Nullable @BindView(R.id.tvFirstName) TextView tvFirstName;
    @Nullable @BindView(R.id.tvLastName) TextView tvLastName;
    @Nullable @BindView(R.id.tvEditProfile) TextView tvEditProfile;
    @Nullable @BindView(R.id.tvChangePassword) TextView tvChangePassword;
    @Nullable @BindView(R.id.tvLogout) TextView tvLogout;
    @Nullable @BindView(R.id.tabhost)FragmentTabHost mTabHost;
    @Nullable @BindView(R.id.content) LinearLayout content;

    /**
     * Tags given to the added edit fragments, so the fragment manager can find them by tag.
     */
    private static final String EditPasswordKey = "EditPassword";
    private static final String EditProfileKey = "EditProfile";

    /**
     * Tags of the two tab specs; each tag must be unique within the tab host.
     */
    private static final String PROFILE_INFO_TAB = "Profile Info";
    private static final String PAYMENT_CARDS_TAB = "Payment Cards";

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();
        profileFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_profile, null, false);
        context = getContext();
        baseActivity = (BaseActivity) getActivity();
        profileFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,   FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(profileFragment);
        ButterKnife.bind(this,profileFragment);
        fragmentTitle = getResources().getString(R.string.fragmentProfile);
        // Alpha runs from 0 to 255, so 95 makes the background about 37% opaque.
        content.getBackground().setAlpha(95);
        tvEditProfile.setOnClickListener(actionClickListener);
        tvChangePassword.setOnClickListener(actionClickListener);
        tvLogout.setOnClickListener(actionClickListener);
        // The customer is loaded here because the change-password action passes it to its
        // fragment.
        setProfileItem();
        // setup must run before addTab. Passing the child fragment manager nests the tab fragments
        // inside this fragment, in tabcontentFragment.
        mTabHost.setup(context, getChildFragmentManager(), R.id.tabcontentFragment);
        mTabHost.addTab(mTabHost.newTabSpec(PROFILE_INFO_TAB).setIndicator(getTabIndicator(R.string.profile_info_tab)),
                ProfileInfoFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(PAYMENT_CARDS_TAB).setIndicator(getTabIndicator(R.string.payment_cards_tab)),
                PaymentCardsFragment.class, null);

    }

    /**
     * Takes a string resource id and inflates nested_tab without a parent to build one tab's label
     * view.
     */
    private View getTabIndicator(int string){
        View view = LayoutInflater.from(context).inflate(R.layout.nested_tab, null, false);
        TextView tv = view.findViewById(R.id.textView);
        tv.setText(string);
        return view;
    }

    public void setProfileItem(){
        try {
            // Reads the customer JSON saved under the customer_prefs key. If parsing throws
            // JSONException, the exception is only logged, and the name fields and `customer` keep
            // their previous values.
            String userJSONString = KartiMKApplication.sharedPref.getString(KartiMKApplication.getInstance().getString(R.string.customer_prefs), null);
            customer = Customer.getCustomer(new JSONObject(userJSONString));
            tvFirstName.setText(customer.FirstName);
            tvLastName.setText(customer.LastName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves all three action views and dispatches on the clicked view's id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           switch(v.getId()){
               case R.id.tvChangePassword:
                   EditPasswordFragment editPasswordFragment = new EditPasswordFragment();
                   editPasswordFragment = EditPasswordFragment.newInstance(customer);
                   FragmentTransaction transaction = baseActivityContext.getSupportFragmentManager().beginTransaction();
                   // addToBackStack before commit lets Back remove the edit fragment. Using add
                   // rather than replace leaves the profile screen beneath it.
                   transaction.addToBackStack(null);
                   transaction.add(R.id.tabcontent, editPasswordFragment, EditPasswordKey).commit();
                   break;
               case R.id.tvEditProfile:
                   EditProfileFragment editProfileFragment = new EditProfileFragment();
                   editProfileFragment = EditProfileFragment.newInstance();
                   FragmentTransaction transaction1 = baseActivityContext.getSupportFragmentManager().beginTransaction();
                   transaction1.addToBackStack(null);
                   transaction1.add(R.id.tabcontent, editProfileFragment, EditProfileKey).commit();
                   break;
               case R.id.tvLogout:
                   // Without a network, a toast is shown and no logout request is sent.
                   if(InternetConnectivityUtil.isNetworkAvailable(context) == false){
                       Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                       return;
                   }
                   logoutTask();
                   break;
           }
        }
    };


    @Override
    public void setupActionBar() {
        super.setupActionBar();
        tvScreenTitle.setText(fragmentTitle);
    }

    /**
     * The progress dialog is shown before the request and cancelled on success, on error and when
     * building the request throws JSONException.
     */
    private void logoutTask() {
        CustomerService customerService = new CustomerService();
        progressBarDialog.show();
        try {
            customerService.logout(new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    progressBarDialog.cancel();
                    // The result is cast to boolean, so the service must deliver a Boolean here.
                    boolean success = (boolean)result;
                    // Local logout runs only when the server reports success and
                    // Util.isCustomerLogin() returns false. Tabs are rebuilt for the logged-out
                    // state, the cart is emptied and two notifications are broadcast before the
                    // side bar is reset and Util.logoutCustomer is called.
                    if (success && !Util.isCustomerLogin()){
                        baseActivity.tabHost.clearAllTabs();
                        baseActivity.tabHost.setupTabsWithLogin();
                        baseActivity.cartManager.deleteAllOrders();
                        BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", null);
                        BroadcastUtil.broadcast(context, "OrderItemRemovedNotification", null);
                        baseActivity.setContentSideBar();
                        Util.logoutCustomer();
                    }
                }

                @Override
                public void onError(CustomError e) {
                    progressBarDialog.cancel();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            progressBarDialog.cancel();
        }
    }

}
