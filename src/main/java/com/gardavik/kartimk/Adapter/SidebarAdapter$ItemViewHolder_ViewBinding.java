/*
 * Finds the swipe container, the zone, row, seat and price text views, and the row and seat
 * layouts by id in the given view, and assigns them to a SidebarAdapter.ItemViewHolder. Each
 * Utils.findRequiredViewAsType lookup fails at construction if its id is missing or the view has
 * another type, and the failure names the field.
 */
package com.gardavik.kartimk.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.gardavik.kartimk.R;

public class SidebarAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder is kept only so unbind can clear its fields later.
   */
  private SidebarAdapter.ItemViewHolder target;

  @UiThread
  public SidebarAdapter$ItemViewHolder_ViewBinding(SidebarAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.swipe_item, "field 'item'", SwipeLayout.class);
    target.textViewZone = Utils.findRequiredViewAsType(source, R.id.tvZone, "field 'textViewZone'", TextView.class);
    target.textViewRow = Utils.findRequiredViewAsType(source, R.id.tvRow, "field 'textViewRow'", TextView.class);
    target.textViewSeat = Utils.findRequiredViewAsType(source, R.id.tvSeat, "field 'textViewSeat'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'textViewPrice'", TextView.class);
    target.linearLayoutRow = Utils.findRequiredViewAsType(source, R.id.rowLayout, "field 'linearLayoutRow'", LinearLayout.class);
    target.linearLayoutSeat = Utils.findRequiredViewAsType(source, R.id.seatLayout, "field 'linearLayoutSeat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SidebarAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target; after the first, all seven
    // view fields of the holder are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.textViewZone = null;
    target.textViewRow = null;
    target.textViewSeat = null;
    target.textViewPrice = null;
    target.linearLayoutRow = null;
    target.linearLayoutSeat = null;
  }
}
