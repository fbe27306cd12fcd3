/*
 * Assigns a PaymentCardHolder's four view fields from the row view by id, checking each one's
 * type, and resets them to null in unbind. A missing id or a wrong widget class throws during
 * construction, so the holder never ends up with a partly bound set of fields.
 */
package com.gardavik.kartimk.Adapter.Holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class PaymentCardHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between binding and unbinding; null afterwards.
   */
  private PaymentCardHolder target;

  @UiThread
  public PaymentCardHolder_ViewBinding(PaymentCardHolder target, View source) {
    this.target = target;

    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
    target.deleteImage = Utils.findRequiredViewAsType(source, R.id.deleteCard, "field 'deleteImage'", ImageView.class);
    // Requires an AppCompatRadioButton at this id; a plain RadioButton in the layout would fail
    // the type check.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCardHolder target = this.target;
    // Guards against a second unbind, which throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNumber = null;
    target.cardImage = null;
    target.deleteImage = null;
    target.radioButton = null;
  }
}
