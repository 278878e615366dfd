/*
 * Collects a shipping address for the application's current checkout, then fetches shipping rates
 * and shows them with a total, then completes the checkout. submitAddress checks the seven fields,
 * sets the address and email on the shared checkout object, and asks the application for rates.
 * The rate adapter calls back onShippingMethodSelected, which stores the chosen rate and rewrites
 * the total from the checkout. placeOrder completes the checkout. On success it empties the local
 * cart, broadcasts the change and returns to the home screen. The checkout is taken from the
 * application once in onCreate and then changed in place.
 */
package com.valbetia.shopifysampleapp.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.adapters.ShippingRateListAdapter;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Address;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Order;
import com.shopify.buy.model.ShippingRate;

import java.util.List;

/**
 * The open checkout's shipping address, then the shop's shipping rates for it and the total, and
 * placing the order. The email is the signed-in customer's, else the guest's from the extras.
 */
public class CustomerCheckoutAddressActivity extends ShopifyActivity implements ShippingRateListAdapter.ShippingMethodInterface {
    private static final String TAG = CustomerCheckoutAddressActivity.class.getSimpleName();
    /**
     * Extra key for the guest's email, which the login screen sets when the user checks out as a
     * guest.
     */
    public static final String EXTRA_GUEST_EMAIL = "GuestEmail";
    /**
     * The address fields in the order of Address's constructor; all but the last (phone) are
     * required.
     */
    private static final int[] ADDRESS_FIELDS = {R.id.address_first_name_layout, R.id.address_last_name_layout,
            R.id.address_address1_layout, R.id.address_city_layout, R.id.address_zip_layout,
            R.id.address_country_layout, R.id.address_phone_layout};

    ShopifyAppApplication shopifyAppApplication;
    Checkout checkout;
    View checkoutLayout;
    RecyclerView shippingRateList;
    /**
     * Footer with the total and the place-order button, made visible when rates arrive.
     */
    View checkoutFooter;
    TextView tvCheckoutTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_checkout_address);
        setTitle(R.string.shipping_address);
        shopifyAppApplication = (ShopifyAppApplication) getApplication();
        checkout = shopifyAppApplication.getCheckout();
        checkoutLayout = findViewById(R.id.checkout_address_layout);
        shippingRateList = (RecyclerView) findViewById(R.id.shipping_rate_list);
        shippingRateList.setLayoutManager(new LinearLayoutManager(this));
        checkoutFooter = findViewById(R.id.checkout_footer);
        tvCheckoutTotal = (TextView) findViewById(R.id.checkout_total);

        findViewById(R.id.address_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAddress();
            }
        });
        findViewById(R.id.place_order_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeOrder();
            }
        });
    }

    /**
     * Puts the address and email on the checkout and lists the shop's rates for that address.
     */
    private void submitAddress() {
        // values[i] holds the text of ADDRESS_FIELDS[i]. Required fields go through fieldText,
        // which returns null and marks the field when it is empty. The last field, the phone, is
        // only trimmed and may stay empty.
        String[] values = new String[ADDRESS_FIELDS.length];
        boolean complete = true;
        for (int i = 0; i < ADDRESS_FIELDS.length; i++) {
            TextInputLayout field = (TextInputLayout) findViewById(ADDRESS_FIELDS[i]);
            values[i] = i < ADDRESS_FIELDS.length - 1 ? CustomerLoginActivity.fieldText(field, false)
                    : field.getEditText().getText().toString().trim();
            // The loop never stops early and &= does not short-circuit, so every missing field
            // shows its error at once, not just the first.
            complete &= values[i] != null;
        }
        if (!complete) {
            return;
        }
        // Arguments by index: 0 first name, 1 last name, 2 address line, 3 city, 4 zip, 5 country,
        // 6 phone.
        checkout.setShippingAddress(new Address(values[0], values[1], values[2], values[3], values[4], values[5], values[6]));
        // A signed-in customer's email takes precedence over the guest extra.
        checkout.setEmail(ShopifyAppApplication.getCustomer() != null ? ShopifyAppApplication.getCustomer().getEmail()
                : getIntent().getStringExtra(EXTRA_GUEST_EMAIL));
        // The rate request takes no address of its own, so it is made only after the address is
        // set on the checkout.
        shopifyAppApplication.getShippingRates(new Callback<List<ShippingRate>>() {
            @Override
            public void success(List<ShippingRate> rates) {
                Log.d(TAG, rates.size() + " shipping rates");
                // The adapter chooses the first rate, and so sets the total, when its rows are
                // first bound, which happens during layout: the footer must be visible before.
                checkoutFooter.setVisibility(View.VISIBLE);
                // A new adapter on each submit replaces any earlier list of rates.
                shippingRateList.setAdapter(new ShippingRateListAdapter(CustomerCheckoutAddressActivity.this, rates,
                        CustomerCheckoutAddressActivity.this, shopifyAppApplication));
            }

            @Override
            public void failure(BuyClientError error) {
                Log.e(TAG, "no shipping rates: " + error.getRetrofitErrorBody());
                Utility.setSnackBar(checkoutLayout, getString(R.string.checkout_refused));
            }
        });
    }

    @Override
    public void onShippingMethodSelected(ShippingRate shippingRate) {
        // Called back by ShippingRateListAdapter. The total is read from the checkout only after
        // the rate is set on it.
        checkout.setShippingRate(shippingRate);
        // Example: a total price of "42.50" is parsed to 42.5, currency-formatted and put into the
        // order_total string.
        tvCheckoutTotal.setText(getString(R.string.order_total, FetchData.currencyFormat.format(Double.parseDouble(checkout.getTotalPrice()))));
    }

    /**
     * Completes the checkout into an order, empties the local cart and goes back to the home
     * screen.
     */
    private void placeOrder() {
        // Completes the checkout as it now stands, with the address, email and rate set above.
        shopifyAppApplication.completeCheckout(new Callback<Order>() {
            @Override
            public void success(Order order) {
                Log.d(TAG, "order placed: " + order.getOrderNumber());
                // The local cart is emptied only on success, so a refused order leaves it intact.
                ShopifyTableUtility.clearCart(getApplicationContext());
                // Listeners of itemRemovedFromCart learn that the cart changed.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("itemRemovedFromCart"));
                Toast.makeText(getApplicationContext(), getString(R.string.order_placed, order.getOrderNumber()), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(CustomerCheckoutAddressActivity.this, MainActivity.class);
                // With CLEAR_TOP, if the home screen is in the back stack, the screens above it
                // are closed. finish closes this one too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(BuyClientError error) {
                Log.e(TAG, "order not placed: " + error.getRetrofitErrorBody());
                Utility.setSnackBar(checkoutLayout, getString(R.string.checkout_refused));
            }
        });
    }
}
