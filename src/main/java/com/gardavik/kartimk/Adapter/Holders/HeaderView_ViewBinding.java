/*
 * Looks up each view the holder needs by id inside the row view and stores it in the holder's
 * public fields. unbind later clears those fields and the link to the holder. Each lookup is
 * required, so a layout without one of these ids, or with the wrong widget type, fails at
 * construction.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class HeaderView_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared by unbind; a null value marks the bindings as
   * released.
   */
  private HeaderView target;

  @UiThread
  public HeaderView_ViewBinding(HeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.rowFreeSeatsView = Utils.findRequiredViewAsType(source, R.id.freeSeats, "field 'rowFreeSeatsView'", TextView.class);
    target.rowPriceTextView = Utils.findRequiredViewAsType(source, R.id.rowPriceTextView, "field 'rowPriceTextView'", TextView.class);
    target.rowNameTextView = Utils.findRequiredViewAsType(source, R.id.rowTextView, "field 'rowNameTextView'", TextView.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'arrowImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.disableRow = Utils.findRequiredViewAsType(source, R.id.disableRow, "field 'disableRow'", ImageView.class);
    target.notAllowedRow = Utils.findRequiredViewAsType(source, R.id.notAllowedRow, "field 'notAllowedRow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderView target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops holding the holder even though the fields
    // are reset afterwards through the local copy.
    this.target = null;

    target.rowFreeSeatsView = null;
    target.rowPriceTextView = null;
    target.rowNameTextView = null;
    target.arrowImage = null;
    target.progressBar = null;
    target.disableRow = null;
    target.notAllowedRow = null;
  }
}
