/*
 * Binds the three views of TicketAnonymousFragment by id and releases them again. The constructor
 * finds each view in the inflated layout and stores it in the matching fragment field. unbind
 * clears those fields and the stored target, and calling unbind a second time throws
 * IllegalStateException.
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

public class TicketAnonymousFragment_ViewBinding implements Unbinder {
  private TicketAnonymousFragment target;

  @UiThread
  public TicketAnonymousFragment_ViewBinding(TicketAnonymousFragment target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout lacks this id, instead of throwing.
    target.swipeTicketsAnonymous = Utils.findOptionalViewAsType(source, R.id.srLvTicket, "field 'swipeTicketsAnonymous'", SwipeRefreshLayout.class);
    target.lvTicketsAnonymous = Utils.findOptionalViewAsType(source, R.id.ticketsAnonymousListView, "field 'lvTicketsAnonymous'", GridViewWithHeaderAndFooter.class);
    target.tvNoTicketsAnonymous = Utils.findOptionalViewAsType(source, R.id.noTicketsAnonymousTextView, "field 'tvNoTicketsAnonymous'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketAnonymousFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what marks the bindings as released for the check above.
    this.target = null;

    target.swipeTicketsAnonymous = null;
    target.lvTicketsAnonymous = null;
    target.tvNoTicketsAnonymous = null;
  }
}
