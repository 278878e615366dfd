/*
 * One screen with four panels: login, registration, forgot password and guest email. showPanel
 * makes exactly one of them visible and sets a matching title. Each submit handler checks its
 * fields through fieldText and calls the application only when all of them are valid. Login and
 * registration share signInCallback, which differs only in the refusal message. fromCart, fixed in
 * onCreate from the caller's extra, decides whether the guest option is offered and where a
 * successful sign-in leads. fieldText is static and is also used by the checkout address screen.
 */
package com.valbetia.shopifysampleapp.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.cartwish.CartActivity;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Customer;

import butterknife.ButterKnife;

/**
 * Login, registration, forgot password and, when opened from the cart, checkout as a guest: four
 * panels of one screen. A signed-in customer goes back to the home screen, or on to the checkout
 * address when they came from the cart.
 */
public class CustomerLoginActivity extends ShopifyActivity {
    private static final String TAG = CustomerLoginActivity.class.getSimpleName();

    View loginLayoutView;
    TextInputLayout loginEmailInputLayoutView;
    AppCompatEditText loginEmailInputView;
    TextInputLayout loginPasswordInputLayoutView;
    AppCompatEditText loginPasswordInputView;
    View registerLayoutView;
    TextInputLayout registrationEmailInputLayoutView;
    AppCompatEditText registrationEmailInputView;
    TextInputLayout registrationPasswordInputLayoutView;
    AppCompatEditText registrationPasswordInputView;
    TextInputLayout registrationFirstNameInputLayoutView;
    AppCompatEditText registrationFirstNameInputView;
    TextInputLayout registrationLastNameInputLayoutView;
    AppCompatEditText registrationLastNameInputView;
    View guestButtonLayoutView;
    View guestLayoutView;
    TextInputLayout guestEmailInputLayoutView;
    AppCompatEditText guestEmailInputView;
    Button guestButton;
    View forgotLayoutView;
    TextInputLayout forgotEmailInputLayoutView;
    AppCompatEditText forgotEmailInputView;
    View customerLoginLayout;

