/*
 * Feeds a list view from a list of AgeRange entries, one row per entry, each showing that entry's
 * AgeRange text. getCount treats a null list as empty. getItem and getView index the list
 * directly, so they rely on being called only for positions below that count. Each row is inflated
 * once from layout_age_range and then reused, with a ViewHolder in its tag that caches the text
 * view.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.Models.AgeRange;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class AgeRangeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<AgeRange> ageRanges;
    Context context;

    public AgeRangeAdapter(Context context, ArrayList<AgeRange> ageRanges) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ageRanges = ageRanges;
    }

    @Override
    public int getCount() {
        if (ageRanges != null)
            return ageRanges.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        return ageRanges.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart; callers have to work with
        // positions.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {
            // Passing no parent means the row root's layout size attributes are not resolved
            // against the list.
            view = inflater.inflate(R.layout.layout_age_range, null, false);
            holder = new AgeRangeAdapter.ViewHolder();

            holder.tvAgeRange = view.findViewById(R.id.tvAgeRange);

            view.setTag(holder);
        } else {
            // A recycled view always comes from this adapter, so its tag is the holder stored
            // above.
            holder = (AgeRangeAdapter.ViewHolder) view.getTag();
        }

        holder.tvAgeRange.setText(ageRanges.get(i).AgeRange);

        return view;
    }

    static class ViewHolder {
        TextView tvAgeRange;
    }
}
