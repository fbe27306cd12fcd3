/*
 * Lists map zones as one text row each, showing each zone's NameSecond. Rows are reused through a
 * tagged holder, so each row view is inflated and searched once. The zone list is kept by
 * reference, not copied, so later changes to the caller's list show up after the list view is
 * refreshed.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class ZoneAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * The caller's list itself; a null list yields an empty adapter through getCount.
     */
    ArrayList<ObjectMapZone> mapZones;

    public ZoneAdapter(Context context, ArrayList<ObjectMapZone> zones){
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.mapZones = zones;
    }

    @Override
    public int getCount() {
        // Treating a null list as zero rows keeps the ListView from asking for any position.
        return mapZones != null ? mapZones.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mapZones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates and caches the text view once per row view; recycled views reuse the holder
        // stored in their tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.layout_zone, null);
            viewHolder = new ViewHolder();
            viewHolder.zoneTextView = convertView.findViewById(R.id.zoneTextView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinding on every call is needed because a recycled row still shows the text of the
        // zone it last displayed.
        viewHolder.zoneTextView.setText(mapZones.get(position).NameSecond);

        return convertView;
    }

    static class ViewHolder{
        TextView zoneTextView;
    }
}
