/*
 * Binds an expandable list of seating rows, each with its seats as children, and turns seat taps
 * into cart changes. Row headers show price, free-seat count and one of three states (not
 * available, sold out or selectable), and seat items take an icon from the seat's own status, then
 * from CartManager. A tap on a free seat goes to reserveTicket, which removes the seat from the
 * cart or adds it, with extra-ticket checks, broadcasts and dialogs. The extra flag, fixed at
 * construction, switches between regular ordering and adding extra tickets for one event.
 * clickAbleRow holds the names of rows whose header shows a progress bar.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.Model.ParentWrapper;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Adapter.Holders.HeaderView;
import com.gardavik.kartimk.Adapter.Holders.ItemView;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Models.EventSeat;
import com.gardavik.kartimk.Models.ObjectMapZoneRow;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parent holders are HeaderView rows and child holders are ItemView seats. Parent items must be
 * ObjectMapZoneRow and child items EventSeat, since the bind methods cast to those types.
 */
public class RowAdapter extends ExpandableRecyclerAdapter<HeaderView, ItemView> {


    /**
     * Each %s is filled in onBindParentViewHolder, with the row's Row value and its FreeSeats
     * value respectively.
     */
    private static final String formatRow = "Ред %s";
    private static final String freeSeats = "%s слободни";
    /**
     * Tag under which the extra-mode EventTicketsFragment is added to the fragment manager.
     */
    private static final String EventTicketKey = "EventTicket";

    /**
     * When true, cart seats that are not extra tickets are drawn reserved and disabled, and taps
     * add or remove extra tickets instead of regular ones.
     */
    private boolean extra;
    private CartManager cartManager;
    /**
     * Row names whose header shows the progress bar in place of the arrow. Because it is a list, a
     * name added twice by setRow needs two removeRow calls before the arrow returns.
     */
    private ArrayList<String> clickAbleRow = new ArrayList<>();
    private LayoutInflater mInflator;
    private Context context;

    /**
     * The parent list is handed to the library adapter, which flattens it into the item list that
     * generateExpandedStateMap walks.
     */
    public RowAdapter(Context context, CartManager cartManager, boolean extra,
                      @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);

