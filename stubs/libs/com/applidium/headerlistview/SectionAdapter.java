// Small replacement for the HeaderListView library's SectionAdapter, for this build.
package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A ListView adapter laid out as sections: each section is an optional header view followed by
 * its rows. Rows share one view type; headers use their own types after it.
 */
public abstract class SectionAdapter extends BaseAdapter {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < numberOfSections(); s++) {
            count += (hasSectionHeaderView(s) ? 1 : 0) + numberOfRows(s);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? null : getRowItem(place[0], place[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + getSectionHeaderViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? 1 + getSectionHeaderItemViewType(place[0]) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] place = locate(position);
        if (place[1] < 0) {
            return getSectionHeaderView(place[0], convertView, parent);
        }
        return getRowView(place[0], place[1], convertView, parent);
    }

    /** Returns {section, row} for a list position; row is -1 for a section header. */
    private int[] locate(int position) {
        int remaining = position;
        for (int s = 0; s < numberOfSections(); s++) {
            if (hasSectionHeaderView(s)) {
                if (remaining == 0) {
                    return new int[] {s, -1};
                }
                remaining--;
            }
            int rows = numberOfRows(s);
            if (remaining < rows) {
                return new int[] {s, remaining};
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
