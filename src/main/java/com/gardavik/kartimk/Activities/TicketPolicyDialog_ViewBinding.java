/*
 * Connects a TicketPolicyDialog's close image and terms web view to views in its layout, and later
 * disconnects them. The one-argument constructor looks the views up in the dialog window's decor
 * view. unbind clears the dialog's fields and can run only once for each binding.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class TicketPolicyDialog_ViewBinding implements Unbinder {
  private TicketPolicyDialog target;

  @UiThread
  public TicketPolicyDialog_ViewBinding(TicketPolicyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketPolicyDialog_ViewBinding(TicketPolicyDialog target, View source) {
    this.target = target;

    // The lookup is optional: if the layout has no such id, the field is left null and no error is
    // raised.
    target.imageClose = Utils.findOptionalViewAsType(source, R.id.closeButton, "field 'imageClose'", ImageView.class);
    target.wvTermsContent = Utils.findOptionalViewAsType(source, R.id.wvTermsContent, "field 'wvTermsContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPolicyDialog target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClose = null;
    target.wvTermsContent = null;
  }
}
