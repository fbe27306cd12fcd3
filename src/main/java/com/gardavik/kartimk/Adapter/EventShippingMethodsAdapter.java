/*
 * Lists each event with the delivery method shown for it and that method's price, and lets the
 * user change the method. getView chooses each row's label in this order: the only method when an
 * event has just one; the method matching shippingMethodId for the event whose id equals eventId;
 * a prompt to choose a method when eventId is 0; otherwise the method whose id is stored at the
 * same position in choosen. A row tap starts ShippingDialogActivity for a result with request code
 * 2, passing the event id and its methods. methods and choosen must line up position by position.
 */
package com.gardavik.kartimk.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.ShippingDialogActivity;
import com.gardavik.kartimk.Models.EventShippingMethod;
import com.gardavik.kartimk.Models.EventShippingMethodModel;
import com.gardavik.kartimk.Models.ShippingMethodModel;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class EventShippingMethodsAdapter extends BaseAdapter {
    /**
     * Groups thousands and drops the decimals, so with a comma-grouping locale 1500.0 is shown as
     * "1,500".
     */
    private static final String doubleFormat = "%1$,.0f";
    private static final String eventIdKey = "eventId";
    private static final String methodsKey = "methods";
    LayoutInflater inflater;
    ArrayList<EventShippingMethod> methods;
    /**
     * Read only in the last branch of getView, at the same index as methods.
     */
    ArrayList<EventShippingMethodModel> choosen;
    Context context;
    /**
     * One event id and method id pair that takes priority over choosen for that event's row. An
     * eventId of 0 makes multi-method rows show the prompt.
     */
    int eventId;
    int shippingMethodId;

    public EventShippingMethodsAdapter(Context context, ArrayList<EventShippingMethod> methods, ArrayList<EventShippingMethodModel> choosen, int eventId, int shippingMethodId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.methods = methods;
        this.choosen = choosen;
        this.eventId = eventId;
        this.shippingMethodId = shippingMethodId;
    }

    @Override
    public int getCount() {
        if (methods != null)
            return methods.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return methods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.layout_event_shipping, null);
            holder = new ViewHolder();

            holder.eventTextView = view.findViewById(R.id.eventTextView);
            holder.methodTextView = view.findViewById(R.id.deliveryTextView);
            holder.deliveryPrice = view.findViewById(R.id.deliveryPriceView);
            holder.content = view.findViewById(R.id.content);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.eventTextView.setText(String.valueOf(methods.get(i).eventCompact.NameSecond));
        // With exactly one method there is nothing to choose, so that method and its price are
        // always shown.
        if (methods.get(i).methods.size() == 1) {
            ShippingMethodModel mm = methods.get(i).methods.get(0);
            holder.methodTextView.setText(mm.DescriptionSecond);
            holder.deliveryPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, mm.PriceSecond)));
        } else if (eventId == Integer.valueOf(methods.get(i).eventCompact.Id)) {
            for (int j = 0; j < methods.get(i).methods.size(); j++) {
                ShippingMethodModel methodModel = methods.get(i).methods.get(j);
                // If several methods match, the last match sets the texts, because the loop does
                // not stop early.
                if (shippingMethodId == methodModel.Id) {
                    holder.methodTextView.setText(methods.get(i).methods.get(j).DescriptionSecond);
                    holder.deliveryPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, methodModel.PriceSecond)));
                }
            }
        } else if (eventId == 0) {
            holder.methodTextView.setText(R.string.choose_delivery);
            holder.deliveryPrice.setText("");
        } else {
            // For example, a stored ShippingMethodId of 7 shows the method whose Id is 7. A stored
            // -1 shows the prompt instead.
            int methodId = choosen.get(i).ShippingMethodId;
            for (int j = 0; j < methods.get(i).methods.size(); j++) {
                ShippingMethodModel methodModel = methods.get(i).methods.get(j);
                if (methodId == methodModel.Id) {
                    holder.methodTextView.setText(methods.get(i).methods.get(j).DescriptionSecond);
                    holder.deliveryPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, methodModel.PriceSecond)));
                }
                // This check sits inside the loop, so it takes effect only when the event has at
                // least one method.
                if (methodId == -1) {
                    holder.methodTextView.setText(R.string.choose_delivery);
                    holder.deliveryPrice.setText("");
                }
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShippingDialogActivity.class);
                intent.putExtra(eventIdKey, methods.get(i).eventCompact.Id);
                intent.putExtra(methodsKey, methods.get(i).methods);
                ((Activity) context).startActivityForResult(intent, 2);
            }
        });
        // Rows alternate colours: even positions use textColorPrimary and odd positions use
        // greyColor. The colour is set on every bind, because rows are recycled.
        if (i % 2 == 0) {
            holder.content.setBackgroundColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        } else {
            holder.content.setBackgroundColor(ContextCompat.getColor(context, R.color.greyColor));
        }
        return view;
    }

    static class ViewHolder {
        TextView eventTextView;
        TextView methodTextView;
        TextView deliveryPrice;
        LinearLayout content;
    }
}
