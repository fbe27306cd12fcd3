/*
 * Assigns the dialog's message text and spinning image by id under a root view, and clears both on
 * unbind.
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

public class ProgressBarCustomDialog_ViewBinding implements Unbinder {
  private ProgressBarCustomDialog target;

  @UiThread
  public ProgressBarCustomDialog_ViewBinding(ProgressBarCustomDialog target) {
    // Without an explicit root, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressBarCustomDialog_ViewBinding(ProgressBarCustomDialog target, View source) {
    this.target = target;

    target.loadingText = Utils.findOptionalViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
    // Optional lookup: a missing id leaves the field null instead of throwing.
    target.circle = Utils.findOptionalViewAsType(source, R.id.loading_circle, "field 'circle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressBarCustomDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingText = null;
    target.circle = null;
  }
}
