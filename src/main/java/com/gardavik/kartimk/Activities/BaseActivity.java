/*
 * Hosts the app's tabbed screens, a right-side cart drawer and the toolbar, and keeps them in step
 * with cart, login and expiration events. onCreate wires the views, the sidebar adapter fed from
 * the shared CartManager, the tab click listeners and three local broadcast receivers; onDestroy
 * removes the observer and receiver registrations. The receivers and onResume refresh the cart
 * badge and the sidebar. Checkout runs from the drawer's buy button through a seat reservation
 * request, then opens a purchase screen or an error dialog listing the seats taken out of the
 * cart. Back presses, tab clicks and the done icon unwind detail and ticket fragments, which are
 * tracked both by tag in the fragment manager and in lists on the application object.
 */
package com.gardavik.kartimk.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.kartimk.Adapter.SidebarAdapter;
import com.gardavik.kartimk.Fragments.BaseFragment;
import com.gardavik.kartimk.Fragments.EditFragments.EditPasswordFragment;
import com.gardavik.kartimk.Fragments.EditFragments.EditProfileFragment;
import com.gardavik.kartimk.Fragments.EditFragments.ForgotPasswordFragment;
import com.gardavik.kartimk.Fragments.EventDetailsFragment;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Fragments.EventsFragment;
import com.gardavik.kartimk.Fragments.OrderDetailsFragment;
import com.gardavik.kartimk.Fragments.SignUpFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Input.MakeReservationForEventSeatsInput;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.OrderService;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.CookieNotifier;
import com.gardavik.kartimk.Utilities.CustomFragmentTabHost;
import com.gardavik.kartimk.Utilities.FrameLayoutCustom;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.NotificationUtil;
import com.gardavik.kartimk.Utilities.Util;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements FrameLayoutCustom.Listener so the keyboard-detecting frame can report keyboard
 * visibility, and Observer so the application's expiration notifier can reach this activity.
 */
public class BaseActivity extends AppCompatActivity implements FrameLayoutCustom.Listener, Observer
{
    /**
     * Assigned in onCreate and looked up again in setTicketsTabNotification; tab children 0, 1 and
     * 3 get their click listeners from this class.
     */
    public CustomFragmentTabHost tabHost;
    /**
     * Shared cart taken from the application object; the drawer, the badge and the reservation
     * request all read from it.
     */
    public CartManager cartManager;
    public Toolbar baseToolbar;
    public SearchView searchView = null;
    public MenuItem itemSearch, itemShoppingCard, itemLocation;
    public TextView countTV,tvTotalPrice;
    public RelativeLayout counterPanel;
    public int counter = 0;
    /**
     * List taken from cartManager.getOrderItems in onCreate; initCounter reads its size.
     */
    public ArrayList<OrderItem> orderItems;
    public DrawerLayout drawerLayout;
    public ImageView ivArrowToolbar;
    public TextView tvScreenTitle;
    public Toolbar extraToolbar;
    public RelativeLayout containerOfFragment,notificationContainerTicket;
    public ProgressBarCustomDialog progressBarDialog;
    /**
     * Seat ids returned by the reservation call; when the list is non-empty, each id is removed
     * from the cart and listed in the error dialog.
     */
    public ArrayList<Integer> reservedEventSeats = new ArrayList<>();
    public TextView tvNotificationTicketCounter;
    /**
     * Rebuilt for each non-empty reservation result, with one newline plus one EventSeatsFormat
     * line per returned seat.
     */
    public String reservedSeatsMessage;
    /**
     * Fragment tags used with findFragmentByTag; a fragment added under any other tag is invisible
     * to these lookups.
     */
    private static final String EVENTS_TAB = "Events";
    private static final String EventDetailsKey = "EventDetails";
    private static final String EventTicketKey = "EventTicket";
    private static final String ForgotPasswordFragmentKey = "ForgotPassword";
    private static final String SignUpFragmentKey = "SignUp";
    private static final String EditPasswordFragmentKey = "EditPassword";
    private static final String EditProfileFragmentKey = "EditProfile";
    private static final String OrderDetailsFragmentKey = "OrderDetails";
    private RelativeLayout sideBarContainer;
    private FrameLayoutCustom viewDetectKeyboard;
    private RecyclerView ordersView;
    private TextView tvNoOrderItems;
    private ImageView deleteOrders;
    private ImageView doneView;
    private LinearLayout byCard;
    private SidebarAdapter ordersAdapter;
    private RelativeLayout ordersLayout;
    private Context context;
    private KartiMKApplication kartiMKApplication;
    /**
     * Set by the customer-logged broadcast and consumed in onResume, so the tabs are rebuilt once
     * the activity is in front again.
     */
    private boolean isAppNotifyForCustomer = false;
    /**
     * Intent extra flag; onResume resets it to false after showing the tickets badge, so a later
     * resume does not show the badge again.
     */
    private static final String keyNotificationTicketTab = "NotificationTicketTab";
    /**
     * Three placeholders, filled in seat, row, zone-name order by makeReservationForEventSeat.
     */
    private static final String EventSeatsFormat = "седиште: %s, ред: %s, зона: %s" ;
    /**
     * Static, so it reflects this activity's lifetime for the whole process: true from onCreate
     * until onDestroy.
     */
    public static boolean isAppAlive = false;
    /**
     * Kept in fields so onDestroy can unregister these same instances from LocalBroadcastManager.
     */
    private BroadcastReceiver cartAddedReceiver, cartRemovedReceiver, customerLoggedReceiver;

