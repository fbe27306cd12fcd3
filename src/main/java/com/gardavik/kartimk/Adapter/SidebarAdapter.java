/*
 * Shows the cart in the side drawer as a sticky-header list: each GroupOrderItem is one section,
 * with its event as the header and its order items as rows. addOrderItemGroup supplies the list,
 * and it must be called before the adapter is asked for counts, because the list field starts out
 * null. Each row's delete button goes through deleteCell, sometimes after a confirmation dialog;
 * deleteCell updates the CartManager shared with the activity, recomputes the total label and
 * broadcasts the removal. Swipe listeners keep at most one row open and lock the activity's drawer
 * while a row is open; clearSwipeLayout closes that row and unlocks the drawer.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.EventTicketsFragment;
import com.gardavik.kartimk.Models.Enums.SeatTypeEnum;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.EventCompact;
import com.gardavik.kartimk.Models.GroupOrderItem;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;
import com.gardavik.kartimk.Utilities.BroadcastUtil;
import com.gardavik.kartimk.Utilities.CartManager;
import com.gardavik.kartimk.Utilities.InternetConnectivityUtil;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SidebarAdapter extends SectioningAdapter {
    /**
     * These are the sections the adapter shows. The field holds the caller's list itself, so when
     * deleteCell removes items and emptied groups, the caller's list changes too.
     */
    private ArrayList<GroupOrderItem> groupOrderItemsTemp;
    private CartManager cartManager;
    private TextView tvTotalPrice;
    /**
     * Rows that are open or opening. addSwipeLayouts clears the list before adding, so it holds at
     * most one entry.
     */
    private ArrayList<SwipeLayout> swipeLayouts = new ArrayList<>();
    private BaseActivity baseActivity;
    /**
     * Two decimals with a grouping separator, so 1500 becomes 1,500.00 in an English locale.
     */
    private static final String doubleFormat = "%1$,.2f";
    private static final String EventTicketKey = "EventTicket";
    private Context context;
    private KartiMKApplication kartiMKApplication;

    /**
     * The cart manager and the total label are read from the activity once, here, so the activity
     * must have both set before the adapter is built.
     */
    public SidebarAdapter(BaseActivity baseActivity) {
        this.context = baseActivity;
        this.baseActivity = baseActivity;
        this.kartiMKApplication = (KartiMKApplication) this.context.getApplicationContext();
        this.cartManager = baseActivity.cartManager;
        this.tvTotalPrice = baseActivity.tvTotalPrice;
    }

    /**
     * Closes every recorded row and forgets it, and unlocks the drawer even when no row was open.
     */
    public void clearSwipeLayout() {
        if (swipeLayouts.size() != 0) {
            for (SwipeLayout swipeLayout : swipeLayouts) {
                swipeLayout.close();
            }
            swipeLayouts.clear();
        }
        baseActivity.unLockDrawer();
    }

    /**
     * Replaces all sections at once, so the adapter signals a full refresh instead of per-item
     * changes.
     */
    public void addOrderItemGroup(ArrayList<GroupOrderItem> groupOrderItemsTemp) {
        this.groupOrderItemsTemp = groupOrderItemsTemp;
        notifyAllSectionsDataSetChanged();
        setTotalPrice();
    }

    /**
     * Sums the non-extra items from a copy of the cart. A seat with an Id adds its PriceSecond and
     * any other item adds its own price; extra items add nothing. For example, 500 + 300 gives
     * 800, shown as 800.00 inside the R.string.mkd pattern.
     */
    private void setTotalPrice() {
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        orderItems.addAll(baseActivity.cartManager.orderItems);
        double totalPrice = 0;
        for (OrderItem orderItem : orderItems) {
            if (!orderItem.isExtra) {
                if (orderItem.eventSeat.Id != null) {
                    totalPrice += orderItem.eventSeat.PriceSecond;
                } else {
                    totalPrice += orderItem.price;

                }
            }

        }
        tvTotalPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, totalPrice)));
    }

    @Override
    public int getNumberOfSections() {
        return groupOrderItemsTemp.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // A section's row count is the size of its group's orderItems, which deleteCell shrinks.
        return groupOrderItemsTemp.get(sectionIndex).orderItems.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }


    /**
     * ButterKnife.bind fills these fields in the constructor. swipeListener remembers the last
     * listener that was attached, so a rebind can detach it.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @BindView(R.id.tvZone)
        public TextView textViewZone;
        @BindView(R.id.tvRow)
        public TextView textViewRow;
        @BindView(R.id.tvSeat)
        public TextView textViewSeat;
        @BindView(R.id.tvPrice)
        public TextView textViewPrice;
        @BindView(R.id.swipe_item)
        public SwipeLayout item;
        @BindView(R.id.rowLayout)
        public LinearLayout linearLayoutRow;
        @BindView(R.id.seatLayout)
        public LinearLayout linearLayoutSeat;
        SwipeLayout.SwipeListener swipeListener;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public SidebarAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.side_bar_child, parent, false);
        return new SidebarAdapter.ItemViewHolder(view);

    }

    @Override
    public SidebarAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.side_bar_header, parent, false);
        return new SidebarAdapter.HeaderViewHolder(view);

    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.tvEventTitle)
        public TextView textViewEventTitle;
        @BindView(R.id.chooseExtra)
        public FrameLayout chooseExtra;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FooterViewHolder extends SectioningAdapter.FooterViewHolder {
        TextView textView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {

        final OrderItem orderItem = groupOrderItemsTemp.get(sectionIndex).orderItems.get(itemIndex);
        SidebarAdapter.ItemViewHolder itemViewHolder = (SidebarAdapter.ItemViewHolder) viewHolder;
        itemViewHolder.textViewZone.setText(orderItem.eventSeat.Seat.objectMapZoneCompact.NameSecond);
        itemViewHolder.textViewRow.setText(String.valueOf(orderItem.eventSeat.Seat.Row));
        itemViewHolder.textViewSeat.setText(String.valueOf(orderItem.eventSeat.Seat.Seat));
        // The price label has three cases: extras show the extra label, numerated seats show
        // PriceSecond, and other seats show the item price. Both prices are cast to int, so 499.99
        // shows as 499.
        if (orderItem.isExtra) {
            itemViewHolder.textViewPrice.setText(R.string.extra);
        } else  if (orderItem.eventSeat.Seat.SeatType == SeatTypeEnum.Numerated.value) {
            itemViewHolder.textViewPrice.setText(
                    String.format(context.getResources().getString(R.string.mkd), String.valueOf((int) orderItem.eventSeat.PriceSecond)));
        } else {
            itemViewHolder.textViewPrice.setText(
                    String.format(context.getResources().getString(R.string.mkd), String.valueOf((int) orderItem.price)));
        }
        // The row and seat number blocks appear only for numerated seats.
        if (orderItem.eventSeat.Seat.SeatType == SeatTypeEnum.Numerated.value) {
            itemViewHolder.linearLayoutRow.setVisibility(View.VISIBLE);
            itemViewHolder.linearLayoutSeat.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.linearLayoutRow.setVisibility(View.GONE);
            itemViewHolder.linearLayoutSeat.setVisibility(View.GONE);
        }
        final Event event = groupOrderItemsTemp.get(sectionIndex).event;
        cartManager.countTicketsForExtraEvent(event.Id);
        TextView textView = itemViewHolder.itemView.findViewById(R.id.delete_item);
        final View finalConvertView = itemViewHolder.itemView;
        // Extras, and regular tickets whose event still allows extras, ask for confirmation
        // through alertPopUp; any other ticket is deleted at once.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderItem.isExtra) {
                    alertPopUp(R.string.delete_extra_message, finalConvertView, sectionIndex, orderItem, itemIndex);
                } else {
                    if (cartManager.isExtraTicketStillAllow(orderItem.eventSeat.Event)) {
                        alertPopUp(R.string.delete_all_extra, finalConvertView, sectionIndex, orderItem, itemIndex);
                    } else {
                        deleteCell(finalConvertView, sectionIndex, itemIndex, orderItem);
                    }
                }
            }
        });

        // Reopens a recycled row whose SwipeLayout is still recorded as open, so a rebind does not
        // visually close it.
        if (swipeLayouts.contains(itemViewHolder.item)) {
            itemViewHolder.item.open();
        }
        // The listener of the view's earlier bind is dropped first, so a recycled row has one.
        itemViewHolder.item.removeSwipeListener(itemViewHolder.swipeListener);
        // When a row starts or finishes opening, it is recorded as the single open row. When a row
        // starts to close, the record is cleared and the drawer is unlocked.
        itemViewHolder.item.addSwipeListener(itemViewHolder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                addSwipeLayouts(layout);

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                addSwipeLayouts(layout);

            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                clearSwipeLayout();

            }

            @Override
            public void onClose(SwipeLayout layout) {


            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int headerIndex, int headerUserType) {
        SidebarAdapter.HeaderViewHolder sectionHeaderViewHolder = (SidebarAdapter.HeaderViewHolder) viewHolder;
        final EventCompact event = groupOrderItemsTemp.get(headerIndex).event;

        // The extra-ticket button shows only when the event has a positive ExtraTicketStart and
        // the cart holds at least that many tickets for it. With a start of 4, four tickets show
        // the button and three hide it.
        if (event.ExtraTicketStart > 0) {
            if (baseActivity.cartManager.countTicketsForEvent(event.Id) >= event.ExtraTicketStart) {
                sectionHeaderViewHolder.chooseExtra.setVisibility(View.VISIBLE);
                sectionHeaderViewHolder.chooseExtra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a network, the click only shows a toast; the drawer and the
                        // fragments stay as they are.
                        if (!InternetConnectivityUtil.isNetworkAvailable(context)) {
                            Util.createToastMessage(context, context.getResources().getString(R.string.no_internet_connection));
                            return;
                        }
                        ((BaseActivity) context).drawerLayout.closeDrawer(Gravity.RIGHT);
                        EventTicketsFragment eventTicketsFragment = EventTicketsFragment.newInstance(event, true);
                        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        baseActivity.tabHost.getTabWidget().setVisibility(View.GONE);
                        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                        transaction.addToBackStack(null);
                        transaction.add(R.id.tabcontent, eventTicketsFragment, EventTicketKey).commit();
                        KartiMKApplication.getInstance().setCartFragment(eventTicketsFragment);

                    }
                });
            } else {
                sectionHeaderViewHolder.chooseExtra.setVisibility(View.GONE);
            }
        } else {
            sectionHeaderViewHolder.chooseExtra.setVisibility(View.GONE);
        }


        // Runs after the branch above and hides the button again when the extra-ticket count
        // equals getNumberOfExtraTickets, whatever the first check decided.
        if (event.ExtraTicketStart > 0) {
            if (cartManager.countTicketsForExtraEvent(event.Id) == cartManager.getNumberOfExtraTickets(event)) {
                sectionHeaderViewHolder.chooseExtra.setVisibility(View.GONE);
            }
        }


        sectionHeaderViewHolder.textViewEventTitle.setText(event.NameSecond);
    }


    @Override
    public void onBindFooterViewHolder(SectioningAdapter.FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    @Override
    public void onBindGhostHeaderViewHolder(SectioningAdapter.GhostHeaderViewHolder ghostHeaderViewHolder, int sectionIndex) {
    }

    @Override
    public SidebarAdapter.FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    /**
     * string is the resource id of the message. The row is deleted only on confirm; cancelling
     * leaves the cart and the list untouched.
     */
    private void alertPopUp(int string, final View finalConvertView, final int sectionIndex, final OrderItem orderItem, final int itemIndex) {
        Util.showDialog(context.getResources().getString(R.string.delete), context.getResources().getString(string), context,
                new IDialogResponse() {
                    @Override
                    public void confirm() {
                        deleteCell(finalConvertView, sectionIndex, itemIndex, orderItem);
                    }

                    @Override
                    public void notConfirm() {
                    }
                });

    }


    /**
     * Closes every recorded row except the given one, then records only the given row and locks
     * the drawer while it is open.
     */
    private void addSwipeLayouts(SwipeLayout swipeLayout) {
        if (swipeLayouts.size() != 0) {
            for (SwipeLayout openLayout : swipeLayouts) {
                if (!openLayout.equals(swipeLayout)) {
                    openLayout.close();
                }
            }
            swipeLayouts.clear();
        }
        swipeLayouts.add(swipeLayout);
        baseActivity.lockDrawer();
    }

    /**
     * Both paths clear the item from the cart, recompute the total, unlock the drawer, broadcast
     * OrderItemRemovedNotification and close the recorded open row.
     */
    private void deleteCell(View finalConvertView, int sectionIndex, int itemIndex, OrderItem orderItem) {
        // Removing a regular ticket while extra tickets are still allowed also drops the event's extra tickets
        if (!orderItem.isExtra && cartManager.isExtraTicketStillAllow(orderItem.eventSeat.Event)) {
            // This path leaves groupOrderItemsTemp as it is and also broadcasts
            // NotifyCartRemovedOrder.
            cartManager.removeExtraTicketByEvent(orderItem.eventSeat.Event);
            clearOrderItemFormCart(orderItem);
            setTotalPrice();
            baseActivity.unLockDrawer();
            BroadcastUtil.broadcast(context, "NotifyCartRemovedOrder", orderItem.eventSeat);
            BroadcastUtil.broadcast(context, "OrderItemRemovedNotification", orderItem.eventSeat);
            // Expects the row being deleted to be recorded as open, since get(0) throws on an
            // empty list.
            swipeLayouts.get(0).close();
            clearSwipeLayout();
            return;
        }
        // On the regular path, the item leaves both the cart and its section list before the
        // adapter is told the row was removed.
        clearOrderItemFormCart(orderItem);
        groupOrderItemsTemp.get(sectionIndex).orderItems.remove(orderItem);
        setTotalPrice();
        baseActivity.unLockDrawer();
        BroadcastUtil.broadcast(context, "OrderItemRemovedNotification", orderItem.eventSeat);
        baseActivity.initCounter();

        swipeLayouts.get(0).close();
        clearSwipeLayout();
        // notifySectionItemRemoved runs before an emptied section is dropped, so sectionIndex
        // still points at the right group.
        notifySectionItemRemoved(sectionIndex, itemIndex);

        // An emptied group is removed from the list, and the activity rebuilds the sidebar through
        // setContentSideBar.
        if (groupOrderItemsTemp.get(sectionIndex).orderItems.size() == 0) {
            groupOrderItemsTemp.remove(groupOrderItemsTemp.get(sectionIndex));
            baseActivity.setContentSideBar();
        } else {
            // Otherwise, every section with a nonzero ExtraTicketStart is refreshed whole, so its
            // header re-evaluates the extra button. Every remaining row is also rebound, so delete
            // listeners pick up the shifted itemIndex values.
            for (int i = 0; i < groupOrderItemsTemp.size(); i++) {
                if (groupOrderItemsTemp.get(i).event.ExtraTicketStart != 0) {
                    notifySectionDataSetChanged(i);
                }
                for (int j = 0; j < groupOrderItemsTemp.get(i).orderItems.size(); j++) {
                    notifySectionItemChanged(i, j);
                }
            }
        }

    }

    /**
     * Numerated seats are removed by seat Id. Other seats are removed by zone Id and event Id,
     * with separate calls for regular and extra tickets.
     */
    private void clearOrderItemFormCart(OrderItem orderItem) {
        if (orderItem.eventSeat.Seat.SeatType == SeatTypeEnum.Numerated.value) {
            cartManager.removeOrderItem(orderItem.eventSeat.Id);
        } else {
            if (!orderItem.isExtra) {
                cartManager.removeTicketByZoneAndEvent(orderItem.eventSeat.Seat.objectMapZoneCompact.Id, orderItem.eventSeat.Event.Id);
            } else {
                cartManager.removeTicketExtraByZoneAndEvent(orderItem.eventSeat.Seat.objectMapZoneCompact.Id, orderItem.eventSeat.Event.Id);
            }
        }
    }

}
