/*
 * Looks up the dialog's four views by id in a root view, assigns them to the dialog's fields, and
 * clears them on unbind. findOptionalViewAsType leaves a field null when its id is missing from
 * the layout. The one-argument constructor uses the dialog window's decor view as the root, so the
 * content view must already be set. A binding can be unbound only once.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class BarcodeDialog_ViewBinding implements Unbinder {
  private BarcodeDialog target;

  @UiThread
  public BarcodeDialog_ViewBinding(BarcodeDialog target) {
    // The decor view contains the whole dialog content, so every bound id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeDialog_ViewBinding(BarcodeDialog target, View source) {
    this.target = target;

    target.imageViewCode = Utils.findOptionalViewAsType(source, R.id.barCode, "field 'imageViewCode'", ImageView.class);
    target.imageViewClose = Utils.findOptionalViewAsType(source, R.id.imageView_close, "field 'imageViewClose'", ImageView.class);
    target.tvEventName = Utils.findOptionalViewAsType(source, R.id.eventName, "field 'tvEventName'", TextView.class);
    target.tvTicketNumber = Utils.findOptionalViewAsType(source, R.id.numberCode, "field 'tvTicketNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeDialog target = this.target;
    // A second unbind throws; target is nulled before the fields so reuse is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCode = null;
    target.imageViewClose = null;
    target.tvEventName = null;
    target.tvTicketNumber = null;
  }
}