    /**
     * Events tab click. If the plain events list is showing with no detail or ticket fragment
     * above it, the tap scrolls the list to the top. Otherwise the stacked fragments are dropped
     * and tab 0 is selected.
     */
    public View.OnClickListener tabWidgetClickEvents = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            EventsFragment eventsFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAB);

            EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentByTag(EventDetailsKey);

            EventTicketsFragment eventTicketsFragment = (EventTicketsFragment) getSupportFragmentManager().findFragmentByTag(EventTicketKey);

            if (eventsFragment != null && eventsFragment.isVisible() && eventDetailsFragment == null && eventTicketsFragment == null)
            {
                eventsFragment.moveListToTop();
            }
            else
            {
                // The application-held fragment lists are trimmed first, so the events fragment
                // can restore its action bar before the manager transactions run.
                clearCurrentFragment();

                clearFragmentFromMemory();

                // Replacing the tab child's click listener takes away the widget's own tab switch,
                // so each custom listener has to select its tab explicitly.
                tabHost.setCurrentTab(0);
            }
        }
    };

    /**
     * Login/profile tab click: removes any forgot-password, sign-up, edit-password or edit-profile
     * fragment found by tag, each in its own commit, then selects tab 1.
     */
    public View.OnClickListener tabWidgetClickLoginProfile = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            FragmentManager manager = getSupportFragmentManager();

            ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) getSupportFragmentManager().findFragmentByTag(ForgotPasswordFragmentKey);

            if (forgotPasswordFragment != null)
            {
                // commit is asynchronous, so the removal runs after this handler returns,
                // alongside the tab switch.
                manager.beginTransaction().remove(forgotPasswordFragment).commit();
            }

            SignUpFragment signUpFragment = (SignUpFragment) getSupportFragmentManager().findFragmentByTag(SignUpFragmentKey);

            if (signUpFragment != null)
            {
                manager.beginTransaction().remove(signUpFragment).commit();
            }

            EditPasswordFragment editPasswordFragment = (EditPasswordFragment) getSupportFragmentManager().findFragmentByTag(EditPasswordFragmentKey);

            if (editPasswordFragment != null)
            {
                manager.beginTransaction().remove(editPasswordFragment).commit();
            }

            EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag(EditProfileFragmentKey);

            if (editProfileFragment != null)
            {
                manager.beginTransaction().remove(editProfileFragment).commit();
            }

            tabHost.setCurrentTab(1);
        }
    };

    /**
     * Orders tab click: removes an order-details fragment if one exists, then selects tab 3.
     */
    public View.OnClickListener tabWidgetClickOrders = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            FragmentManager manager = getSupportFragmentManager();

            OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailsFragmentKey);

            if (orderDetailsFragment != null)
            {
                manager.beginTransaction().remove(orderDetailsFragment).commit();
            }

            tabHost.setCurrentTab(3);
        }
    };

    /**
     * Arrow icon listener installed by setupActionBar; it hands every tap to backClick.
     */
    private View.OnClickListener ivArrowToolbarClickLitener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            backClick();
        }
    };
    /**
     * Buy button in the drawer. An empty cart or a missing network connection produces a toast.
     * Otherwise the progress dialog is shown before the reservation call, and the reservation
     * callbacks dismiss it.
     */
    private View.OnClickListener byCardListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            if (cartManager.orderItems.size() == 0)
            {
                Util.createToastMessage(getApplicationContext(), getString( R.string.add_tickets_in_your_cart_in_order_to_buy));
            }
            else
            {
                if (!InternetConnectivityUtil.isNetworkAvailable(context))
                {
                    Util.createToastMessage(getApplicationContext(), getResources().getString(R.string.no_internet_connection));
                }
                else
                {
                    progressBarDialog.show();

                    makeReservationForEventSeat();
                }
            }
        }
    };

    /**
     * Delete-all icon: after the user confirms, it empties the cart, sends both removal broadcasts
     * with no payload and refreshes the drawer.
     */
    View.OnClickListener deleteOrdersListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Util.showDialog(

                    context.getResources().getString(R.string.delete), context.getResources().getString(R.string.delete_all_message), view.getContext(),
                    new IDialogResponse()
                    {
                        @Override
                        public void confirm()
                        {
                            cartManager.deleteAllOrders();

                            // This is the same action name that cartRemovedReceiver listens for;
                            // that receiver refreshes the badge and notifies the seat observers.
                            BroadcastUtil.broadcast(context,"NotifyCartRemovedOrder",null);

                            BroadcastUtil.broadcast(context,"OrderItemRemovedNotification",null);

                            setContentSideBar();

                        }

                        @Override
                        public void notConfirm()
                        {
                        }
                    });
        }
    };

    /**
     * Done icon on the extra toolbar: slides the tickets fragment away, shows the tab bar again
     * and unlocks the drawer. With no tickets fragment, only the unlock runs.
     */
    View.OnClickListener doneExtraTicketSelect = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            FragmentManager manager = getSupportFragmentManager();

            EventTicketsFragment eventTicketsFragment = (EventTicketsFragment) manager.findFragmentByTag(EventTicketKey);

            if (eventTicketsFragment != null)
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // The tab bar is hidden while tickets are being chosen and is made visible again
                // here.
                tabHost.getTabWidget().setVisibility(View.VISIBLE);

                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);

                transaction.remove(eventTicketsFragment);

                transaction.commit();
            }

            if (eventTicketsFragment != null)
            {
                // Also pops the top back stack entry; the pop is asynchronous, like the commit.
                manager.popBackStack();
            }

            unLockDrawer();
        }
    };

    /**
     * Wraps the base context with Calligraphy's wrapper, so views inflated by this activity go
     * through the library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Order matters here. The sidebar layout is added to its container and cartManager is assigned
     * before setupSideBar and setContentSideBar run, because those methods look up views through
     * drawerLayout and read the cart.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity);

        context = this;

        kartiMKApplication = (KartiMKApplication) getApplication();

        tabHost = findViewById(android.R.id.tabhost);

        drawerLayout = findViewById(R.id.navigation_drawer);

        containerOfFragment = findViewById(R.id.containerOfFragment);

        sideBarContainer =  findViewById(R.id.sideBarContainer);

        isAppAlive = true;

        // Inflated without a parent and then added, so the drawer's views exist before
        // setupSideBar searches for them.
        View inflatedLayout = getLayoutInflater().inflate(R.layout.side_bar_content, null, false);

        sideBarContainer.addView(inflatedLayout);

        cartManager = kartiMKApplication.cartManager;

        orderItems = cartManager.getOrderItems();

        setupToolbar();

        setupSideBar();

        setContentSideBar();

        // Tab children 0, 1 and 3 get custom listeners; child 2 keeps the tab widget's default
        // handling.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(tabWidgetClickEvents);

        tabHost.getTabWidget().getChildAt(1).setOnClickListener(tabWidgetClickLoginProfile);

        tabHost.getTabWidget().getChildAt(3).setOnClickListener(tabWidgetClickOrders);

        // Created once and reused by every checkout attempt from the buy button.
        progressBarDialog = new ProgressBarCustomDialog(this);

        viewDetectKeyboard = findViewById(R.id.viewDetectKeyboard);

        // The frame calls onSoftKeyboardShown, which hides the whole tab host while the keyboard
        // is up.
        viewDetectKeyboard.setListener(this);

        // Registers for expiration notices until onDestroy. update() reacts only when the
        // notifier is a CookieNotifier.
        kartiMKApplication.getExpirationObserver().addObserver(this);


        // Opening the drawer hides the keyboard. Closing it resets any open swipe rows in the cart
        // list and, if the tickets fragment is attached, calls its lockDrawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View v, float s)
            {

            }

            @Override
            public void onDrawerOpened(View v)
            {
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View v)
            {
                ordersAdapter.clearSwipeLayout();

                EventTicketsFragment eventTicketsFragment = (EventTicketsFragment) getSupportFragmentManager().findFragmentByTag(EventTicketKey);

                if (eventTicketsFragment != null)
                {
                    eventTicketsFragment.lockDrawer();
                }
            }

            @Override
            public void onDrawerStateChanged(int v)
            {
            }
        });

        // Receivers are registered last, after the adapter and views they refresh already exist.
        setupNotifications();
    }

    /**
     * Registers three receivers through BroadcastUtil and keeps each instance in a field for
     * onDestroy.
     */
    private void setupNotifications()
    {
        BroadcastUtil.recieveNotification(context, "NotifyCartAddedOrder", cartAddedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                initCounter();

                setContentSideBar();

                // The tooltip appears only when the cart holds exactly one item: adding a first
                // ticket shows it, adding a second does not.
                if (cartManager.orderItems.size() == 1)
                {
                    if(itemShoppingCard == null)
                    {
                        // Before the options menu exists there is no cart icon to anchor the
                        // tooltip.
                        return;
                    }

                    showTooltip(itemShoppingCard.getActionView(), getString(R.string.hint_tooltip_message));
                }
            }
        });

        BroadcastUtil.recieveNotification(context, "NotifyCartRemovedOrder", cartRemovedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                initCounter();

                setContentSideBar();

                // Seat observers held by the application are notified after each removal.
                kartiMKApplication.getSeatObserver().notifySeat();
            }
        });

        BroadcastUtil.recieveNotification(context, "CustomerLoggedNotification", customerLoggedReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                isAppNotifyForCustomer = true;
            }
        });

    }

    /**
     * Each resume refreshes the drawer and notifies the seat observers, so cart changes made while
     * another screen was in front are shown.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        setContentSideBar();

        kartiMKApplication.getSeatObserver().notifySeat();

        if (isAppNotifyForCustomer)
        {
            // After a login broadcast, the tabs are rebuilt with the profile variant at index 1;
            // clearing the flag keeps the rebuild to once per login.
            tabHost.clearAllTabs();

            tabHost.setupTabsWithProfile(1);

            isAppNotifyForCustomer = false;
        }

        if(getIntent().getBooleanExtra(keyNotificationTicketTab,false))
        {
            // The badge shows "!" whatever the count is; the count only decides whether it appears
            // at all, and zero does nothing.
            setTicketsTabNotification(KartiMKApplication.notificationModels.size());

            getIntent().putExtra(keyNotificationTicketTab,false);
        }
    }

    /**
     * Finds both toolbars, wires the done icon and installs baseToolbar as the support action bar
     * with an empty title; the visible title lives in the screenTitle text view.
     */
    public void setupToolbar()
    {
        baseToolbar = findViewById(R.id.toolbar);

        extraToolbar = findViewById(R.id.extraToolbar);

        doneView = findViewById(R.id.doneView);

        doneView.setOnClickListener(doneExtraTicketSelect);

        tvScreenTitle = baseToolbar.findViewById(R.id.screenTitle);

        ivArrowToolbar = baseToolbar.findViewById(R.id.ivArrowToolbar);

        baseToolbar.setTitle("");

        setSupportActionBar(baseToolbar);
    }

    /**
     * Toggles the right-hand drawer from the cart icon, hiding the keyboard first.
     */
    public void clickedSideBar()
    {
        hideKeyboard();

        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else
        {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * hideSoftInputFromWindow needs a window token, so when no view has focus the method returns
     * without hiding anything.
     */
    public void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View view = getCurrentFocus();

        if (view == null)
        {
            return;
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rebuilds the menu on each call. itemShoppingCard is non-null only from this point on, which
     * is why initCounter and the cart-added receiver check it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.clear();

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.menu_main, menu);

        itemShoppingCard = menu.findItem(R.id.mShoppingCard);

        // The cart item uses a custom action view that holds the badge; its clicks go to the
        // listener set below.
        MenuItemCompat.setActionView(itemShoppingCard, R.layout.feed_update_count);

        itemSearch = menu.findItem(R.id.mSearch);

        itemLocation = menu.findItem(R.id.mLocation);

        Util.setIconToolbarSize(this, itemSearch, R.drawable.search);

        itemShoppingCard.getActionView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickedSideBar();
            }
        });

        setupActionBar();

        initCounter();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Refreshes the cart badge. It returns early while the menu does not exist yet. Otherwise
     * cartManager.countOrderItem decides: for example, 3 shows the panel reading "3" with a
     * scale-up animation, and 0 hides the panel.
     */
    public void initCounter()
    {
        if(itemShoppingCard == null)
        {
            return;
        }

        counterPanel = (RelativeLayout) itemShoppingCard.getActionView().findViewById(R.id.counterValuePanel);

        countTV = (TextView) itemShoppingCard.getActionView().findViewById(R.id.count);

        counter = orderItems.size();

        int count = cartManager.countOrderItem();

        if(count != 0)
        {
            counterPanel.setVisibility(View.VISIBLE);

            countTV.setText(String.valueOf(count));

            Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);

            counterPanel.setAnimation(scaleUp);
        }
        else
        {
            counterPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the fragment container down by the theme's actionBarSize so content sits below the
     * toolbar; for example, 56dp at density 3 becomes a 168 px top margin. If the attribute does
     * not resolve, the margin stays 0.
     */
    public void setupActionBar()
    {
        baseToolbar.setVisibility(View.VISIBLE);

        TypedValue tv = new TypedValue();

        int actionBarHeight = 0;

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // The cast requires the container's parent to be a FrameLayout; any other parent type
        // makes it throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerOfFragment.getLayoutParams();

        layoutParams.setMargins(0, actionBarHeight, 0, 0);

        containerOfFragment.setLayoutParams(layoutParams);

        tvScreenTitle.setVisibility(View.VISIBLE);

        // The base state hides the back arrow. The listener is still attached, so when a screen
        // shows the arrow, its taps reach backClick.
        ivArrowToolbar.setVisibility(View.GONE);

        ivArrowToolbar.setOnClickListener(ivArrowToolbarClickLitener);
    }

    /**
     * Back key: an open drawer is closed and the key is consumed. Otherwise the drawer is
     * unlocked, one level of tracked fragments is cleared, the tab bar is shown and default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {
                drawerLayout.closeDrawer(Gravity.RIGHT);

                return true;
            }

            unLockDrawer();

            clearCurrentFragment();

            if (tabHost.getTabWidget().getVisibility() == View.GONE)
            {
                tabHost.getTabWidget().setVisibility(View.VISIBLE);
            }

            return super.onKeyDown(keyCode, event);
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Pops tracked fragments from the application's lists and restores the action bar of the
     * screen that becomes visible. The cart list is checked before the details list, and when both
     * are non-empty, both are removed in the same call.
     */
    private void clearCurrentFragment()
    {
        ArrayList<Fragment> eventDetailsFragment = KartiMKApplication.getInstance().getEventDetails();

        ArrayList<Fragment> cardFragment = KartiMKApplication.getInstance().getCartFragments();

        if (cardFragment.size() != 0)
        {
            KartiMKApplication.getInstance().removeCartFragment();

            EventDetailsFragment eventDetailsFragmentCurrent = (EventDetailsFragment) getSupportFragmentManager().findFragmentByTag(EventDetailsKey);

            if (eventDetailsFragmentCurrent != null)
            {
                eventDetailsFragmentCurrent.setupActionBar();
            }
        }

        if (eventDetailsFragment.size() != 0)
        {
            KartiMKApplication.getInstance().removeEventDetailsFragment();

            BaseFragment eventsFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAB);

            if (eventsFragment != null)
            {
                eventsFragment.setupActionBar();
            }
        }
    }

    /**
     * Removes the detail and ticket fragments from the manager and pops one back stack entry for
     * each one found; with both present, that means two pops.
     */
    private void clearFragmentFromMemory()
    {
        FragmentManager manager = getSupportFragmentManager();

        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) manager.findFragmentByTag(EventDetailsKey);

        if (eventDetailsFragment != null)
        {
            manager.beginTransaction().remove(eventDetailsFragment).commit();

            manager.popBackStack();
        }

        EventTicketsFragment eventTicketsFragment = (EventTicketsFragment) manager.findFragmentByTag(EventTicketKey);

        if (eventTicketsFragment != null)
        {
            manager.beginTransaction().remove(eventTicketsFragment).commit();

            manager.popBackStack();
        }
    }

    /**
     * Finds the drawer views added in onCreate, wires the delete and buy controls, and gives the
     * list a sticky-header layout with adapter groups from cartManager.addOrderGroupItems.
     */
    public void setupSideBar()
    {
        ordersView = drawerLayout.findViewById(R.id.rvOrders);

        tvNoOrderItems = drawerLayout.findViewById(R.id.noOrderItems);

        deleteOrders = drawerLayout.findViewById(R.id.delete_all);

        tvTotalPrice = drawerLayout.findViewById(R.id.tvTotalPrice);

        byCard = drawerLayout.findViewById(R.id.byCardView);

        ordersLayout = drawerLayout.findViewById(R.id.ordersLayout);

        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // panel are consumed by it instead of reaching views beneath.
        ordersLayout.setOnClickListener(null);

        deleteOrders.setOnClickListener(deleteOrdersListener);

        byCard.setOnClickListener(byCardListener);

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();

        ordersView.setLayoutManager(layoutManager);

        ordersAdapter = new SidebarAdapter(this);

        ordersAdapter.addOrderItemGroup(cartManager.addOrderGroupItems());

        ordersView.setAdapter(ordersAdapter);
    }

    /**
     * Shows either the empty-state text or the delete icon and list, depending on cart size, then
     * always re-feeds the adapter so it matches the cart.
     */
    public void setContentSideBar()
    {
        if (cartManager.orderItems.size() == 0)
        {
            tvNoOrderItems.setVisibility(View.VISIBLE);

            deleteOrders.setVisibility(View.GONE);

            ordersView.setVisibility(View.GONE);
        }
        else
        {
            tvNoOrderItems.setVisibility(View.GONE);

            deleteOrders.setVisibility(View.VISIBLE);

            ordersView.setVisibility(View.VISIBLE);
        }

        ordersAdapter.addOrderItemGroup(cartManager.addOrderGroupItems());
    }

    /**
     * Sends the cart's seat ids for reservation. An empty result opens BuyActivity for a logged-in
     * customer or LoginBuyActivity otherwise. A non-empty result removes the returned seats from
     * the cart and lists them in an error dialog.
     */
    public void makeReservationForEventSeat()
    {
        OrderService orderService = new OrderService();

        MakeReservationForEventSeatsInput makeReservationForEventSeatsInput = new MakeReservationForEventSeatsInput(cartManager.getEventSeatId());

        try
        {
            orderService.makeReservationForEventSeats(makeReservationForEventSeatsInput, new IResponseCallback()
            {
                @Override
                public void onSuccess(Object result)
                {
                    reservedEventSeats = (ArrayList) result;

                    if (reservedEventSeats.size() == 0)
                    {
                        if (Util.getCustomer() != null && Util.isCustomerLogin())
                        {
                            Intent intent = new Intent(context, BuyActivity.class);

                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(context, LoginBuyActivity.class);

                            startActivity(intent);
                        }

                        // The Handler binds to the looper of the thread running onSuccess; the
                        // worker thread only posts the drawer close and the dialog dismiss back to
                        // it, so both run after startActivity has been called.
                        final Handler handler = new Handler();

                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                handler.post(new Runnable()
                                {
                                    public void run()
                                    {
                                        drawerLayout.closeDrawer(Gravity.RIGHT);

                                        progressBarDialog.dismiss();
                                    }
                                });
                            }
                        });

                        thread.start();
                    }
                    else
                    {
                        progressBarDialog.dismiss();

                        reservedSeatsMessage = "";

                        for (int i = 0; i < reservedEventSeats.size(); i++)
                        {
                            // The item is looked up before removeOrderItem because it is needed
                            // for the message text and the broadcast payload after it leaves the
                            // cart.
                            OrderItem orderItem = cartManager.getOrderItemByEventSeatId(String.valueOf(reservedEventSeats.get(i)));

                            // For example, returned ids [17, 42] produce two lines, each preceded
                            // by a newline, appended under the reserved_seats string.
                            reservedSeatsMessage += "\n" + String.format(EventSeatsFormat,
                                    String.valueOf(orderItem.eventSeat.Seat.Seat),
                                    String.valueOf(orderItem.eventSeat.Seat.Row),
                                    String.valueOf(orderItem.eventSeat.Seat.objectMapZoneCompact.NameSecond));

                            cartManager.removeOrderItem(String.valueOf(reservedEventSeats.get(i)));

                            BroadcastUtil.broadcast(context,"NotifyCartRemovedOrder",orderItem.eventSeat);

                            BroadcastUtil.broadcast(context,"OrderItemRemovedNotification",orderItem.eventSeat);

                            // Called once per removed seat, so the drawer updates after each
                            // removal.
                            setContentSideBar();
                        }

                        String makeReservation = getString(R.string.reserved_seats) + reservedSeatsMessage;

                        startErrorDialog(makeReservation);
                    }
                }

                @Override
                public void onError(CustomError error)
                {
                    progressBarDialog.dismiss();

                    Util.createToastMessage(context, getResources().getString(R.string.error_try_again));
                }
            });
        }
        catch (JSONException e)
        {
            // A JSONException thrown while building the request is only printed here.
            e.printStackTrace();
        }
    }

    /**
     * Shows a message in a custom layout on a transparent window. The text scrolls for long lists,
     * and touches outside do not dismiss the dialog, so the OK button is the way to close it.
     */
    private void startErrorDialog(String error)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_error, null);

        Button dialogButton = dialogView.findViewById(R.id.buttonOk);

        TextView message = dialogView.findViewById(R.id.errors);

        message.setMovementMethod(new ScrollingMovementMethod());

        message.setText(error);

        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();

        // The click listener is attached after show() and closes the dialog through the final
        // alertDialog reference.
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    /**
     * Hides the whole tab host while the soft keyboard is visible and restores it once the
     * keyboard is hidden.
     */
    @Override
    public void onSoftKeyboardShown(boolean isShowing)
    {
        if (isShowing)
        {
            tabHost.setVisibility(View.GONE);
        }
        else
        {
            tabHost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty in this class. The toolbar arrow calls it, so a subclass can override it to act on
     * arrow taps.
     */
    public void backClick()
    {


    }

    /**
     * Rebuilds the tabs in the logged-out layout; update clears the existing tabs before calling
     * it.
     */
    public void setDefaultView()
    {
        tabHost.setupTabsWithLogin();
    }

    /**
     * Only updates from a CookieNotifier have any effect: the tabs return to the login layout, and
     * the customer is logged out when Util.isCustomerLogin is false.
     */
    @Override
    public void update(Observable observable, Object o)
    {
        if (observable instanceof CookieNotifier)
        {
            tabHost.clearAllTabs();

            setDefaultView();

            if (!Util.isCustomerLogin())
            {
                Util.logoutCustomer();
            }
        }
    }

    /**
     * LOCK_MODE_LOCKED_OPEN holds the drawer open and keeps user gestures from closing it;
     * dispatchTouchEvent, the back key and the done icon undo this.
     */
    public void lockDrawer()
    {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    public void unLockDrawer()
    {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Set when an ACTION_UP lands outside the open drawer and the toolbar; it stays set until the
     * next ACTION_DOWN.
     */
    boolean isOutSideClicked;

    /**
     * While the drawer is open, each finger lift is hit-tested against the sidebar and toolbar
     * rectangles. A lift outside both unlocks the drawer and resets the swipe rows before normal
     * dispatch, and the flag is cleared on the next press. While the drawer is closed, a lift
     * passes straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {

                // The window rectangles of the sidebar and the toolbar are compared with the event
                // coordinates. A touch inside either one counts as inside.
                View v = findViewById(R.id.sideBarContainer);

                int[] location = new int[2];

                v.getLocationInWindow(location);

                // For example, a sidebar at window position (400, 0) sized 680 by 1800 gives
                // Rect(400, 0, 1080, 1800); a lift at x 150, y 900 falls outside it and, being
                // below the toolbar, outside that rectangle too.
                Rect rect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());

                View b = findViewById(R.id.toolbar);

                int[] locationBase = new int[2];

                b.getLocationInWindow(locationBase);

                Rect rectBase = new Rect(locationBase[0], locationBase[1], locationBase[0] + b.getWidth(), locationBase[1] + b.getHeight());

                if (rect.contains((int) event.getX(), (int) event.getY()) || rectBase.contains((int) event.getX(), (int) event.getY()))
                {
                    isOutSideClicked = false;
                }
                else
                {
                    isOutSideClicked = true;
                }
            }
            else
            {
                return super.dispatchTouchEvent(event);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN && isOutSideClicked)
        {
            isOutSideClicked = false;

            return super.dispatchTouchEvent(event);
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE && isOutSideClicked)
        {
            // Moves after an outside lift pass through without repeating the unlock.
            return super.dispatchTouchEvent(event);
        }

        // Reached for ACTION_UP while the drawer is open, and for any other action that did not
        // return above.
        if (isOutSideClicked)
        {
            unLockDrawer();

            ordersAdapter.clearSwipeLayout();
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Anchors the tooltip below the given view (the cart action view when called from the
     * cart-added receiver), with the text in the layout's tvTooltip and an arrow tinted
     * textColorPrimary.
     */
    private void showTooltip(View anchorView, String text)
    {
        new SimpleTooltip.Builder(context).anchorView(anchorView).arrowDirection(1).contentView(R.layout.tooltip_view, R.id.tvTooltip).text(text).transparentOverlay(false).gravity(Gravity.BOTTOM).arrowHeight(50.0F).arrowWidth(55.0F).margin(10.0F).arrowColor(ContextCompat.getColor(context, R.color.textColorPrimary)).build().show();
    }

    /**
     * Shows the ticket tab badge with a "!" mark and a scale-up animation; a count of 0 returns
     * before any view lookup.
     */
    public void setTicketsTabNotification(int count)
    {
        if(count == 0)
        {
            return;
        }

        tabHost = findViewById(android.R.id.tabhost);

        notificationContainerTicket = tabHost.findViewById(R.id.notificationContainerTicket);

        notificationContainerTicket.setVisibility(View.VISIBLE);

        tvNotificationTicketCounter =  tabHost.findViewById(R.id.tvNotificationTicketCounter);

        tvNotificationTicketCounter.setText("!");

        Animation scaleUp = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale_up);

        notificationContainerTicket.setAnimation(scaleUp);

        tvNotificationTicketCounter.setAnimation(scaleUp);
    }

    /**
     * Clears stored ticket notifications through NotificationUtil and hides the badge; the badge
     * is looked up again here, so this works even if setTicketsTabNotification never ran.
     */
    public void clearTicketsTabNotification()
    {
        new NotificationUtil().clearTicketNotifications();

        notificationContainerTicket = tabHost.findViewById(R.id.notificationContainerTicket);

        notificationContainerTicket.setVisibility(View.GONE);
    }

    /**
     * Undoes the registrations made in onCreate: the expiration observer and the three receivers.
     * isAppAlive is cleared first.
     */
    @Override
    protected void onDestroy()
    {
        isAppAlive = false;

        kartiMKApplication.getExpirationObserver().deleteObserver(this);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(cartAddedReceiver);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(cartRemovedReceiver);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(customerLoggedReceiver);

        super.onDestroy();
    }
}
