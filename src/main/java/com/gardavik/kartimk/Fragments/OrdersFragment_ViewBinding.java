/*
 * Looks up the four views of OrdersFragment by id in the given source view and stores them in its
 * fields; unbind sets those fields back to null.
 */
package com.gardavik.kartimk.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardavik.kartimk.R;

public class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null instead of throwing when the id is absent, which matches
    // the @Nullable fields.
    target.swipeOrders = Utils.findOptionalViewAsType(source, R.id.srLvOrder, "field 'swipeOrders'", SwipeRefreshLayout.class);
    target.ordersListView = Utils.findOptionalViewAsType(source, R.id.ordersListView, "field 'ordersListView'", ListView.class);
    target.noOrdersTextView = Utils.findOptionalViewAsType(source, R.id.noOrdersTextView, "field 'noOrdersTextView'", TextView.class);
    target.noInternetConnection = Utils.findOptionalViewAsType(source, R.id.noInternetConnectionTextView, "field 'noInternetConnection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersFragment target = this.target;
    // unbind works only once. A second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeOrders = null;
    target.ordersListView = null;
    target.noOrdersTextView = null;
    target.noInternetConnection = null;
  }
}
