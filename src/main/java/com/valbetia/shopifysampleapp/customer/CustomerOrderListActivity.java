/*
 * Fetches the signed-in customer's orders through the application once, in onCreate, and lists
 * each one's number, date and total. No adapter is set until the callback succeeds. On success a
 * new adapter takes the returned list as it is, and the no_orders view shows when that list is
 * empty. On failure the error body is shown in a snackbar.
 */
package com.valbetia.shopifysampleapp.customer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Order;

import java.text.DateFormat;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The signed-in customer's orders from the shop: number, date and total of each, newest first.
 */
public class CustomerOrderListActivity extends ShopifyActivity {
    private static final String TAG = CustomerOrderListActivity.class.getSimpleName();

    RecyclerView orderListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_order_list);
        ButterKnife.bind(this);
        setTitle(R.string.my_orders);
        orderListView.setLayoutManager(new LinearLayoutManager(this));
        ((ShopifyAppApplication) getApplication()).getOrders(new Callback<List<Order>>() {
            @Override
            public void success(List<Order> orders) {
                // The empty message and the adapter are both set on success, so an empty result
                // shows the message above an empty list.
                findViewById(R.id.no_orders).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                orderListView.setAdapter(new OrderListAdapter(orders));
            }

            @Override
            public void failure(BuyClientError error) {
                Log.e(TAG, "orders not loaded: " + error.getRetrofitErrorBody());
                // The raw error body itself is the snackbar text shown to the user.
                Utility.setSnackBar(orderListView, error.getRetrofitErrorBody());
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. It keeps the list it is given by reference
     * and reads only that list.
     */
    private static class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderHolder> {
        private final List<Order> orders;

        OrderListAdapter(List<Order> orders) {
            this.orders = orders;
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            Order order = orders.get(position);
            holder.number.setText(order.getOrderNumber());
            // The processed date uses the default date style and locale of the device.
            holder.date.setText(DateFormat.getDateInstance().format(order.getProcessedAt()));
            // The total price string is parsed to a double before currency formatting, e.g. "10"
            // becomes 10.0.
            holder.total.setText(FetchData.currencyFormat.format(Double.parseDouble(order.getTotalPrice())));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        /**
         * Finds the three text views once per inflated row.
         */
        static class OrderHolder extends RecyclerView.ViewHolder {
            TextView number;
            TextView date;
            TextView total;

            OrderHolder(View itemView) {
                super(itemView);
                number = (TextView) itemView.findViewById(R.id.order_number);
                date = (TextView) itemView.findViewById(R.id.order_date);
                total = (TextView) itemView.findViewById(R.id.order_total);
            }
        }
    }
}
