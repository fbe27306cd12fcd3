// Small replacement for the sticky-headers library's SectioningAdapter, for this build.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter laid out as sections: each section is an optional header, its items and
 * an optional footer, in that order. Subclasses describe the sections and make and bind the views.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Headers here never stick, so no ghost header is ever shown or bound. */
    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerUserType) {
        return null;
    }

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerUserType) {
    }

    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        notifyItemRangeChanged(sectionStart(sectionIndex), sectionLength(sectionIndex));
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        notifyItemChanged(itemPosition(sectionIndex, itemIndex));
    }

    /** Call after the item has been removed from the data. */
    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        notifyItemRemoved(itemPosition(sectionIndex, itemIndex));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += sectionLength(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type here is only header, item or footer. The library also folds each section's
        // header, item or footer user type into it. So the user type handed to the create and bind
        // methods below is always 0, whatever the section.
        return locate(position)[2];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] place = locate(position);
        switch (place[2]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, place[0], 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, place[0], 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, place[0], place[1], 0);
        }
    }

    private int sectionLength(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 1 : 0)
                + getNumberOfItemsInSection(sectionIndex)
                + (doesSectionHaveFooter(sectionIndex) ? 1 : 0);
    }

    private int sectionStart(int sectionIndex) {
        int start = 0;
        for (int s = 0; s < sectionIndex; s++) {
            start += sectionLength(s);
        }
        return start;
    }

    private int itemPosition(int sectionIndex, int itemIndex) {
        return sectionStart(sectionIndex) + (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + itemIndex;
    }

    /** Returns {section, item index, view type} for an adapter position. */
    private int[] locate(int position) {
        int remaining = position;
        for (int s = 0; s < getNumberOfSections(); s++) {
            if (doesSectionHaveHeader(s)) {
                if (remaining == 0) {
                    return new int[] {s, -1, TYPE_HEADER};
                }
                remaining--;
            }
            int items = getNumberOfItemsInSection(s);
            if (remaining < items) {
                return new int[] {s, remaining, TYPE_ITEM};
            }
            remaining -= items;
            if (doesSectionHaveFooter(s)) {
                if (remaining == 0) {
                    return new int[] {s, -1, TYPE_FOOTER};
                }
                remaining--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
