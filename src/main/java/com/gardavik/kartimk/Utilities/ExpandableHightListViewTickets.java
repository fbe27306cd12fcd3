/*
 * Expandable list that, when expanded is set, measures to the full height of all its rows instead
 * of scrolling inside a bounded height.
 */
package com.gardavik.kartimk.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class ExpandableHightListViewTickets extends ExpandableListView{
    /**
     * Read on every measure pass. setExpanded does not request a layout itself, so the change
     * shows on the next measure.
     */
    boolean expanded = false;
    public ExpandableHightListViewTickets(Context context)
    {
        super(context);
    }
    public ExpandableHightListViewTickets(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public ExpandableHightListViewTickets(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public boolean isExpanded()
    {
        return expanded;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writes the measured height back into the layout params, so the parent lays the list
            // out at full height.
            params.height = getMeasuredHeight();
            // Group indicator bounds run from 0 to twice the width minus 100; a width of 500 gives
            // 0 to 900.
            setIndicatorBounds(0, getMeasuredWidth()*2-100);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