        mInflator = LayoutInflater.from(context);
        this.context = context;
        this.cartManager = cartManager;
        this.extra = extra;

    }

    @Override
    public HeaderView onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View rowView = mInflator.inflate(R.layout.layout_row, parentViewGroup, false);
        return new HeaderView(rowView);
    }

    @Override
    public ItemView onCreateChildViewHolder(ViewGroup childViewGroup) {
        View seatView = mInflator.inflate(R.layout.layout_seat, childViewGroup, false);
        return new ItemView(seatView);
    }

    /**
     * Does not notify the adapter, so the header changes only on its next bind.
     */
    public void setRow (String row) {
        clickAbleRow.add(row);
    }

    /**
     * Removes only the first occurrence of the name, and like setRow it triggers no rebind.
     */
    public void removeRow (String row) { clickAbleRow.remove(row); }

    @Override
    public void onBindParentViewHolder(final HeaderView parentViewHolder, final int position, ParentListItem parentListItem) {
        final ObjectMapZoneRow row = (ObjectMapZoneRow) parentListItem;

        // The price is shown as its integer part: intValue truncates, so 350.9 is printed as 350
        // inside the R.string.mkd template.
        Double price_second = new Double(row.PriceSecond);
        parentViewHolder.rowNameTextView.setText(String.format(formatRow, row.Row));
        parentViewHolder.rowFreeSeatsView.setText(String.format(freeSeats, row.FreeSeats));
        // Not available wins over sold out. Only rows that are neither get a price and the
        // busy/arrow indicator, and both overlays are set GONE there so a recycled header drops
        // them.
        if (row.NotAvailable) {
            parentViewHolder.rowPriceTextView.setText(R.string.not_allowed);
            parentViewHolder.disableRow.setVisibility(View.INVISIBLE);
            parentViewHolder.notAllowedRow.setVisibility(View.VISIBLE);
        } else if ( row.FreeSeats == 0) {
            parentViewHolder.rowPriceTextView.setText(R.string.sold_out_row);
            parentViewHolder.notAllowedRow.setVisibility(View.INVISIBLE);
            parentViewHolder.disableRow.setVisibility(View.VISIBLE);
        } else {
            parentViewHolder.notAllowedRow.setVisibility(View.GONE);
            parentViewHolder.disableRow.setVisibility(View.GONE);
            parentViewHolder.rowPriceTextView.setText(String.format(context.getResources().getString(R.string.mkd), String.valueOf(price_second.intValue())));
            if (clickAbleRow.contains(row.Row)) {
                parentViewHolder.progressBar.setVisibility(View.VISIBLE);
                parentViewHolder.arrowImage.setVisibility(View.INVISIBLE);
            } else {
                parentViewHolder.progressBar.setVisibility(View.INVISIBLE);
                parentViewHolder.arrowImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindChildViewHolder(final ItemView childViewHolder, final int position, Object childListItem) {
        // The base icon comes from the seat itself, checked in order: not available, then any
        // nonzero Status as reserved, otherwise free.
        final EventSeat eventSeat = (EventSeat) childListItem;

        if (eventSeat.NotAvailable) {
            childViewHolder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.not_allowed_seat_view));
        } else if (eventSeat.Status != 0) {
            childViewHolder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reserved_seat_view));
        } else {
            childViewHolder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.free_seat_view));
        }

        // A free seat that is in the cart overrides the base icon. In extra mode, regular cart
        // seats show as reserved and are disabled, and only extra seats show as checked. A
        // recycled view is enabled again first.
        childViewHolder.buttonImageView.setEnabled(true);
        if (eventSeat.Status == 0 && cartManager.isEventSeatInCart(eventSeat)) {
            if (extra && !cartManager.isExtraEventSeatInCart(eventSeat)) {
                childViewHolder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reserved_seat_view));
                childViewHolder.buttonImageView.setEnabled(false);
            } else {
                childViewHolder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checked_seat_view));
            }
        }

        childViewHolder.tvSeat.setText(String.valueOf(eventSeat.Seat.Seat));
        // Same truncated-price format as the row header.
        Double price_second = new Double(eventSeat.PriceSecond);
        childViewHolder.tvPrice.setText(String.format(context.getResources().getString(R.string.mkd), String.valueOf(price_second.intValue())));
        // A new listener is set on every bind so the closure holds this bind's seat. Reserved or
        // not-available seats ignore taps, while free seats already in the cart pass through so
        // they can be toggled off.
        childViewHolder.buttonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventSeat.Status == 0 && !eventSeat.NotAvailable) {
                    reserveTicket(eventSeat, childViewHolder, position);
                }
            }
        });
    }

    /**
     * Toggles the seat: if CartManager already holds it, it is removed, otherwise it is added as a
     * regular or extra ticket after limit checks. The tapped view is redrawn directly rather than
     * through a rebind, except after the delete-all-extra confirmation.
     */
    private void reserveTicket(final EventSeat eventSeat, final ItemView holder, int position) {
        if (cartManager.isEventSeatInCart(eventSeat)) {
            // The seat is drawn free before any removal decision, which is why the dialog's
            // notConfirm redraws it checked.
            holder.cbSeat.setChecked(false);
            holder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.free_seat_view));
            // In extra mode an extra ticket is removed on its own and both removal broadcasts are
            // sent.
            if (extra && cartManager.isExtraEventSeatInCart(eventSeat)) {
                cartManager.removeExtraTicket(eventSeat);
                BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", eventSeat);
                BroadcastUtil.broadcast(context, "OrderItemRemovedNotification", eventSeat);
            } else {
                // Removing a regular seat while extra tickets are still allowed for the event asks
                // first. Confirming removes every extra ticket for the event together with this
                // seat, then rebinds all rows so their icons match the cart.
                if (cartManager.isExtraTicketStillAllow(eventSeat.Event) && !cartManager.isExtraEventSeatInCart(eventSeat)) {
                    Util.showDialog(context.getResources().getString(R.string.delete), context.getResources().getString(R.string.delete_all_extra), context, new IDialogResponse() {
                        @Override
                        public void confirm() {
                            cartManager.removeExtraTicketByEvent(eventSeat.Event);
                            cartManager.removeOrderItem(eventSeat.Id);
                            BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", eventSeat);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void notConfirm() {
                            changeViewSeat(holder);
                        }
                    });
                } else {
                    cartManager.removeOrderItem(eventSeat.Id);
                    BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", eventSeat);
                }
            }
        } else {
            // The add path runs when isCartLimitReached() returns true or in extra mode. Any other
            // case falls to the maximum-tickets dialog built with R.integer.maxTicket.
            if (cartManager.isCartLimitReached() || extra) {
                // Events that are not high risk pass directly. A high-risk event passes only when
                // isHighRiskLimitReachedForEvent returns true, otherwise the per-event dialog
                // shows MaxTicketsAllowed and the event name.
                if (!eventSeat.Event.IsHighRisk || cartManager.isHighRiskLimitReachedForEvent(eventSeat.Event)) {
                    if (extra) {
                        // When the event's extra limit is reached, only a toast shows and the seat
                        // stays free.
                        if (cartManager.isExtraTicketLimitReachByEvent(eventSeat.Event)) {
                            Util.createToastMessage(context, context.getString(R.string.you_added_all_extra_ticket));
                        } else {
                            cartManager.addOrderItemExtra(eventSeat);
                            changeViewSeat(holder);
                        }
                    } else {
                        // Disabled to block repeat taps while the seat is added and while the
                        // extra dialog is open. The add, confirm and notConfirm paths each enable
                        // it again.
                        holder.buttonImageView.setEnabled(false);
                        if (cartManager.isCartLimitReached()) {
                            cartManager.addOrderItem(eventSeat);
                            changeViewSeat(holder);
                            BroadcastUtil.broadcast(context, "NotifyCartAddedOrder", eventSeat);
                            holder.buttonImageView.setEnabled(true);
                        }
                        // Checked after addOrderItem for this seat, so the count read by
                        // isExtraTicketAllowed is taken with this seat already added.
                        if (isExtraTicketAllowed(eventSeat)) {
                            Util.showDialog(context.getResources().getString(R.string.extra), context.getResources().getString(R.string.alert_extra), context, new IDialogResponse() {
                                @Override
                                public void confirm() {
                                    // Without a network only a toast shows. Otherwise the casts
                                    // require context to be a BaseActivity (else
                                    // ClassCastException): the right drawer closes, the tab bar is
                                    // hidden, and the same event's ticket screen opens in extra
                                    // mode.
                                    if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                                        Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                                    } else {
                                        ((BaseActivity) context).drawerLayout.closeDrawer(Gravity.RIGHT);
                                        EventTicketsFragment eventTicketFragment = EventTicketsFragment.newInstance(eventSeat.Event, true);
                                        FragmentTransaction trans = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                                        ((BaseActivity) context).tabHost.getTabWidget().setVisibility(View.GONE);
                                        trans.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                                        // Back-stack entry lets Back remove the extra-ticket
                                        // fragment and return here.
                                        trans.addToBackStack(null);
                                        trans.add(R.id.tabcontent, eventTicketFragment, EventTicketKey).commit();
                                        // The new fragment is registered with the application as
                                        // the cart fragment.
                                        KartiMKApplication.getInstance().setCartFragment(eventTicketFragment);
                                        holder.buttonImageView.setEnabled(true);
                                    }
                                }

                                @Override
                                public void notConfirm() {
                                    holder.buttonImageView.setEnabled(true);
                                }
                            });
                        }
                    }
                } else {
                    startAlertDialog(String.format(context.getString(R.string.your_cart_contains_the_maximum_allowable_number_of_tickets_for_this_event),
                            String.valueOf(eventSeat.Event.MaxTicketsAllowed), eventSeat.Event.NameSecond));
                }
            } else {
                startAlertDialog(String.format(context.getResources().getString(R.string.your_cart_contains_the_maximum_allowable_number_of_tickets),
                        String.valueOf(context.getResources().getInteger(R.integer.maxTicket))));
            }
        }
    }

    /**
     * Three conditions must all hold: the event's ticket count has reached ExtraTicketStart,
     * ExtraTicketStart is not 0 (0 turns extras off), and the extra limit is not reached. For
     * example, ExtraTicketStart 4 with 4 counted tickets gives true, and with 3 gives false.
     */
    private boolean isExtraTicketAllowed(EventSeat eventSeat) {
        return cartManager.countTicketsForEvent(eventSeat.Event.Id) >= eventSeat.Event.ExtraTicketStart && eventSeat.Event.ExtraTicketStart != 0 && ! cartManager.isExtraTicketLimitReachByEvent(eventSeat.Event);
    }

    /**
     * Marks a seat as selected in place, since no rebind follows an add.
     */
    private void changeViewSeat(ItemView holder) {
        holder.cbSeat.setChecked(true);
        holder.buttonImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checked_seat_view));
    }

    /**
     * Builds a one-button error dialog from custom_dialog_error, with the message made scrollable
     * for long text.
     */
    private void startAlertDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.custom_dialog_error, null);

        TextView titleError = dialogView.findViewById(R.id.titleError);
        titleError.setText(R.string.dialog_title);
        final Button ok = dialogView.findViewById(R.id.buttonOk);
        ok.setText(context.getString(R.string.close));

        TextView errors = dialogView.findViewById(R.id.errors);
        errors.setMovementMethod(new ScrollingMovementMethod());
        errors.setText(message);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the custom layout's own background show instead of
        // the default frame.
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back or an outside tap won't close it and only OK dismisses it. The
        // listener is attached after show, which still works since it is the same inflated button.
        alertDialog.setCancelable(false);
        alertDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Maps each parent's index among parents to whether it is expanded, skipping null entries.
     * Each child entry bumps childCount so later parents shift back: for items [row, seat, seat,
     * row], the second row at list index 3 is stored under key 1.
     */
    public HashMap<Integer, Boolean> generateExpandedStateMap() {
        HashMap<Integer, Boolean> expandedStateMap = new HashMap<>();
        int childCount = 0;
        Object listItem;
        // parent positions are counted without the child rows before them
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i) != null) {
                listItem = getListItem(i);
                if (listItem instanceof ParentWrapper) {
                    ParentWrapper parentWrapper = (ParentWrapper) listItem;
                    expandedStateMap.put(i - childCount, parentWrapper.isExpanded());
                } else {
                    childCount++;
                }
            }
        }
        return expandedStateMap;
    }
}
