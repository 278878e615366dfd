/*
 * Shows the name and email of the customer the application holds, and opens that customer's order
 * list from a button.
 */
package com.valbetia.shopifysampleapp.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.shopify.buy.model.Customer;

/**
 * The signed-in customer's name and email, with a way to their orders.
 */
public class CustomerProfileActivity extends ShopifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_profile);
        setTitle(R.string.my_account);
        // Read from the application's static holder. The name is first and last name joined by one
        // space, e.g. "Mia" and "Roy" give "Mia Roy".
        Customer customer = ShopifyAppApplication.getCustomer();
        ((TextView) findViewById(R.id.profile_name)).setText(customer.getFirstName() + " " + customer.getLastName());
        ((TextView) findViewById(R.id.profile_email)).setText(customer.getEmail());
        // The order list opens on top of this screen, so back returns here.
        findViewById(R.id.profile_orders_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CustomerProfileActivity.this, CustomerOrderListActivity.class));
            }
        });
    }
}
