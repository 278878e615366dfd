/*
 * Shows the cart stored in the local database in a RecyclerView with item and price totals and a
 * checkout button, or an empty-cart layout when the table has no rows. Each reload, on resume and
 * on local "itemAddedToCart" or "itemRemovedFromCart" broadcasts, clears the cached Cart, shows a
 * spinner and builds a new CartListAdapter over a fresh cursor, passing this activity as its
 * callbacks. onCartUpdated stores the Cart, fills the totals and hides the spinner. Checkout
 * creates a Shopify checkout from that Cart through the application object, then opens the login
 * screen or the address screen depending on whether a customer is signed in.
 */
package com.valbetia.shopifysampleapp.cartwish;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.CheckInternetConnectionActivity;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.customer.CustomerCheckoutAddressActivity;
import com.valbetia.shopifysampleapp.customer.CustomerLoginActivity;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.Checkout;

public class CartActivity extends AppCompatActivity implements CartListAdapter.CartInterface {
    private final String TAG = CartActivity.class.getSimpleName();
    static Menu menu;
    /**
     * The login screen receives this activity's simple class name under this key.
     */
    public static final String EXTRAS_FROM_CLASS_INTENT = "FromClass";
    Button btnCheckout;
    Checkout checkout;
    Button btnShopNow;
    DrawerLayout drawer;
    private  static String order=null;

    ViewGroup cart_footer_button;
    TextView tvCartTotalPrice;

    ShopifyAppApplication shopifyAppApplication;
    FrameLayout cartFragmentParentLayout;
    CartListAdapter cartListCursorAdapter;
    RecyclerView cartRecyclerView;
    int totalCartItems;
    RelativeLayout cartContent;
    LinearLayout noCartLayout;
    ActionBarDrawerToggle toggle;
    private ProgressDialog mProgressDialog;
    static int flag;
    TextView tvAmountPayableValue,tvTotalItemsValue;
    View view;


