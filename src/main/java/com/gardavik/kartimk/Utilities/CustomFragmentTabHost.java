/*
 * Builds the app's bottom tab bar on a support FragmentTabHost and picks one of two tab sets,
 * depending on whether a customer is logged in. Both setups bind each tab to a fragment class with
 * an inflated icon-and-label indicator. They then attach the shared tab-change listener and the
 * activity's click handlers. The host's Context must be a BaseActivity, because it supplies the
 * fragment manager and the click listeners. On every tab switch, the listener removes any detail,
 * sign-up or edit fragments still present under known tags, and it empties the application's
 * stored event-detail and cart fragment lists.
 */
package com.gardavik.kartimk.Utilities;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.EditFragments.EditPasswordFragment;
import com.gardavik.kartimk.Fragments.EditFragments.EditProfileFragment;
import com.gardavik.kartimk.Fragments.EditFragments.ForgotPasswordFragment;
import com.gardavik.kartimk.Fragments.EventDetailsFragment;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Fragments.EventsFragment;
import com.gardavik.kartimk.Fragments.InfoFragment;
import com.gardavik.kartimk.Fragments.LoginFragment;
import com.gardavik.kartimk.Fragments.OrderDetailsFragment;
import com.gardavik.kartimk.Fragments.OrdersFragment;
import com.gardavik.kartimk.Fragments.ProfileFragment;
import com.gardavik.kartimk.Fragments.SignUpFragment;
import com.gardavik.kartimk.Fragments.TicketFragment;
import com.gardavik.kartimk.R;

public class CustomFragmentTabHost extends FragmentTabHost{
    private FragmentTabHost mTabHost;
    private Context context;
    /**
     * Tab ids passed to newTabSpec; onTabChanged receives one of these as its tabId.
     */
    private static final String EVENTS_TAB = "Events";
    private static final String PROFILE_TAB = "Profile";
    private static final String LOGIN_TAB = "LogIn";
    private static final String TICKET_TAB = "Tickets";
    private static final String ORDERS_TAB = "Orders";
    private static final String INFO_TAB = "Info";


    //keys of activities
    private final static String keyActivity = "PaymentActivity";

    //FragmentKeys
    private final static String EventDetailsKey= "EventDetails";
    /**
     * Tags searched for in the tab-change listener. Each must equal the tag used when that
     * fragment was added, or findFragmentByTag returns null and the fragment is left in place.
     */
    private final static String EventTicketKey = "EventTicket";
    private final static String forgotPaswordKey = "ForgotPassword";
    private final static String signUpKey = "SignUp";
    private final static String OrderDetailsKey = "OrderDetails";
    private final static String EditProfileKey = "EditProfile";
    private final static String EditPasswordKey = "EditPassword";

    /**
     * A host created in code builds no tabs, unlike the XML constructor, so the caller must run
     * setupTabsWithLogin or setupTabsWithProfile.
     */
    public CustomFragmentTabHost(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflation constructor that picks the tab set once, from the login state, and opens the
     * profile set on tab 0.
     */
    public CustomFragmentTabHost(Context context, AttributeSet attrs){
        super(context, attrs);

        this.context = context;
        mTabHost = findViewById(android.R.id.tabhost);

        // Both checks must hold; a login flag with a null customer still falls back to the login
        // tabs.
        if(Util.isCustomerLogin() && Util.getCustomer() !=  null) {
            setupTabsWithProfile(0);
        }
        else
            setupTabsWithLogin();
    }

    /**
     * Adds four tabs, Events, LogIn, Tickets and Info, at indices 0 to 3.
     */
    public void setupTabsWithLogin(){
        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab. It ties the host to the activity's fragment manager and to
        // the R.id.tabcontent container, where tab fragments are placed.
        mTabHost.setup(context, ((BaseActivity)context).getSupportFragmentManager(), R.id.tabcontent);

        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(context, ((BaseActivity)context).getSupportFragmentManager(), R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec(EVENTS_TAB).setIndicator(getTabIndicator(R.string.fragmentEvents, R.drawable.events_indicator)),
                EventsFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(LOGIN_TAB).setIndicator(getTabIndicator(R.string.fragmentLogin, R.drawable.login_indicator)),
                LoginFragment.class, null);
        // Tickets uses its own indicator layout, unlike the other tabs.
        mTabHost.addTab(mTabHost.newTabSpec(TICKET_TAB).setIndicator(getTabIndicatorForTickets(R.string.fragmentTicket, R.drawable.tickets_indicator)),
                TicketFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(INFO_TAB).setIndicator(getTabIndicator(R.string.fragmentInfo, R.drawable.info_indicator)),
                InfoFragment.class, null);

        // The listener is attached after the tabs are added, so adding them does not trigger the
        // fragment cleanup in onTabChanged.
        mTabHost.setOnTabChangedListener(tablistener);
        setTabsClickOnRefresh();
    }

    /**
     * Adds five tabs, Events, Profile, Tickets, Orders and Info, at indices 0 to 4; tabIndex
     * selects one of them and must lie in that range.
     */
    public void setupTabsWithProfile(int tabIndex){
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(context, ((BaseActivity)context).getSupportFragmentManager(), R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec(EVENTS_TAB).setIndicator(getTabIndicator(R.string.fragmentEvents, R.drawable.events_indicator)),
                EventsFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(PROFILE_TAB).setIndicator(getTabIndicator(R.string.fragmentProfile, R.drawable.profile_indicator)),
                ProfileFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TICKET_TAB).setIndicator(getTabIndicatorForTickets(R.string.fragmentTicket, R.drawable.tickets_indicator)),
                TicketFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(ORDERS_TAB).setIndicator(getTabIndicator(R.string.fragmentOrders, R.drawable.order_indicator)),
                OrdersFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(INFO_TAB).setIndicator(getTabIndicator(R.string.fragmentInfo, R.drawable.info_indicator)),
                InfoFragment.class, null);

        // The tab is selected before the listener is set, so opening on tabIndex skips the cleanup
        // in onTabChanged.
        mTabHost.setCurrentTab(tabIndex);
        mTabHost.setOnTabChangedListener(tablistener);
        setTabsClickOnRefresh();
    }


