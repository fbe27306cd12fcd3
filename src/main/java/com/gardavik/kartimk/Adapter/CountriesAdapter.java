/*
 * Feeds a list view from a list of CountryModel entries, showing each entry's Name in a row
 * inflated from layout_country. getCount treats a null list as empty, while getItem and getView
 * index the list directly. Each row view is reused through the ViewHolder kept in its tag, so a
 * recycled row skips the findViewById lookup.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.Models.CountryModel;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class CountriesAdapter extends BaseAdapter {

    Context context;

    LayoutInflater inflater;
    ArrayList<CountryModel> countries;

    public CountriesAdapter(Context context, ArrayList<CountryModel> countries) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.countries = countries;
    }

    @Override
    public int getCount() {
        if (countries != null)
            return countries.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0; positions are the only way to tell countries apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {
            // Inflating with a null root leaves the row unattached and ignores its root layout
            // parameters.
            view = inflater.inflate(R.layout.layout_country, null);
            holder = new ViewHolder();

            holder.countryTextView = view.findViewById(R.id.countryTextView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The text is set on every bind, because a recycled view still shows the previous country
        // until this line runs.
        holder.countryTextView.setText(countries.get(i).Name);

        return view;
    }
    static class ViewHolder {
        TextView countryTextView;
    }
}
