/*
 * Connects OrderDetailsFragment's view fields to the views with matching ids in the source view,
 * and clears them on unbind. Each lookup is optional, so an id absent from the layout leaves its
 * field null. After unbind, the binding no longer references the fragment, and any further unbind
 * call throws.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applidium.headerlistview.HeaderListView;
import com.gardavik.kartimk.R;

public class OrderDetailsFragment_ViewBinding implements Unbinder {
  private OrderDetailsFragment target;

  @UiThread
  public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
    this.target = target;

    // The list field is typed as the HeaderListView library widget; the fragment reaches its inner
    // ListView through getListView.
    target.orderListView = Utils.findOptionalViewAsType(source, R.id.orderList, "field 'orderListView'", HeaderListView.class);
    target.tvTotalPrice = Utils.findOptionalViewAsType(source, R.id.totalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvDateCreated = Utils.findOptionalViewAsType(source, R.id.tvDateCreated, "field 'tvDateCreated'", TextView.class);
    target.swipeOrderDetails = Utils.findOptionalViewAsType(source, R.id.srLvOrderDetails, "field 'swipeOrderDetails'", SwipeRefreshLayout.class);
    target.tvNoOrder = Utils.findOptionalViewAsType(source, R.id.tvNoOrder, "field 'tvNoOrder'", TextView.class);
    target.noInternetConnectionTextView = Utils.findOptionalViewAsType(source, R.id.noInternetConnectionTextView, "field 'noInternetConnectionTextView'", TextView.class);
    target.orderStatus = Utils.findOptionalViewAsType(source, R.id.statusOrder, "field 'orderStatus'", TextView.class);
    target.mainContainer = Utils.findOptionalViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsFragment target = this.target;
    // The null check on the saved target is what detects a repeated unbind, which throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset to null here, so the fragment keeps no
    // references to the released views.
    target.orderListView = null;
    target.tvTotalPrice = null;
    target.tvDateCreated = null;
    target.swipeOrderDetails = null;
    target.tvNoOrder = null;
    target.noInternetConnectionTextView = null;
    target.orderStatus = null;
    target.mainContainer = null;
  }
}
