/*
 * Looks up PaymentActivity's four views by id under a root view and stores them in its fields,
 * then sets them back to null on unbind.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    // The optional lookup leaves a field null when the layout lacks that id instead of throwing,
    // so onCreate depends on the layout holding all four ids.
    target.tvCancel = Utils.findOptionalViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvScreenTitle = Utils.findOptionalViewAsType(source, R.id.screenTitle, "field 'tvScreenTitle'", TextView.class);
    target.tvTimer = Utils.findOptionalViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.wvPayment = Utils.findOptionalViewAsType(source, R.id.wvPayment, "field 'wvPayment'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvScreenTitle = null;
    target.tvTimer = null;
    target.wvPayment = null;
  }
}
