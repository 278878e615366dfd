/*
 * Robolectric tests that drive the customer login screen through its real views, opened with a
 * FromClass extra naming the screen it was reached from. Small helpers type into TextInputLayouts,
 * click and read texts. Each test then checks three things: the views, the signed-in customer held
 * statically by ShopifyAppApplication, and the next activity the screen started.
 */
package com.valbetia.shopifysampleapp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Customer;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomerLoginActivityTest {

    /**
     * Runs both before and after every test, so no test starts with, or leaves behind, a customer
     * signed in through the static field.
     */
    @Before
    @After
    public void signOut() {
        ShopifyAppApplication.setCustomer(null);
    }

    /**
     * setup() takes the activity through create, start and resume with FromClass set. The tests
     * below show the value changes the screen: opened from MainActivity the guest option is
     * hidden, opened from CartActivity it is shown.
     */
    private static CustomerLoginActivity open(String fromClass) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLoginActivity.class).putExtra("FromClass", fromClass);
        return Robolectric.buildActivity(CustomerLoginActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    /**
     * Idling the main looper after the click lets anything the click posted to the main thread run
     * before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newCustomerRegistersAndHomeShowsThem() {
        CustomerLoginActivity login = open("MainActivity");
        // Opened from the home screen, no guest option is offered.
        assertEquals(View.GONE, login.guestButtonLayoutView.getVisibility());
        click(login, R.id.sign_up_button);
        // Sign up swaps the login form for the registration form.
        assertEquals(View.VISIBLE, login.registerLayoutView.getVisibility());
        assertEquals(View.GONE, login.loginLayoutView.getVisibility());
        type(login, R.id.registration_first_name_input_layout, "Asha");
        type(login, R.id.registration_last_name_input_layout, "Rao");
        type(login, R.id.registration_email_input_layout, "asha@example.com");
        type(login, R.id.registration_password_input_layout, "secret");
        click(login, R.id.registration_sign_up_button);

        // Registration signs the customer in application-wide, then starts MainActivity with
        // CLEAR_TOP and finishes the login screen.
        assertEquals("Asha", ShopifyAppApplication.getCustomer().getFirstName());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(login.isFinishing());

        // Builds home from the very intent the login screen sent, then idles again so the views
        // showing the customer are filled before they are read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The letter view holds the first character of the first name: "Asha" gives "A".
        assertEquals("A", text(home, R.id.nav_first_letter));
        assertEquals("Asha", text(home, R.id.nav_user_name));
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownEmailAreRefused() {
        ((ShopifyAppApplication) RuntimeEnvironment.getApplication()).createCustomer("Asha", "Rao", "asha@example.com", "secret", new Callback<Customer>() {
            @Override
            public void success(Customer customer) {
            }

            @Override
            public void failure(BuyClientError error) {
                // A failed registration becomes a test failure carrying the error body, since the
                // rest of the test needs this account to exist.
                throw new AssertionError(error.getRetrofitErrorBody());
            }
        });
        // Clears any customer the registration left signed in, so the login screen starts signed
        // out while the account still exists.
        ShopifyAppApplication.setCustomer(null);

        CustomerLoginActivity login = open("MainActivity");
        // Submitting with both fields empty flags the email field with Required.
        click(login, R.id.login_button);
        assertEquals("Required", String.valueOf(login.loginEmailInputLayoutView.getError()));
        type(login, R.id.login_email_input_layout, "asha@example.com");
        type(login, R.id.login_password_input_layout, "wrong");
        click(login, R.id.login_button);
        // Once the fields are filled the field error is gone. The wrong password then signs no one
        // in and starts no screen, and it is reported only in a snackbar.
        assertNull(login.loginEmailInputLayoutView.getError());
        assertNull(ShopifyAppApplication.getCustomer());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Wrong email or password", text(login, android.support.design.R.id.snackbar_text));

        // A fresh screen, so the snackbar read at the end belongs to the forgot-password flow and
        // not to the login attempt above.
        CustomerLoginActivity forgot = open("MainActivity");
        click(forgot, R.id.forgot_password_button);
        type(forgot, R.id.forgot_email_input_layout, "nobody@example");
        click(forgot, R.id.forgot_submit_button);
        // An email with no part after the host name is refused on the field itself.
        assertEquals("Enter a valid email", String.valueOf(forgot.forgotEmailInputLayoutView.getError()));
        type(forgot, R.id.forgot_email_input_layout, "nobody@example.com");
        click(forgot, R.id.forgot_submit_button);
        // A well-formed email that matches no customer is answered with a snackbar instead of a
        // field error.
        assertEquals("No customer with this email", text(forgot, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void guestFromCartGoesToCheckoutAddress() {
        // Opened from the cart, the screen offers a guest checkout.
        CustomerLoginActivity login = open("CartActivity");
        assertEquals(View.VISIBLE, login.guestButton.getVisibility());
        click(login, R.id.guest_button);
        assertEquals(View.VISIBLE, login.guestLayoutView.getVisibility());
        type(login, R.id.guest_email_input_layout, "guest@example.com");
        click(login, R.id.guest_proceed_button);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CustomerCheckoutAddressActivity.class.getName(), next.getComponent().getClassName());
        // The guest's email reaches the address screen as the EXTRA_GUEST_EMAIL extra.
        assertEquals("guest@example.com", next.getStringExtra(CustomerCheckoutAddressActivity.EXTRA_GUEST_EMAIL));
    }
}
