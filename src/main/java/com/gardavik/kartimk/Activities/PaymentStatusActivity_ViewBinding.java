/*
 * Finds PaymentStatusActivity's two text views and two result panels by id under a root view and
 * assigns them to its fields; unbind sets all four back to null.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class PaymentStatusActivity_ViewBinding implements Unbinder {
  private PaymentStatusActivity target;

  @UiThread
  public PaymentStatusActivity_ViewBinding(PaymentStatusActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentStatusActivity_ViewBinding(PaymentStatusActivity target, View source) {
    this.target = target;

    // Each lookup is optional: a missing id leaves the field null instead of throwing, so onCreate
    // depends on the layout holding all four ids.
    target.doneTextView = Utils.findOptionalViewAsType(source, R.id.doneViewBuy, "field 'doneTextView'", TextView.class);
    target.tvOrderPrice = Utils.findOptionalViewAsType(source, R.id.orderPrice, "field 'tvOrderPrice'", TextView.class);
    target.paymentSuccess = Utils.findOptionalViewAsType(source, R.id.paymentSuccess, "field 'paymentSuccess'", LinearLayout.class);
    target.paymentFailed = Utils.findOptionalViewAsType(source, R.id.paymentFailed, "field 'paymentFailed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentStatusActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneTextView = null;
    target.tvOrderPrice = null;
    target.paymentSuccess = null;
    target.paymentFailed = null;
  }
}
