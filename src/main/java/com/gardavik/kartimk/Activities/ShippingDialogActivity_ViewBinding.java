/*
 * Looks up ShippingDialogActivity's close button and delivery list in a view tree and assigns them
 * to its fields, then sets them back to null on unbind.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ShippingDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ShippingDialogActivity target;

  @UiThread
  public ShippingDialogActivity_ViewBinding(ShippingDialogActivity target) {
    // With no view given, the activity window's decor view is the root of the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShippingDialogActivity_ViewBinding(ShippingDialogActivity target, View source) {
    this.target = target;

    // An optional lookup: a missing id gives null rather than an exception. The quoted name is
    // used only in its error text.
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.closeButton, "field 'closeButton'", Button.class);
    target.deliveryListView = Utils.findOptionalViewAsType(source, R.id.deliveryListView, "field 'deliveryListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingDialogActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.deliveryListView = null;
  }
}
