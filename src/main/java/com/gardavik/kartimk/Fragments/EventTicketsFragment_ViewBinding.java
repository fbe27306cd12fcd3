/*
 * Binds EventTicketsFragment's annotated view fields to views found by id in the inflated root. A
 * view whose id is missing leaves its field null, and one of the wrong type raises an error naming
 * the field. Matching is by id, and several fields are named differently from their ids, so check
 * the id before editing a line. unbind nulls every field and throws if called a second time.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

/**
 * A binder.
 */

public class EventTicketsFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while the views are bound; unbind sets it to null to mark the bindings as cleared.
     */
    private EventTicketsFragment target;

    @UiThread
    public EventTicketsFragment_ViewBinding(EventTicketsFragment target, View source) {
        this.target = target;

        // The ids eventTextView, timeTextView and numberOfExtra are also used by
        // EventDetailsFragment's binder, each within its own layout.
        target.titleTextView = Utils.findOptionalViewAsType(source, R.id.eventTextView, "field 'titleTextView'", TextView.class);
        target.timeTextView = Utils.findOptionalViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
        target.numeratedView = Utils.findOptionalViewAsType(source, R.id.numeratedView, "field 'numeratedView'", LinearLayout.class);
        target.extraView = Utils.findOptionalViewAsType(source, R.id.extraView, "field 'extraView'", RelativeLayout.class);
        target.notNumeratedView = Utils.findOptionalViewAsType(source, R.id.notNumeratedView, "field 'notNumeratedView'", LinearLayout.class);
        target.soldOutView = Utils.findOptionalViewAsType(source, R.id.soldOutView, "field 'soldOutView'", LinearLayout.class);
        target.notAvailableView = Utils.findOptionalViewAsType(source, R.id.notAvailableView, "field 'notAvailableView'", LinearLayout.class);
        // The zoneLayout id fills zoneView, and zoneNameTextView fills zoneTextView.
        target.zoneView = Utils.findOptionalViewAsType(source, R.id.zoneLayout, "field 'zoneView'", LinearLayout.class);
        target.noZones = Utils.findOptionalViewAsType(source, R.id.noZones, "field 'noZones'", TextView.class);
        target.rowLoader = Utils.findOptionalViewAsType(source, R.id.rowLoader, "field 'rowLoader'", LinearLayout.class);
        // The price and ticket-count views come from the ids tvPriceTicket and tvNumTicket.
        target.priceTextView = Utils.findOptionalViewAsType(source, R.id.tvPriceTicket, "field 'priceTextView'", TextView.class);
        target.numTicketTextView = Utils.findOptionalViewAsType(source, R.id.tvNumTicket, "field 'numTicketTextView'", TextView.class);
        target.recyclerViewRow = Utils.findOptionalViewAsType(source, R.id.recyclerViewRow, "field 'recyclerViewRow'", RecyclerView.class);
        target.zoneTextView = Utils.findOptionalViewAsType(source, R.id.zoneNameTextView, "field 'zoneTextView'", TextView.class);
        target.numberOfExtra = Utils.findOptionalViewAsType(source, R.id.numberOfExtra, "field 'numberOfExtra'", TextView.class);
        // The zone arrows use left_arrow_zone and right_arrow_zone, while the plain left_arrow and
        // right_arrow ids fill the ticket count decrement and increment buttons.
        target.previousZoneButton = Utils.findOptionalViewAsType(source, R.id.left_arrow_zone, "field 'previousZoneButton'", ImageView.class);
        target.nextZoneButton = Utils.findOptionalViewAsType(source, R.id.right_arrow_zone, "field 'nextZoneButton'", ImageView.class);
        target.decrementTicketNumberButton = Utils.findOptionalViewAsType(source, R.id.left_arrow, "field 'decrementTicketNumberButton'", ImageView.class);
        target.incrementTicketNumberButton = Utils.findOptionalViewAsType(source, R.id.right_arrow, "field 'incrementTicketNumberButton'", ImageView.class);
        // The titleError id fills textViewLatoBold, and the errors id below fills messageView.
        target.textViewLatoBold = Utils.findOptionalViewAsType(source, R.id.titleError, "field 'textViewLatoBold'", TextView.class);
        target.buttonOk = Utils.findOptionalViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
        target.messageView = Utils.findOptionalViewAsType(source, R.id.errors, "field 'messageView'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        EventTicketsFragment target = this.target;
        // Calling unbind twice finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, so adding a binding means adding its
        // null assignment too.
        target.titleTextView = null;
        target.timeTextView = null;
        target.numeratedView = null;
        target.extraView = null;
        target.notNumeratedView = null;
        target.soldOutView = null;
        target.notAvailableView = null;
        target.zoneView = null;
        target.noZones = null;
        target.rowLoader = null;
        target.priceTextView = null;
        target.numTicketTextView = null;
        target.recyclerViewRow = null;
        target.zoneTextView = null;
        target.numberOfExtra = null;
        target.previousZoneButton = null;
        target.nextZoneButton = null;
        target.decrementTicketNumberButton = null;
        target.incrementTicketNumberButton = null;
        target.textViewLatoBold = null;
        target.buttonOk = null;
        target.messageView = null;
    }
}
