/*
 * Fills a list with one compact row per order, showing its event names, creation date, total price
 * and a colored status, and opens that order's details when a row is tapped. Orders accumulate
 * through addOrders, which appends and triggers a redraw. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, then binds the order at that position. The enum's integer
 * values are compared with each order's StatusId to pick one of three labels and colors. The tap
 * handler needs the adapter's Context to be a BaseActivity, since it opens the details fragment
 * through that activity's fragment manager.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Fragments.OrderDetailsFragment;
import com.gardavik.kartimk.Models.OrderCompact;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class OrderCompactAdapter extends BaseAdapter {

    /**
     * Formats the first argument with grouping separators and no decimals, e.g. 1234.5 becomes
     * 1,235 in a locale that groups with commas.
     */
    private static final String doubleFormat = "%1$,.0f";

    /**
     * Values match the StatusId numbers the orders carry; getView folds them into three display
     * groups: canceled (-3 to -1), reserved (0 and 1) and paid (2).
     */
    public enum orderStatusEnum {
        Chargeback(-3), Failed(-2), Canceled(-1), Pending(0), Reserved(1), Paid(2);

        private int value;
        orderStatusEnum(int value){
            this.value = value;
        }
    }

    private ArrayList<OrderCompact> orderCompacts = new ArrayList<>();
    private Context context;
    private static final String OrderDetailsKey = "OrderDetails";
    private LayoutInflater inflater;

    public OrderCompactAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing list rather than replacing it, so the same orders passed twice are
     * shown twice.
     */
    public void addOrders(ArrayList<OrderCompact> orders){
            orderCompacts.addAll(orders);
            notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return orderCompacts.size();
    }

    @Override
    public Object getItem(int i) {
        return orderCompacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A new row is inflated and its child views looked up once; recycled rows get them back
        // from the tag, which saves a findViewById pass on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();

            v = inflater.inflate(R.layout.order_compact_item, null, false);

            holder.tvEventsTitle = v.findViewById(R.id.eventsTitle);
            holder.tvDateCreated = v.findViewById(R.id.dateCreated);
            holder.tvTotalPrice = v.findViewById(R.id.totalPrice);
            holder.orderStatus = v.findViewById(R.id.colorStatus);
            holder.tvStatus = v.findViewById(R.id.status);

            v.setTag(holder);
        }
        else
            {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }

        OrderCompact orderCompact = orderCompacts.get(position);

        String eventsTitle = "";

        if (orderCompact.events != null) {
            // One event name per line
            if(orderCompact.events.size() > 1) {
                // With three events A, B, C this builds "A\nB\nC": the first and each middle name
                // end in a newline and the last does not, so no blank line trails the title.
                eventsTitle = orderCompact.events.get(0).NameSecond + "\n";

                for(int i=1 ; i < orderCompact.events.size() - 1 ; i++){
                    eventsTitle += orderCompact.events.get(i).NameSecond + "\n";
                }

                eventsTitle += orderCompact.events.get(orderCompact.events.size() -1).NameSecond;

            } else {
                // A single event is shown alone, with no newline.
                eventsTitle = orderCompact.events.get(0).NameSecond;
            }
        }

        // At most one of the three status checks matches, since each StatusId belongs to only one
        // group.
        if (orderStatusEnum.Pending.value == orderCompact.StatusId || orderStatusEnum.Reserved.value == orderCompact.StatusId){
            holder.tvStatus.setText(R.string.reserved_status);
            holder.orderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_color_status));
        }

       if(orderStatusEnum.Paid.value == orderCompact.StatusId){
            holder.tvStatus.setText(R.string.paid_status);
            holder.orderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.green_color_status));
       }

       if(orderStatusEnum.Chargeback.value == orderCompact.StatusId
               || orderStatusEnum.Failed.value == orderCompact.StatusId
               || orderStatusEnum.Canceled.value == orderCompact.StatusId){

           holder.tvStatus.setText(R.string.cancel_status);
           holder.orderStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.red_color_status));
       }

        holder.tvDateCreated.setText(orderCompact.DateCreated);

        // The number is formatted first and then passed as the argument of the mkd string
        // resource.
        holder.tvTotalPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, orderCompact.TotalPrice)));
        holder.tvEventsTitle.setText(eventsTitle);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
                // The fragment gets the order at the position this row was bound to; it is added
                // over R.id.tabcontent and put on the back stack, so Back removes it and shows the
                // list again.
                orderDetailsFragment = OrderDetailsFragment.newInstance(orderCompacts.get(position));
                FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.add(R.id.tabcontent, orderDetailsFragment, OrderDetailsKey).commit();
            }
        });
        return v;
    }

    /**
     * Caches the row's child views; orderStatus is the view whose background shows the status
     * color.
     */
    class ViewHolder
    {
        public TextView tvEventsTitle;
        public TextView tvDateCreated;
        public TextView tvTotalPrice;
        public TextView tvStatus;
        public View orderStatus;

    }
}
