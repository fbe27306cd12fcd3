/*
 * Lists events and opens a details screen or a ticket-buying screen for each one. Callers add
 * batches with addEvent, which refreshes the list, and empty it with removeEvents. Each row shows
 * the event's image, title, date, price and group name, then hides the buying controls for events
 * that are closed or sold out. Taps add a fragment over the tabcontent container of the host and
 * record it on the KartiMKApplication instance. For this reason the context passed to the
 * constructor must be a BaseActivity.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.EventDetailsFragment;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {

    /**
     * These two strings are fragment tags used when the details and tickets fragments are added.
     */
    private static final String EventDetailsKey = "EventDetails";
    private static final String EventTicketKey = "EventTicket";
    private static final String formatPicture = "%s/%s";
    /**
     * Produces the extra-ticket label: an ExtraTicketStart of 3 and a NumberOfExtraTickets of 1
     * give "3 + 1".
     */
    private static final String formatExtra = "%s + %s";
    private Context context;

    private LayoutInflater inflater;

    private ArrayList<Event> eventGroups = new ArrayList<>();

    public EventAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the list without notifying the view, so the new empty state appears only when
     * addEvent runs next and calls notifyDataSetChanged.
     */
    public void removeEvents() {
        this.eventGroups.clear();
    }

    public void addEvent(ArrayList<Event> additionalEventGroups) {
        this.eventGroups.addAll(additionalEventGroups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.eventGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.eventGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_row_event, null, false);

            holder.ivThumbnail = view.findViewById(R.id.ivThumbnail);
            holder.tvTitle = view.findViewById(R.id.tvTitle);
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvPrice = view.findViewById(R.id.tvPrice);
            holder.tvEventGroup = view.findViewById(R.id.tvEventGroup);
            holder.rlByTicket = view.findViewById(R.id.rlByTicket);
            holder.tvMoreInfo = view.findViewById(R.id.tvMoreInfo);
            holder.ivStatusClose = view.findViewById(R.id.ivStatusClose);
            holder.ivStatusSoldOut = view.findViewById(R.id.ivStatusSoldOut);
            holder.currencyContainer = view.findViewById(R.id.currencyContainer);
            holder.extraTicket = view.findViewById(R.id.extraView);
            holder.numberOfExtra = view.findViewById(R.id.numberOfExtra);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // These views are reset to visible first, because a recycled row may still hold GONE from
        // a closed or sold-out event.
        holder.rlByTicket.setVisibility(View.VISIBLE);
        holder.currencyContainer.setVisibility(View.VISIBLE);

        final Event event = eventGroups.get(position);

        // The price is cut to an int before it is formatted into the mkd string, so 349.9 is shown
        // as 349.
        holder.tvPrice.setText(String.format(context.getResources().getString(R.string.mkd), String.valueOf((int) event.PriceCurrencySecond)));
        holder.tvTitle.setText(event.NameSecond);
        holder.tvDate.setText(event.Date);
        // Requires event.objectMap and its object to be non-null.
        holder.tvEventGroup.setText(event.objectMap.object.NameSecond);
        // Picasso loads the URL that Util builds from event.Image and shows login_background while
        // loading and if the load fails.
        Picasso.with(context).load(Util.getStringFormatEventImageUrl(context, event.Image)).placeholder(R.drawable.login_background).error(R.drawable.login_background).into(holder.ivThumbnail);

        // A closed event shows the closed badge and hides the buy button and price.
        if (event.IsClosed) {
            holder.ivStatusClose.setVisibility(View.VISIBLE);
            holder.ivStatusClose.setBackgroundResource(R.drawable.closed_mk);
            holder.rlByTicket.setVisibility(View.GONE);
            holder.currencyContainer.setVisibility(View.GONE);
        } else {
            holder.ivStatusClose.setVisibility(View.GONE);
        }

        // The sold-out badge appears only when the event is not also closed, so a row never shows
        // both badges.
        if (event.IsSoldOut && !event.IsClosed) {
            holder.ivStatusSoldOut.setVisibility(View.VISIBLE);
            holder.ivStatusSoldOut.setBackgroundResource(R.drawable.sold_out_mk);
            holder.rlByTicket.setVisibility(View.GONE);
            holder.currencyContainer.setVisibility(View.GONE);
        } else {
            holder.ivStatusSoldOut.setVisibility(View.GONE);
        }
        // The extra-ticket badge needs both counts non-zero and an event that is open and not sold
        // out. INVISIBLE keeps its space in the layout, unlike the GONE used above.
        if (event.ExtraTicketStart != 0 && event.NumberOfExtraTickets != 0 && !event.IsSoldOut && !event.IsClosed) {
            holder.extraTicket.setVisibility(View.VISIBLE);
            holder.numberOfExtra.setText(String.format(formatExtra, event.ExtraTicketStart, event.NumberOfExtraTickets));
        } else {
            holder.extraTicket.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind, so a recycled row acts on its current event and
        // not on an earlier one.
        holder.tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).hideKeyboard();

                final EventDetailsFragment myFragment = new EventDetailsFragment();
                final EventDetailsFragment frag = myFragment.newInstance(event);

                final android.support.v4.app.FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                // The fragment is added on top of the list instead of replacing it, and the
                // transaction goes on the back stack, so Back removes it and shows the list again.
                ft.addToBackStack(null);
                ft.add(R.id.tabcontent, frag, EventDetailsKey).commit();
                // The new details fragment is also recorded on the application instance.
                KartiMKApplication.getInstance().setEventDetails(frag);

            }
        });

        holder.rlByTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBuyScreen(event);
            }
        });

        // A tap anywhere on the row opens buying only for events that are open and not sold out;
        // in those two cases the buy area is already hidden.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!event.IsClosed && !event.IsSoldOut) {
                    openBuyScreen(event);
                }
            }
        });

        return view;
    }

    /**
     * Opens the tickets fragment only when a network is available; without one it shows a toast
     * and opens nothing.
     */
    private void openBuyScreen(Event event) {
        ((BaseActivity) context).hideKeyboard();

        if (InternetConnectivityUtil.isNetworkAvailable(context)) {
            EventTicketsFragment myFragment = new EventTicketsFragment();
            EventTicketsFragment frag = myFragment.newInstance(event, false);

            android.support.v4.app.FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.add(R.id.tabcontent, frag, EventTicketKey).commit();
            // The tickets fragment is recorded on the application instance as the cart fragment.
            KartiMKApplication.getInstance().setCartFragment(frag);
        } else {

            Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }


    class ViewHolder {
        public ImageView ivThumbnail;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvPrice;
        public TextView tvEventGroup;
        public RelativeLayout rlByTicket;
        public TextView tvMoreInfo;
        public ImageView ivStatusClose;
        public ImageView ivStatusSoldOut;
        public LinearLayout currencyContainer;
        public FrameLayout extraTicket;
        public TextView numberOfExtra;
    }
}
