/*
 * Fills and clears ConfirmRegistrationDialog's four view fields as a ButterKnife Unbinder, looking
 * each id up in the dialog's view tree.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ConfirmRegistrationDialog_ViewBinding implements Unbinder {
  private ConfirmRegistrationDialog target;

  @UiThread
  public ConfirmRegistrationDialog_ViewBinding(ConfirmRegistrationDialog target) {
    // Binds against the window's decor view. This has to run after setContentView, or every lookup
    // returns null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmRegistrationDialog_ViewBinding(ConfirmRegistrationDialog target, View source) {
    this.target = target;

    // Optional lookups return null for a missing id. A view of the wrong type raises an error that
    // names the quoted field.
    target.btnCancel = Utils.findOptionalViewAsType(source, R.id.cancelButton, "field 'btnCancel'", TextView.class);
    target.btnSend = Utils.findOptionalViewAsType(source, R.id.sendButton, "field 'btnSend'", TextView.class);
    target.tvError = Utils.findOptionalViewAsType(source, R.id.errorTextView, "field 'tvError'", TextView.class);
    target.etCode = Utils.findOptionalViewAsType(source, R.id.code, "field 'etCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmRegistrationDialog target = this.target;
    // Unbinding works only once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSend = null;
    target.tvError = null;
    target.etCode = null;
  }
}
