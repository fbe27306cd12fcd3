/*
 * Fills an ItemView's four view fields by id from the row view and clears them again in unbind.
 * Each lookup is required, so a missing id or a view of another type throws while the holder is
 * being built.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null to detect a repeated call.
   */
  private ItemView target;

  @UiThread
  public ItemView_ViewBinding(ItemView target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception thrown when the view is missing or of
    // the wrong class.
    target.tvSeat = Utils.findRequiredViewAsType(source, R.id.seatNumber, "field 'tvSeat'", TextView.class);
    target.cbSeat = Utils.findRequiredViewAsType(source, R.id.seatCheckBox, "field 'cbSeat'", CheckBox.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.buttonImageView = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'buttonImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemView target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeat = null;
    target.cbSeat = null;
    target.tvPrice = null;
    target.buttonImageView = null;
  }
}
