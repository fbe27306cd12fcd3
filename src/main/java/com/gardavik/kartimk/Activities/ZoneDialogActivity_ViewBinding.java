/*
 * Looks up ZoneDialogActivity's close button and zone list in a view tree and assigns them to its
 * fields, then sets them back to null on unbind.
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

public class ZoneDialogActivity_ViewBinding implements Unbinder {
  private ZoneDialogActivity target;

  @UiThread
  public ZoneDialogActivity_ViewBinding(ZoneDialogActivity target) {
    // With no view given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneDialogActivity_ViewBinding(ZoneDialogActivity target, View source) {
    this.target = target;

    // Both views are optional, so a layout without one of them leaves that field null.
    target.closeButton = Utils.findOptionalViewAsType(source, R.id.closeButton, "field 'closeButton'", Button.class);
    target.zoneListView = Utils.findOptionalViewAsType(source, R.id.zoneListView, "field 'zoneListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDialogActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.zoneListView = null;
  }
}
