/*
 * Looks up CardRegistrationActivity's title, WebView and cancel views by id and stores them in its
 * fields, then nulls them on unbind. The one-argument constructor searches the window's decor view
 * after the content is set. A missing id leaves its field null, and a binding can be unbound only
 * once.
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

public class CardRegistrationActivity_ViewBinding implements Unbinder {
  private CardRegistrationActivity target;

  @UiThread
  public CardRegistrationActivity_ViewBinding(CardRegistrationActivity target) {
    // The decor view covers the whole activity layout, so all three ids are searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardRegistrationActivity_ViewBinding(CardRegistrationActivity target, View source) {
    this.target = target;

    target.wvCardRegistration = Utils.findOptionalViewAsType(source, R.id.wvCardRegistration, "field 'wvCardRegistration'", WebView.class);
    target.tvCancel = Utils.findOptionalViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvScreenTitle = Utils.findOptionalViewAsType(source, R.id.screenTitle, "field 'tvScreenTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRegistrationActivity target = this.target;
    // Throws on a second call; target is cleared before the fields so repeated use is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCardRegistration = null;
    target.tvCancel = null;
    target.tvScreenTitle = null;
  }
}