    Cart cart;
    double totalcost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_fragment);
        flag=1;
        shopifyAppApplication = (ShopifyAppApplication) getApplication();
        // The dialog must exist before any call to showProgressBar or hideProgressBar, since both
        // use it directly. It cannot be cancelled, so the user waits until a load or checkout
        // finishes.
        mProgressDialog = new ProgressDialog(CartActivity.this);
        mProgressDialog.setMessage("Loading Cart Products...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        showProgressBar();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.cart_products));
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.headerstyle);
        toolbar.setTitleTextColor(getResources().getColor(R.color.TitleTextColor));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(4.0F);
        }




        cartRecyclerView = (RecyclerView) findViewById(R.id.cartRecyclerView);
        cartRecyclerView.setNestedScrollingEnabled(true);
        tvAmountPayableValue = (TextView) findViewById(R.id.tvAmountPayableValue);
        tvTotalItemsValue = (TextView) findViewById(R.id.tvTotalItemsValue);
        cartContent = (RelativeLayout) findViewById(R.id.cartContent);
        cartFragmentParentLayout = (FrameLayout) findViewById(R.id.cartFragmentParentLayout);
        cart_footer_button = (ViewGroup) findViewById(R.id.cart_footer_button);
        // The checkout button and total price are looked up inside the footer group rather than
        // the whole layout.
        btnCheckout = (Button) cart_footer_button.findViewById(R.id.btnCheckout);
        tvCartTotalPrice = (TextView) cart_footer_button.findViewById(R.id.tvCartTotalPrice);
        noCartLayout = (LinearLayout) findViewById(R.id.no_cart_layout);
        btnShopNow = (Button) findViewById(R.id.shop_now);

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cart is only filled in by onCartUpdated, and setCartRecyclerView clears it again
                // before every reload; until a cart has loaded there is nothing to check out.
                if (cart == null) {
                    return;
                }
                Log.d(TAG, "cart : "+ cart.toJsonString());
                    if (Utility.isConnectingToInternet(getApplicationContext())) {
                        // Reuses the loading dialog with a new message; createCheckout hides it on
                        // success, on failure and when offline.
                        mProgressDialog.setMessage("Creating Checkout");
                        createCheckout(cart);
                    } else {
                        Utility.setSnackBar(cartContent, getResources().getString(R.string.no_internet_connection));
                    }


            }
        });
        btnShopNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        // Registered in onCreate and removed only in onDestroy, so these broadcasts reload the
        // list even while the activity is not in front.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mItemRemovedCart, new
                IntentFilter("itemRemovedFromCart"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mItemAddedCart, new IntentFilter("itemAddedToCart"));


    }

    private BroadcastReceiver mItemAddedCart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking the action guards against a null action before comparing.
            if (intent.getAction() != null && intent.getAction().equals("itemAddedToCart")) {
                setCartRecyclerView();
            }
        }
    };
    private BroadcastReceiver mItemRemovedCart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("itemRemovedFromCart")) {

                setCartRecyclerView();
            }
        }
    };

    /**
     * Rebuilds the list from a fresh cursor over the cart table. The spinner shown here is hidden
     * either by onCartUpdated or, for an empty table, straight away in the else branch.
     */
    public void setCartRecyclerView() {
        cart = null;
        showProgressBar();
        Cursor cursor = ShopifyTableUtility.getCartData(getApplicationContext());
        cartListCursorAdapter = new CartListAdapter(getApplicationContext(), this, cursor, shopifyAppApplication, this);
        cartRecyclerView.setHasFixedSize(true);
        // The item count comes from the new adapter over the cursor, so it reflects the table's
        // current rows.
        if (cartListCursorAdapter.getItemCount() > 0) {
            cartRecyclerView.setVisibility(View.VISIBLE);
            cartRecyclerView.setAdapter(cartListCursorAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            cartRecyclerView.setLayoutManager(linearLayoutManager);

        } else {
            //if cart list adapter has no items then hide cart content and display 'no cart' layout
            hideProgressBar();
            // An empty table swaps the cart content for the empty-cart layout with its shop-now
            // button.
            noCartLayout.setVisibility(View.VISIBLE);
            cartContent.setVisibility(View.GONE);

        }
        cartListCursorAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart changes made on other screens. When offline, the
        // reload is skipped, the spinner is hidden and the connection screen is opened instead.
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            setCartRecyclerView();
        } else {
            hideProgressBar();
            Intent internetIntent = new Intent(getApplicationContext(), CheckInternetConnectionActivity.class);
            startActivity(internetIntent);
        }
    }

    private void createCheckout(Cart cart) {

        if (Utility.isConnectingToInternet(getApplicationContext())) {
            // The result is reported through the callback. On success, the stored checkout is read
            // back from the application object rather than taken from the callback argument, and
            // only after navigation has started.
            shopifyAppApplication.createCheckout(cart, new com.shopify.buy.dataprovider.Callback<Checkout>() {
                @Override
                public void success(Checkout checkout) {
                    Log.d(TAG, "success creating checkout");
                    onCheckoutButtonClicked();
                    CartActivity.this.checkout = shopifyAppApplication.getCheckout();
                    hideProgressBar();
                }

                @Override
                public void failure(BuyClientError buyClientError) {
                    hideProgressBar();
                    // The error body is logged; the user sees no message for a failed checkout.
                    Log.e(TAG, "error creating checkout" + buyClientError.getRetrofitErrorBody());
                }
            });
        } else {
            hideProgressBar();
            Utility.setSnackBar(cartContent, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Without a signed-in customer the user goes to login first. Otherwise checkout continues to
     * the address screen.
     */
    private void onCheckoutButtonClicked() {
        if (ShopifyAppApplication.getCustomer() == null) {
            Intent loginIntent = new Intent(getApplicationContext(), CustomerLoginActivity.class);
            loginIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, TAG);
            startActivity(loginIntent);
        } else {
            Intent checkoutIntent = new Intent(getApplicationContext(), CustomerCheckoutAddressActivity.class);
            startActivity(checkoutIntent);
        }
    }


    @Override
    public void onDestroy() {
        // Each receiver is unregistered and then set to null, so a second call skips it.
        if (mItemRemovedCart != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemRemovedCart);
            mItemRemovedCart = null;
        }
        if (mItemAddedCart != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemAddedCart);
            mItemAddedCart = null;
        }
        // The dialog is dismissed before the activity goes away, so it is not left attached to a
        // destroyed window.
        hideProgressBar();
        super.onDestroy();

    }

    @Override
    public void onCartUpdated(Cart cart) {
        // The log handles a null cart so it does not fail on toJsonString.
        Log.d(TAG, "cartupdated : " + (cart != null ? cart.toJsonString() : null));
        this.cart=cart;
        // A second cursor is opened only to read the row count and is closed below; nothing is
        // done when it is null.
        Cursor cartCursor = ShopifyTableUtility.getCartData(getApplicationContext());

        if (cartCursor != null) {
            // An empty table shows the empty-cart layout even if a cart object was supplied.
            if (cartCursor.getCount() == 0) {
                cartContent.setVisibility(View.GONE);
                noCartLayout.setVisibility(View.VISIBLE);
            } else if (cart != null) {

                    totalCartItems = cart.getSize();
                    tvTotalItemsValue.setText(totalCartItems+"");
                    totalcost = cart.getSubtotal();
                    // Concatenating the double gives one decimal at least, so a subtotal of 499.0
                    // shows as "Rs 499.0".
                    tvAmountPayableValue.setText("Rs "+totalcost+"");
                    tvCartTotalPrice.setText("Rs "+totalcost);
            } else {
                // When the table has rows but no cart arrived, cart stays null, checkout is
                // ignored and the totals keep their previous text.
                this.cart = null;
            }
            cartCursor.close();
        }
        // The spinner is hidden in every case, including a null cursor.
        hideProgressBar();
    }

    @Override
    public void onInternetDisconnect() {
        Utility.setSnackBar(cartContent, getResources().getString(R.string.no_internet_connection));
    }

    @Override
    public void showProgressBar() {
        // Guarded so repeated calls, from onCreate and then each reload, show the dialog only
        // once.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();

        }
    }

    @Override
    public void hideProgressBar() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts like Back and reports the event handled; any other item goes to the
        // superclass.
        boolean returnVal = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

}
