/*
 * Binds TicketFragment's only view field, the tab host, with an optional lookup that leaves it
 * null if the layout lacks the id; unbind clears it again.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class TicketFragment_ViewBinding implements Unbinder {
  private TicketFragment target;

  @UiThread
  public TicketFragment_ViewBinding(TicketFragment target, View source) {
    this.target = target;

    target.tabHostTickets = Utils.findOptionalViewAsType(source, R.id.tabHostTickets, "field 'tabHostTickets'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketFragment target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHostTickets = null;
  }
}
