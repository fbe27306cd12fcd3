/*
 * Binds the four nullable view fields of EventsFragment by id using optional lookups, so a missing
 * view leaves its field null instead of throwing. unbind nulls those fields and drops the target.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;

public class EventsFragment_ViewBinding implements Unbinder
{
    private EventsFragment target;

    @UiThread
    public EventsFragment_ViewBinding(EventsFragment target, View source)
    {
        this.target = target;

        target.swipeEvent = Utils.findOptionalViewAsType(source, R.id.srLvEvent, "field 'swipeEvent'", SwipeRefreshLayout.class);
        target.lvEvent = Utils.findOptionalViewAsType(source, R.id.lvEvent, "field 'lvEvent'", GridViewWithHeaderAndFooter.class);
        target.tvEventsInfo = Utils.findOptionalViewAsType(source, R.id.tvEventsInfo, "field 'tvEventsInfo'", TextView.class);
        target.noInternetConnection = Utils.findOptionalViewAsType(source, R.id.noInternetConnectionTextView, "field 'noInternetConnection'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        EventsFragment target = this.target;
        // A second call to unbind throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeEvent = null;
        target.lvEvent = null;
        target.tvEventsInfo = null;
        target.noInternetConnection = null;
    }
}
