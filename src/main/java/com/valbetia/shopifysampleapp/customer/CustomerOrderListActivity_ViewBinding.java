/*
 * Binds the order list RecyclerView of a CustomerOrderListActivity from a view tree and clears
 * that field again on unbind(), which may run only once.
 */
package com.valbetia.shopifysampleapp.customer;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbetia.shopifysampleapp.R;

public final class CustomerOrderListActivity_ViewBinding implements Unbinder {
  private CustomerOrderListActivity target;

  @UiThread
  public CustomerOrderListActivity_ViewBinding(CustomerOrderListActivity target) {
    // Uses the window's decor view, so the activity's layout must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerOrderListActivity_ViewBinding(CustomerOrderListActivity target, View source) {
    this.target = target;

    // Throws if order_list is missing from source or is not a RecyclerView.
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomerOrderListActivity target = this.target;
    // Null target means unbind() already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderListView = null;
  }
}
