/*
 * Finds the event title text view and the extra-ticket frame by id in the given view and assigns
 * them to a SidebarAdapter.HeaderViewHolder, failing in the constructor if either id is missing or
 * has another view type; unbind clears both fields.
 */
package com.gardavik.kartimk.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class SidebarAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SidebarAdapter.HeaderViewHolder target;

  @UiThread
  public SidebarAdapter$HeaderViewHolder_ViewBinding(SidebarAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.textViewEventTitle = Utils.findRequiredViewAsType(source, R.id.tvEventTitle, "field 'textViewEventTitle'", TextView.class);
    target.chooseExtra = Utils.findRequiredViewAsType(source, R.id.chooseExtra, "field 'chooseExtra'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SidebarAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewEventTitle = null;
    target.chooseExtra = null;
  }
}