    ShopifyAppApplication shopifyAppApplication;
    /**
     * True only when the caller named the cart class in EXTRAS_FROM_CLASS_INTENT. It is set once
     * in onCreate.
     */
    private boolean fromCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_login);
        ButterKnife.bind(this);
        setTitle(R.string.login);
        shopifyAppApplication = (ShopifyAppApplication) getApplication();
        // Compared by simple class name. A missing extra is null, which equals no string, so
        // fromCart is then false.
        fromCart = CartActivity.class.getSimpleName().equals(getIntent().getStringExtra(CartActivity.EXTRAS_FROM_CLASS_INTENT));
        // The guest option is offered only to someone who came from the cart.
        guestButtonLayoutView.setVisibility(fromCart ? View.VISIBLE : View.GONE);
    }

    /**
     * The field's trimmed text; when it is empty, or not an email where one is asked for, the
     * field shows why and null is returned.
     */
    static String fieldText(TextInputLayout layout, boolean isEmail) {
        String text = layout.getEditText().getText().toString().trim();
        if (text.isEmpty()) {
            layout.setError(layout.getContext().getString(R.string.error_required));
            return null;
        }
        if (isEmail && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            layout.setError(layout.getContext().getString(R.string.error_email));
            return null;
        }
        // An error set on an earlier attempt stays on the layout until it is cleared here.
        layout.setError(null);
        return text;
    }

    private void showPanel(View panel) {
        // Exactly one of the four panels stays visible and the other three are gone.
        for (View view : new View[]{loginLayoutView, registerLayoutView, guestLayoutView, forgotLayoutView}) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
        // The title follows the panel; the login panel falls through to the login title.
        setTitle(panel == registerLayoutView ? R.string.sign_up : panel == guestLayoutView ? R.string.continue_as_guest
                : panel == forgotLayoutView ? R.string.forgot_password : R.string.login);
    }

    /**
     * Login and registration answer here: on success the application holds the customer.
     */
    private Callback<Customer> signInCallback(final int refusedMessage) {
        // refusedMessage is a string resource id, shown in a snackbar when the request fails.
        return new Callback<Customer>() {
            @Override
            public void success(Customer customer) {
                Log.d(TAG, "signed in: " + customer.getEmail());
                Intent intent;
                // From the cart, a sign-in goes straight to the checkout address, which takes the
                // email from the signed-in customer.
                if (fromCart) {
                    intent = new Intent(CustomerLoginActivity.this, CustomerCheckoutAddressActivity.class);
                } else {
                    // The home screen is made anew, so its drawer header shows the customer.
                    intent = new Intent(CustomerLoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
                // finish removes the login screen, so back does not return to it.
                finish();
            }

            @Override
            public void failure(BuyClientError error) {
                Log.d(TAG, "refused: " + error.getRetrofitErrorBody());
                Utility.setSnackBar(customerLoginLayout, getString(refusedMessage));
            }
        };
    }

    void onLogInClick() {
        // Both fields are read before the check, so each one shows its own error on the same tap.
        String email = fieldText(loginEmailInputLayoutView, true);
        String password = fieldText(loginPasswordInputLayoutView, false);
        if (email != null && password != null) {
            shopifyAppApplication.loginCustomer(email, password, signInCallback(R.string.login_refused));
        }
    }

    void onRegistrationSignUpClick() {
        // All four fields are checked even after one fails, so every error shows at once.
        String firstName = fieldText(registrationFirstNameInputLayoutView, false);
        String lastName = fieldText(registrationLastNameInputLayoutView, false);
        String email = fieldText(registrationEmailInputLayoutView, true);
        String password = fieldText(registrationPasswordInputLayoutView, false);
        if (firstName != null && lastName != null && email != null && password != null) {
            shopifyAppApplication.createCustomer(firstName, lastName, email, password, signInCallback(R.string.registration_refused));
        }
    }

    void onForgotSubmitButtonClick() {
        // final because the success callback puts it into the sent-mail message.
        final String email = fieldText(forgotEmailInputLayoutView, true);
        if (email == null) {
            return;
        }
        // Neither outcome leaves the panel; the result is only reported in a snackbar.
        shopifyAppApplication.recoverPassword(email, new Callback<Void>() {
            @Override
            public void success(Void nothing) {
                Utility.setSnackBar(customerLoginLayout, getString(R.string.reset_mail_sent, email));
            }

            @Override
            public void failure(BuyClientError error) {
                Log.d(TAG, "reset refused: " + error.getRetrofitErrorBody());
                Utility.setSnackBar(customerLoginLayout, getString(R.string.reset_refused));
            }
        });
    }

    /**
     * The guest path skips sign-in and passes the email to the checkout address screen as an
     * extra.
     */
    void onGuestProceedButtonClick() {
        String email = fieldText(guestEmailInputLayoutView, true);
        if (email != null) {
            Intent intent = new Intent(this, CustomerCheckoutAddressActivity.class);
            intent.putExtra(CustomerCheckoutAddressActivity.EXTRA_GUEST_EMAIL, email);
            startActivity(intent);
            finish();
        }
    }

    void onGuestButtonClick() {
        showPanel(guestLayoutView);
    }

    void onSignUpBtnClick() {
        showPanel(registerLayoutView);
    }

    void onForgotPasswordBtnClick() {
        showPanel(forgotLayoutView);
    }

    /**
     * Several handlers lead to the same panel: onLoginRegistrationClick, onLoginGuestClick and
     * onLoginForgotClick all show login, and two handlers show registration.
     */
    void onLoginRegistrationClick() {
        showPanel(loginLayoutView);
    }

    void onLoginGuestClick() {
        showPanel(loginLayoutView);
    }

    void onSignUpGuestClick() {
        showPanel(registerLayoutView);
    }

    void onLoginForgotClick() {
        showPanel(loginLayoutView);
    }

    void onSignUpForgotClick() {
        showPanel(registerLayoutView);
    }
}
