/*
 * Attaches the password fragment's five view fields to views found by id in the inflated layout,
 * and clears them again on unbind. Each lookup is optional, so a missing id leaves its field null
 * instead of failing; a found view is checked against the declared EditText, Button or
 * LinearLayout type.
 */
package com.gardavik.kartimk.Fragments.EditFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class EditPasswordFragment_ViewBinding implements Unbinder {
  private EditPasswordFragment target;

  @UiThread
  public EditPasswordFragment_ViewBinding(EditPasswordFragment target, View source) {
    this.target = target;

    target.inputOldPassword = Utils.findOptionalViewAsType(source, R.id.input_old_pass_edit, "field 'inputOldPassword'", EditText.class);
    target.inputNewPassword = Utils.findOptionalViewAsType(source, R.id.input_new_pass_edit, "field 'inputNewPassword'", EditText.class);
    target.inputConfirmationPassword = Utils.findOptionalViewAsType(source, R.id.input_confirm_pass_edit, "field 'inputConfirmationPassword'", EditText.class);
    target.btnSaveChanges = Utils.findOptionalViewAsType(source, R.id.btn_save_changes, "field 'btnSaveChanges'", Button.class);
    target.relativeLayout = Utils.findOptionalViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPasswordFragment target = this.target;
    // unbind works once: the target reference is cleared first, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOldPassword = null;
    target.inputNewPassword = null;
    target.inputConfirmationPassword = null;
    target.btnSaveChanges = null;
    target.relativeLayout = null;
  }
}
