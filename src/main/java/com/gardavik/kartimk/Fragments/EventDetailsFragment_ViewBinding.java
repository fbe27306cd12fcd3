/*
 * Binds EventDetailsFragment's annotated view fields. ButterKnife.bind in the fragment builds this
 * class, which finds each view by id in the inflated root and casts it to the field's type. A
 * missing id leaves the field null. unbind sets every field back to null and can run only once per
 * binding.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

/**
 * A binder.
 */

public class EventDetailsFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while the views are bound; unbind sets it to null to mark the bindings as cleared.
     */
    private EventDetailsFragment target;

    @UiThread
    public EventDetailsFragment_ViewBinding(EventDetailsFragment target, View source) {

        this.target = target;

        // The quoted field name only identifies the field in the error raised when the view found
        // has a different type.
        target.collapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appbar = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.eventImage = Utils.findOptionalViewAsType(source, R.id.eventImage, "field 'eventImage'", ImageView.class);
        target.eventName = Utils.findOptionalViewAsType(source, R.id.eventTextView, "field 'eventName'", TextView.class);
        target.location = Utils.findOptionalViewAsType(source, R.id.locationTextView, "field 'location'", TextView.class);
        target.time = Utils.findOptionalViewAsType(source, R.id.timeTextView, "field 'time'", TextView.class);
        target.secondPrice = Utils.findOptionalViewAsType(source, R.id.secondPriceTextView, "field 'secondPrice'", TextView.class);
        target.secondDescription = Utils.findOptionalViewAsType(source, R.id.secondDescriptionWebView, "field 'secondDescription'", WebView.class);
        target.floatingActionButton = Utils.findOptionalViewAsType(source, R.id.buyFAB, "field 'floatingActionButton'", FloatingActionButton.class);
        target.extraTicketView = Utils.findOptionalViewAsType(source, R.id.extraView, "field 'extraTicketView'", FrameLayout.class);
        target.numberOfExtra = Utils.findOptionalViewAsType(source, R.id.numberOfExtra, "field 'numberOfExtra'", TextView.class);
        target.counterPanel = Utils.findOptionalViewAsType(source, R.id.counterValuePanel, "field 'counterPanel'", RelativeLayout.class);
        target.count = Utils.findOptionalViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.cardView = Utils.findOptionalViewAsType(source, R.id.cardView, "field 'cardView'", FrameLayout.class);
        target.ivLocation = Utils.findOptionalViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        EventDetailsFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collapsingToolbarLayout = null;
        target.appbar = null;
        target.eventImage = null;
        target.eventName = null;
        target.location = null;
        target.time = null;
        target.secondPrice = null;
        target.secondDescription = null;
        target.floatingActionButton = null;
        target.extraTicketView = null;
        target.numberOfExtra = null;
        target.counterPanel = null;
        target.count = null;
        target.cardView = null;
        target.ivLocation = null;
    }
}
