package com.gardavik.kartimk.Utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library grid with header and footer views, inflated from layouts.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
