/*
 * Lists shipping methods, each row showing the method's description and its price formatted into
 * R.string.mkd. getView reuses recycled rows, keeping their two TextViews in a ViewHolder stored
 * as the view's tag.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.Models.ShippingMethodModel;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class ShippingMethodsAdapter extends BaseAdapter {

    /**
     * Groups thousands and drops decimals, rounding half up: 1250.5 becomes "1,251" in an English
     * locale. String.format throws unless PriceSecond is a float, double or BigDecimal.
     */
    private static final String doubleFormat = "%1$,.0f";
    LayoutInflater inflater;
    Context context;
    ArrayList<ShippingMethodModel> methods;

    public ShippingMethodsAdapter (Context context, ArrayList<ShippingMethodModel> methods) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.methods = methods;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if ( methods != null) {
            return methods.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell methods apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.layout_shipping_methods, null);
            holder = new ViewHolder();
            holder.methodTextView = view.findViewById(R.id.deliveryDescription);
            holder.deliveryPrice = view.findViewById(R.id.deliveryPrice);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ShippingMethodModel method = methods.get(i);
        holder.methodTextView.setText(method.DescriptionSecond);
        holder.deliveryPrice.setText(String.format(context.getString(R.string.mkd), String.format(doubleFormat, method.PriceSecond)));
        return view;
    }

    static class ViewHolder {
        TextView methodTextView;
        TextView deliveryPrice;
    }
}
