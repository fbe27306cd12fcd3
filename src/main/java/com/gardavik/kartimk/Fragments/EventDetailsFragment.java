/*
 * Shows one Event passed in through newInstance. It binds the layout's views and fills in name,
 * venue, date, price and an HTML description. It hides the buy button for closed or sold-out
 * events. When the menu is built, setupActionBar hides the activity toolbar, removes the
 * container's top margin and shows the cart counter. update then keeps that counter in step with
 * the application's seat observer while the view exists. The buy button opens EventTicketsFragment
 * above this screen, and the location icon opens a map dialog; both first check the network.
 */
package com.gardavik.kartimk.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ImageMapDialog;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so the application's seat observer can push cart changes into update.
 */
public class EventDetailsFragment extends Fragment implements Observer {

    KartiMKApplication kartiMKApplication;

    /**
     * Every binding below is optional: a view missing from the layout leaves its field null, and
     * the code that later uses that field would throw NullPointerException.
     */
    @Nullable
    @BindView(R.id.eventTextView)
    TextView eventName;

    @Nullable
    @BindView(R.id.locationTextView)
    TextView location;

    @Nullable
    @BindView(R.id.eventImage)
    ImageView eventImage;

    @Nullable
    @BindView(R.id.secondPriceTextView)
    TextView secondPrice;

    @Nullable
    @BindView(R.id.timeTextView)
    TextView time;

    @Nullable
    @BindView(R.id.secondDescriptionWebView)
    WebView secondDescription;

    @Nullable
    @BindView(R.id.buyFAB)
    FloatingActionButton floatingActionButton;

    @Nullable
    @BindView(R.id.extraView)
    FrameLayout extraTicketView;

    @Nullable
    @BindView(R.id.numberOfExtra)
    TextView numberOfExtra;

    @Nullable
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @Nullable
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @Nullable
    @BindView(R.id.counterValuePanel)
    RelativeLayout counterPanel;

    @Nullable
    @BindView(R.id.count)
    TextView count;

    @Nullable
    @BindView(R.id.cardView)
    FrameLayout cardView;

    @Nullable
    @BindView(R.id.ivLocation)
    ImageView ivLocation;

    private View eventDetailsFragment;

    private Event eventDetails;
    private Context context;

    private BaseActivity baseActivityContext;

    /**
     * Set from the order item count only in setupActionBar.
     */
    private int counter = 0;

    /**
     * Bundle key under which newInstance stores the event and onCreateView reads it back.
     */
    private static final String objectEvent = "EventObject";
    private static final String EventTicketKey = "EventTicket";
    private static final String encodingKey = "utf-8";
    private static final String mimeTypeKey = "text/html";
    /**
     * Example: ExtraTicketStart 10 and NumberOfExtraTickets 5 show as "10 + 5".
     */
    private static final String formatExtra = "%s + %s";
    /**
     * Example: venue name "Hall" and address "Main 1" show as "Hall, Main 1".
     */
    private static final String LocationFormat = "%s, %s";

    /**
     * Android recreates fragments through a public no-argument constructor and restores their
     * arguments Bundle, which is why the event travels in the arguments.
     */
    public EventDetailsFragment() {

    }

