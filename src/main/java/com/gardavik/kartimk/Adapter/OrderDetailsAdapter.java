/*
 * Shows an order's details as a sectioned list: each GroupOrderItem is one section, with a header
 * for its event and shipping method and one row per OrderItem. Groups arrive through
 * addOrderItemGroup, which appends and redraws; the section callbacks then read
 * groupOrderItemsTemp by section and row index. Headers reuse recycled views through a ViewHolder
 * tag, while every row view is inflated anew. Rows and headers share one ViewHolder class, each
 * filling only its own fields.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applidium.headerlistview.SectionAdapter;
import com.gardavik.kartimk.Models.Enums.SeatTypeEnum;
import com.gardavik.kartimk.Models.EventCompact;
import com.gardavik.kartimk.Models.GroupOrderItem;
import com.gardavik.kartimk.Models.OrderItem;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class OrderDetailsAdapter extends SectionAdapter {

    private static final String doubleFormat = "%1$,.0f";

    /**
     * Section indices from the list view index straight into this list, so its order is the
     * on-screen section order.
     */
    public ArrayList<GroupOrderItem> groupOrderItemsTemp = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public OrderDetailsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Appends after the present groups, so the same groups passed twice form duplicate sections.
     */
    public void addOrderItemGroup(ArrayList<GroupOrderItem> groupOrderItems) {

        groupOrderItemsTemp.addAll(groupOrderItems);
        notifyDataSetChanged();
    }

    @Override
    public int numberOfSections() {
        return groupOrderItemsTemp.size();
    }

    @Override
    public int numberOfRows(int section) {
        // A section of -1 yields no rows instead of reading the list at that index.
        if (section == -1){
            return 0;
        }
        ArrayList<OrderItem> orderItems = groupOrderItemsTemp.get(section).orderItems;
        return orderItems.size();
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        OrderItem orderItem = groupOrderItemsTemp.get(section).orderItems.get(row);

        // convertView is not reused here: every call inflates a new row and looks up its views.
        ViewHolder holder = new ViewHolder();
        View v = inflater.inflate(R.layout.order_details_child, null, false);

        holder.textViewZone = v.findViewById(R.id.tvZone);
        holder.textViewRow = v.findViewById(R.id.tvRow);
        holder.textViewSeat = v.findViewById(R.id.tvSeat);
        holder.textViewPrice = v.findViewById(R.id.tvPrice);
        holder.linearLayoutRow = v.findViewById(R.id.rowLayout);
        holder.linearLayoutSeat = v.findViewById(R.id.seatLayout);


        holder.textViewZone.setText(orderItem.eventSeat.Seat.objectMapZoneCompact.NameSecond);

        if (orderItem.isExtra){
            holder.textViewPrice.setText(R.string.extra);
        }else {
            // The price is cast to int, which truncates: 499.99 shows as 499, without the grouping
            // separators the header price gets.
            holder.textViewPrice.setText(String.format(context.getString(R.string.mkd), String.valueOf((int) orderItem.eventSeat.PriceSecond)));
        }

        // Row and seat numbers are set only for numerated seats; for other seat types those text
        // views keep whatever the layout gives them.
        if(orderItem.eventSeat.Seat.SeatType == SeatTypeEnum.Numerated.value){
            holder.textViewRow.setText(String.valueOf(orderItem.eventSeat.Seat.Row));
            holder.textViewSeat.setText(String.valueOf(orderItem.eventSeat.Seat.Seat));
        }


        return v;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionHeaderItemViewType(int section) {
        // Even and odd sections get different header view types, so a recycled header is only
        // handed to a section of the same parity.
        return section % 2;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.orders_details_header, null, false);

            holder.textViewEventTitle = v.findViewById(R.id.eventTitle);
            holder.shippingDetails = v.findViewById(R.id.tvShippingMethod);
            holder.shippingPrice = v.findViewById(R.id.shippingPrice);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // The title and shipping fields are read from the group on every bind, so a recycled
        // header always shows its current section.
        EventCompact eventCompact = groupOrderItemsTemp.get(section).event;
        holder.textViewEventTitle.setText(eventCompact.NameSecond);

        // Without a shipping method both shipping fields are cleared, so a recycled header keeps
        // nothing of its earlier section.
        if(groupOrderItemsTemp.get(section).eventShippingMethodModel != null) {
            holder.shippingDetails.setText(groupOrderItemsTemp.get(section).eventShippingMethodModel.ShippingMethod.DescriptionSecond);
            holder.shippingPrice.setText(String.format(context.getString(R.string.mkd),
                    String.format(doubleFormat, groupOrderItemsTemp.get(section).eventShippingMethodModel.ShippingMethod.PriceSecond)));
        } else {
            holder.shippingDetails.setText("");
            holder.shippingPrice.setText("");
        }

        return v;
    }


    static class ViewHolder {
        TextView textViewZone;
        TextView textViewRow;
        TextView textViewSeat;
        TextView textViewPrice;
        LinearLayout linearLayoutSeat;
        LinearLayout linearLayoutRow;
        TextView textViewEventTitle;
        TextView shippingDetails;
        TextView shippingPrice;
    }
}
