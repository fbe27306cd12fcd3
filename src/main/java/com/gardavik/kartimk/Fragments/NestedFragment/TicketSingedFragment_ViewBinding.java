/*
 * Binds the three views of TicketSingedFragment by id and releases them again. The constructor
 * finds each view in the inflated layout and assigns it to the matching fragment field. unbind
 * nulls those fields and the target, and calling it twice throws IllegalStateException.
 */
package com.gardavik.kartimk.Fragments.NestedFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.GridViewWithHeaderAndFooter;

public class TicketSingedFragment_ViewBinding implements Unbinder {
  private TicketSingedFragment target;

  @UiThread
  public TicketSingedFragment_ViewBinding(TicketSingedFragment target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout lacks this id, instead of throwing.
    target.swipeTicket = Utils.findOptionalViewAsType(source, R.id.srLvTicket, "field 'swipeTicket'", SwipeRefreshLayout.class);
    target.lvTicket = Utils.findOptionalViewAsType(source, R.id.ticketsListView, "field 'lvTicket'", GridViewWithHeaderAndFooter.class);
    target.tvTicketInfo = Utils.findOptionalViewAsType(source, R.id.noTicketsTextView, "field 'tvTicketInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketSingedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released for the check above.
    this.target = null;

    target.swipeTicket = null;
    target.lvTicket = null;
    target.tvTicketInfo = null;
  }
}
