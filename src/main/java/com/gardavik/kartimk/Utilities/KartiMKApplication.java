/*
 * Application subclass that holds app-wide state. onCreate stores the instance, opens the shared
 * preferences, picks production or test settings, builds the seat and expiration notifiers and the
 * cart manager, and starts Crashlytics. Other classes reach this state through getInstance and the
 * static fields. It also keeps three fragment lists that work as stacks, with the newest entry at
 * index 0.
 */
package com.gardavik.kartimk.Utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.gardavik.kartimk.Models.NotificationModel;
import com.gardavik.kartimk.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class KartiMKApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before that.
     */
    private static KartiMKApplication mInstance;
    public NotifySeat notifySeat;
    public CookieNotifier notifyExpiration;
    public static final String REG_ID = "regId";
    public static ArrayList<NotificationModel> notificationModels = new ArrayList<>();

    public CartManager cartManager;
    public static SharedPreferences sharedPref;
    /**
     * CustomFragmentTabHost empties eventDetails and cartFragments on every tab change.
     */
    public ArrayList<Fragment> eventDetails = new ArrayList<>();
    public ArrayList<Fragment> cartFragments = new ArrayList<>();
    public ArrayList<Fragment> signupFragments = new ArrayList<>();

    public static GlobalEnvironment globalEnvironment;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        sharedPref = mInstance.getSharedPreferences(getString(R.string.karti_mk_prefs),Context.MODE_PRIVATE);
        // globalEnvironment stays null until this call runs.
        setupGlobalEnviorment();
        notifySeat = new NotifySeat();
        notifyExpiration = new CookieNotifier();
        cartManager = new CartManager(KartiMKApplication.this);
        cartManager.initOrderItems();

        Fabric.with(this, new Crashlytics());
        FirebaseInstanceId.getInstance().getToken();

    }

    public static synchronized KartiMKApplication getInstance() {
        return mInstance;
    }

    public NotifySeat getSeatObserver() {
        return this.notifySeat;
    }

    public CookieNotifier getExpirationObserver() {
        return this.notifyExpiration;
    }

    public ArrayList<Fragment> getEventDetails() {
        return eventDetails;
    }

    public void removeEventDetailsFragment(){
        // Removes the newest entry; an empty list is left unchanged.
        if(eventDetails.size()!=0)
            eventDetails.remove(0);
    }

    public void clearEventDetails(){
        eventDetails.clear();
    }

    public void setEventDetails(Fragment fragment) {
        // Inserts at index 0, so the newest fragment comes first and removeEventDetailsFragment
        // removes it.
        eventDetails.add(0, fragment);
    }

    public void removeCartFragment(){
        if(cartFragments.size()!=0)
            cartFragments.remove(0);
    }

    public ArrayList<Fragment> getCartFragments() {
        return cartFragments;
    }

    public void clearCartFragments(){
        cartFragments.clear();
    }

    public void setCartFragment(Fragment fragment) {
        // Same newest-first order as the event-detail list.
        cartFragments.add(0, fragment);
    }


    public void clearSignUpFragments(){
        signupFragments.clear();
    }

    public void setSignUpFragment(Fragment fragment) {
        signupFragments.add(0, fragment);
    }

    /**
     * The isProduction flag chooses between the production and test URL, project id and tracker
     * id. The ticket limit comes from the same resource in both cases.
     */
    private void setupGlobalEnviorment() {
        globalEnvironment = new GlobalEnvironment();

        if(getResources().getBoolean(R.bool.isProduction)){
            globalEnvironment.globalUrl = getResources().getString(R.string.globalUrl);
            globalEnvironment.googleProjectID = getResources().getString(R.string.google_project_id);
            globalEnvironment.trackerId = getResources().getString(R.string.trackerId);
        }
        else {
            globalEnvironment.globalUrl = getResources().getString(R.string.globalUrlTest);
            globalEnvironment.googleProjectID = getResources().getString(R.string.google_project_id_test);
            globalEnvironment.trackerId = getResources().getString(R.string.trackerId_test);
        }
        globalEnvironment.maxTicketOrdered = getResources().getInteger(R.integer.maxTicket);
    }
}
