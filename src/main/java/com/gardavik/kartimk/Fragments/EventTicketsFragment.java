/*
 * Shows the ticket choices for one event and lets the user add or remove tickets in the shared
 * cart, either as ordinary tickets or, when the extra flag is set, as extra tickets. Setup reads
 * the event from the arguments and reloads it from EventService, then fetches the event's map
 * zones and shows the first. A numbered zone loads its rows into an expandable grid and loads
 * seats row by row when a row expands. An unnumbered zone uses a plus and minus counter that is
 * backed by CartManager. Broadcasts about cart changes keep the counter and any expanded rows in
 * step with the cart. A zone picker activity and the arrow buttons move between zones.
 */
package com.gardavik.kartimk.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ImageMapDialog;
import com.gardavik.kartimk.Activities.ProgressBarCustomDialog;
import com.gardavik.kartimk.Activities.ZoneDialogActivity;
import com.gardavik.kartimk.Adapter.RowAdapter;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.Input.EventDetailsInput;
import com.gardavik.kartimk.Models.Input.GetMapZonesForEventInput;
import com.gardavik.kartimk.Models.Input.GetRowsForZoneInput;
import com.gardavik.kartimk.Models.Input.GetSeatsForRowByEventFilter;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.Models.ObjectMapZoneRow;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.EventService;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class EventTicketsFragment extends BaseFragment {
    /**
     * Tag under which the extra-ticket copy of this fragment is added to the fragment manager.
     */
    private static final String EventTicketKey = "EventTicket";
    private static final String objectEvent = "EventObject";
    private static final String zoneObject = "Object";
    private static final String extraKey = "extra";
    /**
     * Name of the private SharedPreferences file that holds the zone list as JSON before the zone
     * picker starts.
     */
    private static final String zoneSharedPreference = "ZonePreference";
    private static final String keyMapZones = "mapZones";
    /**
     * Fills in the extra-ticket banner from ExtraTicketStart and NumberOfExtraTickets, so 4 and 2
     * give "4 + 2".
     */
    private static final String formatExtra = "%s + %s";
    /**
     * Price label format; setNotNumeratedViews passes the whole-number price, so 350 becomes "350
     * MKD.".
     */
    private static final String formatCurency = "%s MKD.";
    /**
     * Position of currentZone within zones. The arrow handlers and onActivityResult refresh it
     * through setCurrentZoneIndex before reading it.
     */
    public int currentZoneIndex = 0;
    public View rootView;
    @Nullable
    @BindView(R.id.tvPriceTicket)
    TextView priceTextView;
    @Nullable
    @BindView(R.id.tvNumTicket)
    TextView numTicketTextView;
    @Nullable
    @BindView(R.id.right_arrow)
    ImageView incrementTicketNumberButton;
    @Nullable
    @BindView(R.id.soldOutView)
    LinearLayout soldOutView;
    @Nullable
    @BindView(R.id.numeratedView)
    LinearLayout numeratedView;
    @Nullable
    @BindView(R.id.notAvailableView)
    LinearLayout notAvailableView;
    @Nullable
    @BindView(R.id.notNumeratedView)
    LinearLayout notNumeratedView;
    @Nullable
    @BindView(R.id.zoneLayout)
    LinearLayout zoneView;
    @Nullable
    @BindView(R.id.noZones)
    TextView noZones;
    @Nullable
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @Nullable
    @BindView(R.id.zoneNameTextView)
    TextView zoneTextView;
    @Nullable
    @BindView(R.id.eventTextView)
    TextView titleTextView;

    @Nullable
    @BindView(R.id.left_arrow)
    ImageView decrementTicketNumberButton;

    @Nullable
    @BindView(R.id.right_arrow_zone)
    ImageView nextZoneButton;
    @Nullable
    @BindView(R.id.left_arrow_zone)
    ImageView previousZoneButton;
    @Nullable
    @BindView(R.id.rowLoader)
    LinearLayout rowLoader;

    @Nullable
    @BindView(R.id.recyclerViewRow)
    RecyclerView recyclerViewRow;
    /**
     * These three fields are bound to the fragment layout, but startAlertDialog points them at
     * views inside each new alert dialog.
     */
    @Nullable
    @BindView(R.id.titleError)
    TextView textViewLatoBold;
    @Nullable
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @Nullable
    @BindView(R.id.errors)
    TextView messageView;
    @Nullable
    @BindView(R.id.numberOfExtra)
    TextView numberOfExtra;
    @Nullable
    @BindView(R.id.extraView)
    RelativeLayout extraView;
    /**
     * Made anew for each numbered zone in getRowsForCurrentZone; it stays null until the first
     * numbered zone loads rows, and the broadcast receivers check for that.
     */
    private RowAdapter rowAdapter;
    private Context context;
    private ObjectMapZone currentZone;
    private Event event;
    private ArrayList<ObjectMapZone> zones;
    /**
     * Count in the cart for the current unnumbered zone, counting extra tickets in extra mode and
     * ordinary tickets otherwise; the minus button does nothing while this is 0 or less.
     */
    private int currentNumberOfNotNumeratedSeats;
    private CartManager cartManager;
    /**
     * True when the fragment was opened to pick extra tickets; it picks which cart counts,
     * removals and toolbars are used, and whether request inputs carry the cart's order items.
     */
    private boolean extra;
    private ProgressBarCustomDialog progressBarCustomDialog;

    /**
     * Opens the event's map image in a dialog, and only when a network is available.
     */
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                return;
            }

            ImageMapDialog dialog = new ImageMapDialog(context, event.objectMap);
            dialog.show();
        }
    };

    public BroadcastReceiver receiverAdd;
    public BroadcastReceiver receiverRemove;

    /**
     * Opens the zone picker activity. It needs zones to be loaded already, because it serializes
     * them to JSON first.
     */
    View.OnClickListener zoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                return;
            }

            String mapZones = Util.ObjectToJSONString(zones);
            // commit writes synchronously, so the zone JSON is stored before the picker activity
            // starts.
            SharedPreferences.Editor editor = context.getSharedPreferences(zoneSharedPreference, context.MODE_PRIVATE).edit();
            editor.putString(keyMapZones, mapZones);
            editor.commit();

            Intent intent = new Intent(KartiMKApplication.getInstance(), ZoneDialogActivity.class);
            // Request code 2 is the case onActivityResult handles, reading the chosen zone back
            // from the result intent.
            startActivityForResult(intent, 2);
            // Disabled so the picker cannot be opened twice; onActivityResult, or
            // setCurrentMapZone through its view setup, enables it again.
            zoneTextView.setEnabled(false);

        }
    };

    /**
     * The event travels as a Serializable argument; setupViewOfFragment reads both values back
     * under the same keys.
     */
    public static EventTicketsFragment newInstance(Event event, boolean extra) {
        EventTicketsFragment fragment = new EventTicketsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(objectEvent, event);
        bundle.putBoolean(extraKey, extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();
        // The host must be a BaseActivity, since the cart manager, drawer, toolbars and tab host
        // are all read through this cast.
        context = getContext();
        cartManager = ((BaseActivity) context).cartManager;
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_event_tickets, null, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // baseContainer comes from BaseFragment; the screen's layout is added into it instead of
        // being returned as the fragment's view.
        baseContainer.addView(rootView);
        ButterKnife.bind(this, rootView);

        extra = getArguments().getBoolean(extraKey);
        event = (Event) getArguments().getSerializable(objectEvent);

        // Without a network connection the method stops after reading the arguments. The progress
        // dialog is then never set, and no listeners are attached.
        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
            Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));

            return;
        }

        progressBarCustomDialog = new ProgressBarCustomDialog(context);

        // These labels show the argument copy of the event at first; getEventById swaps in the
        // fetched event and refreshes the date.
        titleTextView.setText(event.NameSecond);
        timeTextView.setText(event.Date);

        recyclerViewRow.setNestedScrollingEnabled(false);
        zoneTextView.setOnClickListener(zoneClickListener);

        getEventById(event);

        // Called after the event request has been started, so the drawer lock does not wait for
        // the response.
        lockDrawer();
    }

    /**
     * In extra mode the navigation drawer is locked closed, so it cannot be opened while extra
     * tickets are chosen.
     */
    public void lockDrawer() {
        if (extra) {
            ((BaseActivity) context).drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Fetches full event details and then chains to getMapZonesForEvent. That response is also
     * where the broadcast receivers and all button listeners are set up, in setMainView.
     */
    private void getEventById(Event event) {

        progressBarCustomDialog.show();
        EventDetailsInput eventDetailsInput = new EventDetailsInput(event.Id);
        EventService eventService = new EventService();

        try {
            eventService.getEventById(eventDetailsInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Dismissed before the result is checked, so the spinner also goes away on a
                    // null result; getMapZonesForEvent shows it again right away.
                    progressBarCustomDialog.dismiss();
                    if (result != null) {
                        EventTicketsFragment.this.event = (Event) result;
                        timeTextView.setText(EventTicketsFragment.this.event.Date);
                        setMainView();

                        // In extra mode the cart's order items go along with the zone request; in
                        // normal mode null is sent.
                        if (extra) {
                            getMapZonesForEvent(EventTicketsFragment.this.event.Id, cartManager.orderItems);
                        } else {
                            getMapZonesForEvent(EventTicketsFragment.this.event.Id, null);
                        }
                    }
                    // Runs even when result was null, and then checks the event from the
                    // arguments. The banner shows only when both ExtraTicketStart and
                    // NumberOfExtraTickets are non-zero.
                    if (EventTicketsFragment.this.event.ExtraTicketStart != 0 && EventTicketsFragment.this.event.NumberOfExtraTickets != 0) {
                        extraView.setVisibility(View.VISIBLE);
                        numberOfExtra.setText(String.format(formatExtra, EventTicketsFragment.this.event.ExtraTicketStart, EventTicketsFragment.this.event.NumberOfExtraTickets));
                    }


                }

                // On failure only the spinner is dismissed; no zones load and the arrow buttons
                // stay without listeners.
                @Override
                public void onError(CustomError error) {
                    progressBarCustomDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the seat children of every expanded row so that seat views show the latest cart
     * state. Collapsed rows are skipped and rebind when they expand. For example, if rows 0 and 2
     * are expanded with 10 and 8 seats, children 0–9 of row 0 and 0–7 of row 2 are refreshed.
     */
    private void updateRecyclerView() {
        Iterator<Map.Entry<Integer, Boolean>> iterator = rowAdapter.generateExpandedStateMap().entrySet()
                .iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            if (entry.getValue()) {
                int parentIndex = entry.getKey();
                int childSize = rowAdapter.getParentItemList().
                        get(entry.getKey()).getChildItemList().size();
                rowAdapter.notifyChildItemRangeChanged(parentIndex, 0, childSize);
            }
        }
    }

    /**
     * Registers the cart-change receivers and wires the zone arrows and the ticket counter. It
     * runs only after the event loads, so the buttons do nothing before then.
     */
    private void setMainView() {

        // Both receivers do the same work: they refresh expanded seat rows if a grid exists and
        // reread the unnumbered counter from the cart. setNumberOfNonNumeratedCart returns early
        // until a zone is chosen.
        receiverAdd = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (rowAdapter != null) {
                    updateRecyclerView();
                }
                setNumberOfNonNumeratedCart();
            }
        };

        receiverRemove = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (rowAdapter != null) {
                    updateRecyclerView();
                }
                setNumberOfNonNumeratedCart();
            }
        };

        BroadcastUtil.recieveNotification(context, "OrderItemAddedNotification", receiverAdd);
        BroadcastUtil.recieveNotification(context, "OrderItemRemovedNotification", receiverRemove);

        // The first zone loaded is at index 0, so the previous arrow starts hidden.
        previousZoneButton.setVisibility(View.INVISIBLE);
        previousZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                    Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));

                    return;
                }
                // The arrows are disabled while the new zone loads. setCurrentMapZone enables them
                // again, either at once for unavailable or unnumbered zones or in the rows
                // callback for numbered ones.
                setCurrentZoneIndex();
                if (currentZoneIndex > 0) {
                    previousZoneButton.setEnabled(false);
                    nextZoneButton.setEnabled(false);


                    setCurrentMapZone(zones.get(currentZoneIndex - 1));


                }

                nextZoneButton.setVisibility(View.VISIBLE);

                // currentZoneIndex still holds the index from before the move. Going from index 1
                // to 0 makes 1 - 1 == 0, so the previous arrow hides once the first zone is shown.
                if ((currentZoneIndex - 1) == 0) {
                    previousZoneButton.setEnabled(true);
                    nextZoneButton.setEnabled(true);
                    previousZoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        nextZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                    Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));

                    return;
                }

                setCurrentZoneIndex();
                // Compares against the index before the move: with 3 zones at index 1, zone 2
                // loads, and 1 + 2 == 3 then hides the next arrow because the last zone is now
                // shown.
                if (currentZoneIndex < (zones.size() - 1)) {
                    nextZoneButton.setEnabled(false);
                    previousZoneButton.setEnabled(false);
                    setCurrentMapZone(zones.get(currentZoneIndex + 1));
                }

                previousZoneButton.setVisibility(View.VISIBLE);
                if ((currentZoneIndex + 2) == zones.size()) {
                    nextZoneButton.setEnabled(true);
                    previousZoneButton.setEnabled(true);
                    nextZoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Removes one unnumbered ticket for the current zone. In extra mode it removes an extra
        // ticket. In normal mode, when isExtraTicketStillAllow holds for the event, the user must
        // first confirm, and confirming also removes all of the event's extra tickets.
        decrementTicketNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentNumberOfNotNumeratedSeats <= 0) {
                    return;
                } else {
                    if (extra) {
                        cartManager.removeTicketExtraByZoneAndEvent(currentZone.Id, event.Id);
                        BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", null);
                    } else {
                        if (cartManager.isExtraTicketStillAllow(event)) {
                            // Disabled while the confirmation dialog is open, so taps cannot stack
                            // dialogs; both answers enable it again.
                            decrementTicketNumberButton.setEnabled(false);

                            Util.showDialog(context.getResources().getString(R.string.delete), context.getResources().getString(R.string.delete_all_extra), context, new IDialogResponse() {
                                @Override
                                public void confirm() {
                                    cartManager.removeTicketByZoneAndEvent(currentZone.Id, event.Id);
                                    cartManager.removeExtraTicketByEvent(event);
                                    BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", event);
                                    setNumberOfNonNumeratedCart();
                                    decrementTicketNumberButton.setEnabled(true);
                                }

                                @Override
                                public void notConfirm() {
                                    decrementTicketNumberButton.setEnabled(true);
                                }
                            });

                        } else {
                            cartManager.removeTicketByZoneAndEvent(currentZone.Id, event.Id);
                            BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", null);
                        }
                    }

                    // Runs right after the dialog opens, before the user answers; confirm()
                    // rereads the count once the removal is done.
                    setNumberOfNonNumeratedCart();
                }
            }
        });
        // Adds one unnumbered ticket after a chain of checks, in order: cart limit, the high-risk
        // per-event cap, and free seats left in the zone. It then may offer extra tickets or open
        // the extra-ticket screen.
        incrementTicketNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In normal mode a false result from isCartLimitReached ends the click with the
                // maximum-tickets alert, and the maxTicket integer resource is put into the
                // message.
                if (!cartManager.isCartLimitReached() && !extra) {

                    String message = String.format(context.getResources().getString(R.string.your_cart_contains_the_maximum_allowable_number_of_tickets), String.valueOf(context.getResources().getInteger(R.integer.maxTicket)));
                    startAlertDialog(message);

                    return;
                }

                // High-risk events stop exactly at MaxTicketsAllowed: with a cap of 2 and 2
                // tickets for the event in the cart, the alert names the cap and the event.
                if (event.IsHighRisk && cartManager.countTicketsForEvent(event.Id) == event.MaxTicketsAllowed) {
                    String message = String.format(context.getString(R.string.your_cart_contains_the_maximum_allowable_number_of_tickets_for_this_event), String.valueOf(event.MaxTicketsAllowed), event.NameSecond);

                    startAlertDialog(message);
                    return;
                }

                getAllowedNumberOfTicketsForState();

                int countTicketsInCart = cartManager.countTicketForZoneAndEvent(currentZone.Id, event.Id);
                int countExtraTicketsInCart = cartManager.countExtraTicketForZoneAndEvent(currentZone.Id, event.Id);
                // Ordinary and extra tickets for this zone both use FreeSeats: with 5 free seats,
                // 3 ordinary plus 2 extra gives 5, and the click ends with a toast.
                int total = countTicketsInCart + countExtraTicketsInCart;
                if (total == currentZone.FreeSeats) {
                    Util.createToastMessage(context, context.getString(R.string.no_free_tickets_for_this_zone));
                    return;
                }

                // The ordinary ticket is reserved before the extra check below, so this add can be
                // the one that reaches ExtraTicketStart and brings up the extra-ticket offer on
                // the same click.
                if (cartManager.isCartLimitReached() && !extra) {

                    reserveNotNumeratedTicket();

                }

                if (isExtraTicketAllowed()) {
                    incrementTicketNumberButton.setEnabled(false);
                    // On confirm a new extra-mode copy of this fragment is opened for the same
                    // event. It is added over tabcontent with a back-stack entry, the tab bar is
                    // hidden, the right drawer is closed, and the new copy is registered with the
                    // application as the cart fragment.
                    Util.showDialog(context.getResources().getString(R.string.extra), context.getResources().getString(R.string.alert_extra), v.getContext(), new IDialogResponse() {
                        @Override
                        public void confirm() {
                            incrementTicketNumberButton.setEnabled(true);
                            if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                                Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                                return;
                            }
                            ((BaseActivity) context).drawerLayout.closeDrawer(Gravity.RIGHT);
                            EventTicketsFragment extraFragment = EventTicketsFragment.newInstance(event, true);

                            FragmentTransaction transactione = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                            ((BaseActivity) context).tabHost.getTabWidget().setVisibility(View.GONE);
                            transactione.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                            transactione.addToBackStack(null);
                            transactione.add(R.id.tabcontent, extraFragment, EventTicketKey).commit();
                            KartiMKApplication.getInstance().setCartFragment(extraFragment);
                        }

                        @Override
                        public void notConfirm() {
                            incrementTicketNumberButton.setEnabled(true);
                        }
                    });
                } else {
                    // In extra mode the checks above are followed by reserving an extra ticket
                    // here; in normal mode the reservation happened earlier.
                    if (extra) {

                        reserveNotNumeratedTicket();
                    }
                }
            }
        });

    }

    /**
     * True only in normal mode when extras are set up (ExtraTicketStart not 0), the event already
     * has at least ExtraTicketStart tickets, and the extra limit is not reached. With
     * ExtraTicketStart 4, a fourth ticket makes this true.
     */
    private boolean isExtraTicketAllowed() {

        return !extra && cartManager.countTicketsForEvent(event.Id) >= event.ExtraTicketStart
                && event.ExtraTicketStart != 0
                && !cartManager.isExtraTicketLimitReachByEvent(event);
    }

    /**
     * Adds one unnumbered ticket for the current zone to the cart and announces it. In extra mode,
     * once the extra limit is reached, it shows a toast and leaves the counter unchanged.
     */
    private void reserveNotNumeratedTicket() {

        if (extra) {
            if (!cartManager.isExtraTicketLimitReachByEvent(event)) {
                cartManager.addOrderItem(event, currentZone, extra);
                BroadcastUtil.broadcast(context, "NotifyCartAddedOrder", null);
            } else {
                Util.createToastMessage(context, context.getString(R.string.you_added_all_extra_ticket));
                return;
            }

        } else {
            cartManager.addOrderItem(event, currentZone, extra);
            BroadcastUtil.broadcast(context, "NotifyCartAddedOrder", null);

        }

        // The local counter goes up by one here; the cart broadcast receivers later replace it
        // with the actual cart count.
        currentNumberOfNotNumeratedSeats++;
        numTicketTextView = rootView.findViewById(R.id.tvNumTicket);
        numTicketTextView.setText(String.valueOf(currentNumberOfNotNumeratedSeats));
    }

    /**
     * Returns the smallest of the maxTicket resource, the zone's FreeSeats and, for high-risk
     * events, MaxTicketsAllowed. If maxTicket were 6, FreeSeats 4 and the event high risk with a
     * cap of 2, the result is 2.
     */
    private int getAllowedNumberOfTicketsForState() {
        int maxTicketReserved = getResources().getInteger(R.integer.maxTicket);
        int numberOfTicketAllowed = maxTicketReserved;
        if (currentZone.FreeSeats < numberOfTicketAllowed) {
            numberOfTicketAllowed = currentZone.FreeSeats;
        }
        if (event.IsHighRisk) {
            if (event.MaxTicketsAllowed < numberOfTicketAllowed) {
                numberOfTicketAllowed = event.MaxTicketsAllowed;
            }
        }
        return numberOfTicketAllowed;
    }


    /**
     * Extra mode shows the extra toolbar in place of the base one. In both modes search is hidden
     * and the location item opens the event map.
     */
    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if (extra) {
            ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).extraToolbar.setVisibility(View.VISIBLE);
        } else {
            ((BaseActivity) getActivity()).extraToolbar.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.VISIBLE);
        }

        itemSearch.setVisible(false);
        tvScreenTitle.setText(getResources().getString(R.string.fragmentTicketsForEvent));
        itemLocation.setVisible(true);
        itemLocation.setActionView(R.layout.image_location_menu_item);
        // Returning true consumes the long press, so nothing else reacts to it on the location
        // item.
        itemLocation.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        itemLocation.getActionView().setOnClickListener(locationClickListener);
    }

    /**
     * Hides both toolbars, clears the fragment container's margins and unregisters the cart
     * receivers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.GONE);
        ((BaseActivity) getActivity()).extraToolbar.setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((BaseActivity) getActivity()).containerOfFragment.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        ((BaseActivity) getActivity()).containerOfFragment.setLayoutParams(lp);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverAdd);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverRemove);

        // When an extra-mode screen closes, these notifications are sent so that receivers
        // listening for them, such as another instance of this fragment, reread their counts from
        // the cart.
        if (extra) {
            BroadcastUtil.broadcast(context, "OrderItemAddedNotification", null);
            BroadcastUtil.broadcast(context, "NotifyCartAddedOrder", null);
        }

    }

    /**
     * Loads the zones and shows the first. An empty or null list swaps the zone area for the
     * no-zones message, and a null result leaves the screen unchanged.
     */
    private void getMapZonesForEvent(String eventId, ArrayList<OrderItem> orderItems) {
        progressBarCustomDialog.show();
        EventService eventService = new EventService();


        GetMapZonesForEventInput zonesForEventInput = new GetMapZonesForEventInput(eventId, orderItems);

        try {
            eventService.getMapZonesForEvent(zonesForEventInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    progressBarCustomDialog.dismiss();
                    if (result != null) {
                        // zones is only set when result is non-null, so the zone arrows and picker
                        // keep using the previous list after a null result.
                        zones = (ArrayList) result;

                        if (zones == null || zones.size() == 0) {
                            zoneView.setVisibility(View.GONE);
                            noZones.setVisibility(View.VISIBLE);

                            return;
                        }

                        setCurrentMapZone(zones.get(0));
                    }
                }

                @Override
                public void onError(CustomError error) {
                    progressBarCustomDialog.dismiss();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes zone the current one and picks one of four layouts: not available, numbered with rows
     * loading, sold out, or the unnumbered counter. Each path except the numbered one re-enables
     * the arrows and zone picker at once.
     */
    private void setCurrentMapZone(ObjectMapZone zone) {
        currentZone = zone;

        zoneTextView.setText(currentZone.NameSecond);
        if (currentZone.NotAvailable) {
            rowLoader.setVisibility(View.GONE);
            numeratedView.setVisibility(View.GONE);
            notNumeratedView.setVisibility(View.GONE);
            soldOutView.setVisibility(View.GONE);
            notAvailableView.setVisibility(View.VISIBLE);

            nextZoneButton.setEnabled(true);
            previousZoneButton.setEnabled(true);
            zoneTextView.setEnabled(true);
            return;
        } else {
            notAvailableView.setVisibility(View.GONE);
        }
        // Numbered zones keep the arrows disabled until getRowsForCurrentZone answers, and the row
        // loader shows meanwhile.
        if (currentZone.IsNumerated) {
            setNumeratedViews();
            getRowsForCurrentZone();
            rowLoader.setVisibility(View.VISIBLE);

        } else {
            // The counter starts from the cart and does not reset to zero, so revisiting a zone
            // shows the tickets already held there.
            if (extra) {
                currentNumberOfNotNumeratedSeats = cartManager.countExtraTicketForZoneAndEvent(currentZone.Id, event.Id);
            } else {
                currentNumberOfNotNumeratedSeats = cartManager.countTicketForZoneAndEvent(currentZone.Id, event.Id);
            }
            setNotNumeratedViews();
        }
    }

    /**
     * Finds currentZone in zones by Id. With duplicate Ids the last match wins, and with no match
     * currentZoneIndex keeps its old value.
     */
    private void setCurrentZoneIndex() {

        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).Id.equals(currentZone.Id)) {
                currentZoneIndex = i;
            }
        }
    }

    private void setNumeratedViews() {
        numeratedView.setVisibility(View.VISIBLE);
        notNumeratedView.setVisibility(View.GONE);
        soldOutView.setVisibility(View.GONE);

    }

    /**
     * A zone with 0 free seats shows the sold-out view in place of the counter; otherwise it fills
     * in the price and the cart count for this zone.
     */
    private void setNotNumeratedViews() {
        nextZoneButton.setEnabled(true);
        previousZoneButton.setEnabled(true);
        zoneTextView.setEnabled(true);
        notNumeratedView.setVisibility(View.VISIBLE);
        numeratedView.setVisibility(View.GONE);
        soldOutView.setVisibility(View.GONE);
        if (currentZone.FreeSeats == 0) {
            notNumeratedView.setVisibility(View.GONE);
            soldOutView.setVisibility(View.VISIBLE);
        } else {

            // intValue truncates toward zero, so a price of 350.75 is shown as "350 MKD.".
            Double price = new Double(currentZone.PriceSecond);
            priceTextView.setText(String.format(formatCurency, String.valueOf(price.intValue())));
            String numberTiketInCart;
            if (extra) {
                numberTiketInCart = String.valueOf(cartManager.countExtraTicketForZoneAndEvent(currentZone.Id, event.Id));
            } else {
                numberTiketInCart = String.valueOf(cartManager.countTicketForZoneAndEvent(currentZone.Id, event.Id));
            }
            numTicketTextView = rootView.findViewById(R.id.tvNumTicket);
            numTicketTextView.setText(numberTiketInCart);
        }

    }

    /**
     * Requests the current zone's rows. The success and error callbacks both hide the loader and
     * re-enable the arrows and zone picker, which the caller disabled.
     */
    private void getRowsForCurrentZone() {

        GetRowsForZoneInput rowsForZoneInput;

        if (extra) {
            rowsForZoneInput = new GetRowsForZoneInput(event.Id, currentZone.Id, cartManager.orderItems);

        } else {
            rowsForZoneInput = new GetRowsForZoneInput(event.Id, currentZone.Id, null);

        }
        EventService eventService = new EventService();
        try {
            eventService.getRowsForZone(rowsForZoneInput, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {

                    rowLoader.setVisibility(View.GONE);
                    nextZoneButton.setEnabled(true);
                    previousZoneButton.setEnabled(true);
                    zoneTextView.setEnabled(true);

                    if (result == null) {
                        return;
                    } else {
                        // Rows are stored on the zone object, and the expand listener reads them
                        // from currentZone.rows by position.
                        currentZone.rows = (ArrayList) result;

                        // A numbered zone with no rows is shown as sold out.
                        if (currentZone.rows.size() == 0) {
                            setNoRowsForZoneViews();
                            return;
                        }
                        if (currentZone.IsNumerated) {
                            rowAdapter = new RowAdapter(context, cartManager, extra, currentZone.rows);

                            recyclerViewRow.setAdapter(rowAdapter);
                            GridLayoutManager manager;
                            if (isTablet()) {
                                manager = new GridLayoutManager(context, getResources().getInteger(R.integer.grid_column_for_tablet));
                            } else {
                                manager = new GridLayoutManager(context, getResources().getInteger(R.integer.grid_column_for_phone));
                            }

                            // The expand listener must be attached for row expansion to fetch
                            // seats.
                            rowAdapter.setExpandCollapseListener(expandCollapseListener);
                            recyclerViewRow.setLayoutManager(manager);
                            final GridLayoutManager spanManager = manager;
                            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // view type 0 is a row header spanning the full width, 1 is a single seat
                                    switch (rowAdapter.getItemViewType(position)) {
                                        case 0:
                                            return spanManager.getSpanCount();
                                        case 1:
                                            return 1;
                                        default:
                                            return 1;
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(CustomError error) {
                    nextZoneButton.setEnabled(true);
                    previousZoneButton.setEnabled(true);
                    zoneTextView.setEnabled(true);
                    rowLoader.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isTablet() {
        // Large and xlarge screens count as tablets and get the tablet column count.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private void setNoRowsForZoneViews() {
        numeratedView.setVisibility(View.GONE);
        notNumeratedView.setVisibility(View.GONE);
        soldOutView.setVisibility(View.VISIBLE);


    }

    /**
     * Fetches the seats of one row and shows them under that row at position. A null or empty seat
     * list leaves the row without seats, so expanding it again requests them anew.
     */
    public void getSeatsForRow(final ObjectMapZoneRow row, final int position) {
        GetSeatsForRowByEventFilter seatsForRowByEventFilter;

        if (extra) {
            seatsForRowByEventFilter = new GetSeatsForRowByEventFilter(event.Id, row.Row, currentZone.Id, cartManager.orderItems);
        } else {
            seatsForRowByEventFilter = new GetSeatsForRowByEventFilter(event.Id, row.Row, currentZone.Id, null);
        }

        EventService eventService = new EventService();
        try {
            eventService.getSeatsForRowByEvent(seatsForRowByEventFilter, new IResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    } else {
                        ArrayList seats = (ArrayList) result;

                        if (seats == null || seats.size() == 0) {
                            return;
                        }

                        // Seats are stored on the row itself; the check for zero seats in the
                        // expand listener then stops a second request.
                        row.seats = seats;
                        if (currentZone.IsNumerated) {
                            if (rowAdapter == null) {
                                return;
                            }

                            // Clears the row's loading mark, adds the new children, expands the
                            // parent and redraws its header.
                            rowAdapter.removeRow(row.Row);
                            rowAdapter.notifyChildItemRangeInserted(position, 0, row.getChildItemList().size());
                            rowAdapter.expandParent(position);
                            rowAdapter.notifyParentItemChanged(position);
                        }
                    }
                }

                @Override
                public void onError(CustomError error) {
                    // The row's pending mark goes, so collapsing and expanding it asks again.
                    rowAdapter.removeRow(row.Row);
                    rowAdapter.notifyParentItemChanged(position);
                    Util.createToastMessage(context, context.getString(R.string.error_try_again));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the current zone's count from the cart (extra count in extra mode, ordinary count
     * otherwise) and shows it; nothing happens before a zone is set.
     */
    private void setNumberOfNonNumeratedCart() {
        if (currentZone == null) {
            return;
        }

        if (extra) {
            currentNumberOfNotNumeratedSeats = cartManager.countExtraTicketForZoneAndEvent(currentZone.Id, event.Id);
        } else {
            currentNumberOfNotNumeratedSeats = cartManager.countTicketForZoneAndEvent(currentZone.Id, event.Id);
        }

        numTicketTextView = rootView.findViewById(R.id.tvNumTicket);
        numTicketTextView.setText(String.valueOf(currentNumberOfNotNumeratedSeats));
    }

    /**
     * Seats load lazily: expanding a row that has no seats but has free seats marks it as loading,
     * redraws its header and requests its seats. Rows already loaded or with 0 free seats only
     * expand.
     */
    private ExpandableRecyclerAdapter.ExpandCollapseListener expandCollapseListener = new ExpandableRecyclerAdapter.ExpandCollapseListener() {
        @Override
        public void onListItemExpanded(int position) {

            ObjectMapZoneRow row = currentZone.rows.get(position);
            if (row.seats.size() == 0 && row.FreeSeats != 0) {

                // Without a network the row stays expanded and empty, and no request is made.
                if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                    Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                    return;
                }

                String rowName = row.Row;
                rowAdapter.setRow(rowName);
                rowAdapter.notifyParentItemChanged(position);
                getSeatsForRow(row, position);
            }
        }

        @Override
        public void onListItemCollapsed(int i) {

        }
    };

    /**
     * Request code 2 carries the zone chosen in the picker. It shows that zone, finds its index
     * and shows only the arrows that have a zone beyond them; with a single zone both stay hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            case 2:
                // A null intent means no zone was chosen, so the zone label is just enabled again.
                if (intent != null) {
                    currentZone = (ObjectMapZone) intent.getSerializableExtra(zoneObject);
                    setCurrentMapZone(currentZone);
                    setCurrentZoneIndex();
                    previousZoneButton.setVisibility(View.VISIBLE);
                    nextZoneButton.setVisibility(View.VISIBLE);

                    if (currentZoneIndex == 0) {
                        previousZoneButton.setVisibility(View.INVISIBLE);
                        nextZoneButton.setVisibility(View.VISIBLE);
                    }

                    if ((currentZoneIndex + 1) == zones.size()) {
                        nextZoneButton.setVisibility(View.INVISIBLE);
                        previousZoneButton.setVisibility(View.VISIBLE);
                    }

                } else
                    zoneTextView.setEnabled(true);

                break;
            default:
                zoneTextView.setEnabled(true);

        }
    }

    /**
     * Shows a non-cancelable alert with the given message, which scrolls when long. The
     * transparent window background lets the layout's own background show, and only the close
     * button dismisses it.
     */
    private void startAlertDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View eventWarningDialog = inflater.inflate(R.layout.custom_dialog_error, null);
        textViewLatoBold = eventWarningDialog.findViewById(R.id.titleError);
        buttonOk = eventWarningDialog.findViewById(R.id.buttonOk);
        messageView = eventWarningDialog.findViewById(R.id.errors);

        textViewLatoBold.setText(R.string.dialog_title);
        buttonOk.setText(context.getString(R.string.close));

        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setText(message);

        dialogBuilder.setView(eventWarningDialog);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.setCancelable(false);
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

}