    /**
     * The event goes into the arguments as a Serializable, so it and every object it references
     * must be serializable.
     */
    public static EventDetailsFragment newInstance(Event event) {

        EventDetailsFragment myFragment = new EventDetailsFragment();

        Bundle args = new Bundle();
        args.putSerializable(objectEvent, event);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Makes the framework call onCreateOptionsMenu, which is the only place setupActionBar
        // runs.
        setHasOptionsMenu(true);
        eventDetailsFragment = inflater.inflate(R.layout.fragment_event_details, container, false);
        // Fills the annotated fields through EventDetailsFragment_ViewBinding; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this, eventDetailsFragment);
        kartiMKApplication = (KartiMKApplication) getActivity().getApplicationContext();
        // onDestroyView removes this registration again.
        kartiMKApplication.getSeatObserver().addObserver(this);
        context = getContext();
        baseActivityContext = (BaseActivity) getActivity();
        // Reads the event stored by newInstance; a fragment built with the bare constructor has no
        // arguments and fails here.
        eventDetails = (Event) getArguments().getSerializable(objectEvent);
        // The title styles are applied before setupView sets the collapsing title.
        setToolbarTextAppearance();
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
                    Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                    return;
                }
                EventTicketsFragment eventTicketsFragment;
                eventTicketsFragment = EventTicketsFragment.newInstance(eventDetails, false);
                FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The tickets screen is added over this one instead of replacing it. It is on the
                // back stack, so Back removes it and this screen shows again.
                transaction.addToBackStack(null);
                transaction.add(R.id.tabcontent, eventTicketsFragment, EventTicketKey).commit();
                // Records the new tickets screen as the application's cart fragment.
                KartiMKApplication.getInstance().setCartFragment(eventTicketsFragment);

            }
        });

        setupView();

        //closed events / sold out events
        if (eventDetails.IsClosed || eventDetails.IsSoldOut)
            floatingActionButton.setVisibility(View.GONE);

        //extra tickets
        if ((eventDetails.NumberOfExtraTickets != 0) && (eventDetails.ExtraTicketStart != 0)) {
            // The extra-ticket panel is shown only when both counts are nonzero; otherwise it
            // keeps the visibility set in the layout.
            extraTicketView.setVisibility(View.VISIBLE);
            numberOfExtra.setText(String.format(formatExtra, eventDetails.ExtraTicketStart, eventDetails.NumberOfExtraTickets));
        }

        return eventDetailsFragment;
    }

    private void setupView() {

        // login_background is shown while the image loads and stays if the load fails.
        Picasso.with(context).load(Util.getStringFormatEventImageUrl(context, eventDetails.Image))
                .placeholder(R.drawable.login_background)
                .error(R.drawable.login_background)
                .into(eventImage);
        collapsingToolbarLayout.setTitle(eventDetails.NameSecond);
        eventName.setText(eventDetails.NameSecond);
        // With an address the venue reads "name, address"; without one it is just the name.
        if (eventDetails.objectMap.object.AddressSecond != null)
            location.setText(String.format(LocationFormat, eventDetails.objectMap.object.NameSecond, eventDetails.objectMap.object.AddressSecond));
        else location.setText(eventDetails.objectMap.object.NameSecond);
        time.setText(eventDetails.Date);
        // intValue drops the fraction, e.g. 350.9 shows as "350", before the number goes into the
        // R.string.mkd pattern.
        Double price_doble = new Double(eventDetails.PriceCurrencySecond);
        secondPrice.setText(String.format(context.getString(R.string.mkd), String.valueOf(price_doble.intValue())));
        // A null description becomes empty so the formatted page doesn't contain the word null.
        String second_html = eventDetails.DescriptionSecond != null ? eventDetails.DescriptionSecond : "";
        // The asset named by R.string.eventDetailsWrapper serves as the format pattern, and its %s
        // receives the description HTML.
        String eventAssetWrapper = String.format(Util.loadFileFromAsset(context, getResources().getString(R.string.eventDetailsWrapper)), second_html);
        secondDescription.loadDataWithBaseURL(null, eventAssetWrapper, mimeTypeKey, encodingKey, encodingKey);

    }

    /**
     * Undoes BaseFragment's layout: the activity toolbar is hidden and the container's top margin
     * goes back to 0, so the collapsing toolbar sits at the top.
     */
    public void setupActionBar() {
        ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) ((BaseActivity) getActivity()).containerOfFragment.getLayoutParams());
        layoutParams.setMargins(0, 0, 0, 0);
        ((BaseActivity) getActivity()).containerOfFragment.setLayoutParams(layoutParams);
        // Example: three order items show the panel with "3"; with none, the panel is hidden and
        // its text set to "0".
        counter = baseActivityContext.orderItems.size();
        if (baseActivityContext.orderItems.size() != 0) {
            counterPanel.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(baseActivityContext.orderItems.size()));
        } else {
            counterPanel.setVisibility(View.GONE);
            count.setText(String.valueOf(counter));
        }

        cardView.setOnClickListener(cartIconListener);
        ivLocation.setOnClickListener(locationListener);

    }

    @Override
    public void onDestroyView() {
        // Restores the activity toolbar hidden in setupActionBar, and stops observing the seats.
        super.onDestroyView();
        ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.VISIBLE);
        kartiMKApplication.getSeatObserver().deleteObserver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setupActionBar();
    }

    /**
     * Cart icon click hands over to the activity's side bar.
     */
    private View.OnClickListener cartIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((BaseActivity) getActivity()).clickedSideBar();
        }
    };

    /**
     * Without a network a toast is shown; otherwise the event's map object opens in an
     * ImageMapDialog.
     */
    private View.OnClickListener locationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!InternetConnectivityUtil.isNetworkAvailable(getContext())) {
                Util.createToastMessage(context, getResources().getString(R.string.no_internet_connection));
                return;
            }
            ImageMapDialog imageMapDialog = new ImageMapDialog(context, eventDetails.objectMap);
            imageMapDialog.show();
        }
    };

    private void setToolbarTextAppearance() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    @Override
    public void update(Observable observable, Object o) {
        // This counts cartManager.orderItems, while setupActionBar counts
        // baseActivityContext.orderItems. The panel shows only while the cart holds items.
        int cartListSize = baseActivityContext.cartManager.orderItems.size();
        if (cartListSize == 0)
            counterPanel.setVisibility(View.GONE);
        else
            counterPanel.setVisibility(View.VISIBLE);
        // The text is updated even while the panel is hidden, so it is current when the panel
        // shows again.
        count.setText(String.valueOf(cartListSize));
    }
}
