/*
 * Fills and clears ImageMapDialog's four view fields as a ButterKnife Unbinder, looking each id up
 * in the dialog's view tree.
 */
package com.gardavik.kartimk.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class ImageMapDialog_ViewBinding implements Unbinder {
  private ImageMapDialog target;

  @UiThread
  public ImageMapDialog_ViewBinding(ImageMapDialog target) {
    // Binds against the window's decor view. This has to run after setContentView, or every lookup
    // returns null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMapDialog_ViewBinding(ImageMapDialog target, View source) {
    this.target = target;

    // Optional lookups return null for a missing id. A view of the wrong type raises an error that
    // names the quoted field.
    target.closeImage = Utils.findOptionalViewAsType(source, R.id.ivCloseImage, "field 'closeImage'", ImageView.class);
    target.mapView = Utils.findOptionalViewAsType(source, R.id.ivMap, "field 'mapView'", ImageView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBarContainer, "field 'progressBar'", LinearLayout.class);
    target.objectName = Utils.findOptionalViewAsType(source, R.id.objectName, "field 'objectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMapDialog target = this.target;
    // Unbinding works only once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImage = null;
    target.mapView = null;
    target.progressBar = null;
    target.objectName = null;
  }
}
