/*
 * Runs a signed-in customer through checkout: creating the account, checking out a one-item cart,
 * filling the address form, choosing a shipping rate, placing the order, and reading the order
 * back from the profile and order list. The application object holds the customer and the current
 * checkout, so assertions read them from app. reset() clears the customer and the cart both before
 * and after each test, so no state reaches other test classes. Clicks go through click(), which
 * idles the main looper so that callbacks posted there run before the asserts.
 */
package com.valbetia.shopifysampleapp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Customer;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.cartwish.CartActivity;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.FetchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerCheckoutTest {
    private ShopifyAppApplication app;
    /**
     * Set by the receiver registered in the test: true when the cart table was empty at the moment
     * itemRemovedFromCart arrived.
     */
    private boolean cartEmptied;

    @Before
    @After
    public void reset() {
        app = (ShopifyAppApplication) RuntimeEnvironment.getApplication();
        ShopifyAppApplication.setCustomer(null);
        ShopifyTableUtility.clearCart(app);
    }

    /** Fails the test on a refusal the test does not expect. */
    private abstract static class Expect<T> implements Callback<T> {
        @Override
        public void failure(BuyClientError error) {
            // Throwing here puts the error body into the test's failure message.
            throw new AssertionError(error.getRetrofitErrorBody());
        }
    }

    /** Checks out a cart of product 7001's variant 8001 (499.00) from the cart screen. */
    private void createCheckout() {
        ShopifyTableUtility.insertToCart(app, 7001L, 8001L, 1);
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        click(cart.get(), R.id.btnCheckout);
        // With a customer set, checkout goes to the address form rather than to login; the cart
        // screen is then built no further.
        assertEquals(CustomerCheckoutAddressActivity.class.getName(), shadowOf(cart.get()).getNextStartedActivity().getComponent().getClassName());
        // Its cart receivers stay registered until it is destroyed.
        cart.pause().stop().destroy();
    }

    private static CustomerCheckoutAddressActivity submitAddress(String country) {
        CustomerCheckoutAddressActivity activity = Robolectric.buildActivity(CustomerCheckoutAddressActivity.class).setup().get();
        // Values and layout ids pair up by index (first name, last name, address line, city, zip,
        // country), so the two arrays must keep the same length and order.
        String[] values = {"Asha", "Rao", "1 Main Road", "Pune", "411001", country};
        int[] ids = {R.id.address_first_name_layout, R.id.address_last_name_layout, R.id.address_address1_layout,
                R.id.address_city_layout, R.id.address_zip_layout, R.id.address_country_layout};
        for (int i = 0; i < ids.length; i++) {
            ((TextInputLayout) activity.findViewById(ids[i])).getEditText().setText(values[i]);
        }
        click(activity, R.id.address_submit_button);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * For example, total(549) gives "Total: " followed by 549 in the app's currency format.
     */
    private static String total(double amount) {
        return "Total: " + FetchData.currencyFormat.format(amount);
    }

    @Test
    public void signedInCustomerPlacesOrderAndSeesIt() {
        // The customer created here is the one the checkout then uses, as the checkout's email
        // shows below; the success callback needs no checks.
        app.createCustomer("Asha", "Rao", "asha@example.com", "secret", new Expect<Customer>() {
            @Override
            public void success(Customer customer) {
            }
        });
        createCheckout();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cartEmptied = ShopifyTableUtility.getCartData(context).getCount() == 0;
            }
        }, new IntentFilter("itemRemovedFromCart"));

        // Submitting the empty form marks required fields, the city among them, and leaves the
        // checkout without a shipping address.
        CustomerCheckoutAddressActivity empty = Robolectric.buildActivity(CustomerCheckoutAddressActivity.class).setup().get();
        click(empty, R.id.address_submit_button);
        assertEquals("Required", String.valueOf(((TextInputLayout) empty.findViewById(R.id.address_city_layout)).getError()));
        assertNull(app.getCheckout().getShippingAddress());

        CustomerCheckoutAddressActivity activity = submitAddress("India");
        assertEquals("asha@example.com", app.getCheckout().getEmail());
        RecyclerView rates = (RecyclerView) activity.findViewById(R.id.shipping_rate_list);
        // India gets two rates, and Standard at 50 is preselected, so the total is 499 + 50 = 549.
        // Choosing Express makes it 649, so Express costs 150.
        assertEquals(2, rates.getChildCount());
        assertEquals("Standard " + FetchData.currencyFormat.format(50.0), ((TextView) rates.getChildAt(0).findViewById(R.id.tv_shipment_method_name)).getText().toString());
        assertEquals(total(549), text(activity, R.id.checkout_total));
        // A positive height shows the place-order button has been laid out, which happens once
        // rates have loaded.
        assertTrue(activity.findViewById(R.id.place_order_button).getHeight() > 0);
        rates.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Express", app.getCheckout().getShippingRate().getTitle());
        assertEquals(total(649), text(activity, R.id.checkout_total));

        // Placing the order shows its number, returns to the home screen and empties the cart,
        // which the receiver above records.
        click(activity, R.id.place_order_button);
        assertEquals("Order #1001 placed", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cartEmptied);

        CustomerProfileActivity profile = Robolectric.buildActivity(CustomerProfileActivity.class).setup().get();
        assertEquals("Asha Rao", text(profile, R.id.profile_name));
        assertEquals("asha@example.com", text(profile, R.id.profile_email));
        click(profile, R.id.profile_orders_button);
        Intent orders = shadowOf(profile).getNextStartedActivity();
        CustomerOrderListActivity list = Robolectric.buildActivity(CustomerOrderListActivity.class, orders).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds exactly one order, #1001, at the 649 total chosen above.
        assertEquals(1, list.orderListView.getChildCount());
        assertEquals("#1001", text(list, R.id.order_number));
        assertEquals(FetchData.currencyFormat.format(649), text(list, R.id.order_total));

        // A second checkout in the same process starts again from the first rate.
        createCheckout();
        // France offers the International rate, which is selected first: 1699 − 499 puts it at
        // 1200.
        CustomerCheckoutAddressActivity again = submitAddress("France");
        assertEquals("International", app.getCheckout().getShippingRate().getTitle());
        assertEquals(total(1699), text(again, R.id.checkout_total));
    }
}