    /**
     * Replaces the click handling of tab views 0, 1 and 3 with the activity's handlers. With the
     * login tabs these views are Events, LogIn and Info; with the profile tabs they are Events,
     * Profile and Orders. At least four tabs must exist, and both setups add that many.
     */
    private void setTabsClickOnRefresh(){
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(((BaseActivity)context).tabWidgetClickEvents);
        mTabHost.getTabWidget().getChildAt(1).setOnClickListener(((BaseActivity)context).tabWidgetClickLoginProfile);
        mTabHost.getTabWidget().getChildAt(3).setOnClickListener(((BaseActivity)context).tabWidgetClickOrders);
    }

    /**
     * Inflates a new tab_layout for each tab, with no parent. name and drawable are resource ids
     * for the label text and the icon background.
     */
    private View getTabIndicator(int name, int drawable) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setBackgroundResource(drawable);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(name);
        return view;
    }

    /**
     * Works like getTabIndicator but inflates tab_layout_tickets, which must also contain the
     * imageView and textView ids.
     */
    private View getTabIndicatorForTickets(int name, int drawable) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_tickets, null, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setBackgroundResource(drawable);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(name);
        return view;
    }

    /**
     * Runs on every tab switch made after setup. For each tagged fragment it finds, it commits a
     * removal and pops one back stack entry; tags with no fragment are skipped.
     */
    private OnTabChangeListener tablistener = new OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            FragmentManager fragmentManager =   ((BaseActivity)context).getSupportFragmentManager();
            EventDetailsFragment eventFragment = (EventDetailsFragment)fragmentManager.findFragmentByTag(EventDetailsKey);
            if(eventFragment != null) {
                fragmentManager.beginTransaction().remove(eventFragment).commit();
                fragmentManager.popBackStack();
            }
            EventTicketsFragment eventTicketFragment = (EventTicketsFragment)fragmentManager.findFragmentByTag(EventTicketKey);
            if(eventTicketFragment!=null){
                fragmentManager.beginTransaction().remove(eventTicketFragment).commit();
                fragmentManager.popBackStack();
            }
            SignUpFragment signUpFragment = (SignUpFragment)fragmentManager.findFragmentByTag(signUpKey);
            if(signUpFragment!=null){
                fragmentManager.beginTransaction().remove(signUpFragment).commit();
                fragmentManager.popBackStack();
            }

            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment)fragmentManager.findFragmentByTag(OrderDetailsKey);
            if(orderDetailsFragment!=null){
                fragmentManager.beginTransaction().remove(orderDetailsFragment).commit();
                fragmentManager.popBackStack();
            }

            // These two lists are emptied on every switch, whichever tab is chosen.
            KartiMKApplication.getInstance().clearEventDetails();
            KartiMKApplication.getInstance().clearCartFragments();

            EditProfileFragment editProfileFragment = (EditProfileFragment)fragmentManager.findFragmentByTag(EditProfileKey);
            if(editProfileFragment!=null){
                fragmentManager.beginTransaction().remove(editProfileFragment).commit();
                fragmentManager.popBackStack();
            }

            EditPasswordFragment editPasswordFragment = (EditPasswordFragment)fragmentManager.findFragmentByTag(EditPasswordKey);
            if(editPasswordFragment!=null){
                fragmentManager.beginTransaction().remove(editPasswordFragment).commit();
                fragmentManager.popBackStack();
            }

            ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment)fragmentManager.findFragmentByTag(forgotPaswordKey);
            if(forgotPasswordFragment!=null){
                fragmentManager.beginTransaction().remove(forgotPasswordFragment).commit();
                fragmentManager.popBackStack();
            }
        }
    };

}
