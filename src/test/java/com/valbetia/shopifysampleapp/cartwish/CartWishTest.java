/*
 * Checks the cart and wish-list screens against the tables kept by ShopifyTableUtility. Rows are
 * inserted directly or through the home screen, the screen is built, and the test then reads its
 * bound rows, totals and empty states after removals. Each test starts with an empty cart, an
 * empty wish list and no customer set. Changes on one screen reach others through local
 * broadcasts, so each data-changing click is followed by idling the main looper before any assert.
 */
package com.valbetia.shopifysampleapp.cartwish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.activity.ProductDetailsActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.customer.CustomerLoginActivity;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartWishTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShopifyTableUtility.clearCart(app);
        ShopifyTableUtility.removeAllFromWishList(app);
        // With no customer set, checkout from the cart leads to the login screen.
        ShopifyAppApplication.setCustomer(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs posted work and broadcasts queued on the main looper, so screens reflect a change
     * before they are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartShowsRowsAndTotalsRemovesAndChecksOut() {
        // Two lines, product 7001 once and product 7006 twice, make 3 items. A payable amount of
        // 1897.0 is 499 for the first line plus 2 × 699 for the second.
        ShopifyTableUtility.insertToCart(app, 7001L, 8001L, 1);
        ShopifyTableUtility.insertToCart(app, 7006L, 8006L, 2);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cartRecyclerView);
        assertEquals(2, rows.getChildCount());
        assertEquals("Classic Cotton T-Shirt", text(rows.getChildAt(0), R.id.tvCartProductTitle));
        assertEquals("Qty: 2", text(rows.getChildAt(1), R.id.tvCartProductQuantity));
        // text() takes a View, so the decor view is passed to search the activity's whole layout.
        assertEquals("3", text(cart.getWindow().getDecorView(), R.id.tvTotalItemsValue));
        assertEquals("Rs 1897.0", text(cart.getWindow().getDecorView(), R.id.tvAmountPayableValue));

        cart.findViewById(R.id.btnCheckout).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(CustomerLoginActivity.class.getName(), next.getComponent().getClassName());

        // Removing the two-unit line leaves only the 499 line, and the total follows.
        rows.getChildAt(1).findViewById(R.id.btnRemoveFromCart).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("Rs 499.0", text(cart.getWindow().getDecorView(), R.id.tvCartTotalPrice));

        // Removing the last row switches to the empty-cart layout and hides the cart content.
        rows.getChildAt(0).findViewById(R.id.btnRemoveFromCart).performClick();
        idle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_cart_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cartContent).getVisibility());
    }

    @Test
    public void cartReloadOfflineHidesProgressAndSaysSo() {
        ShopifyTableUtility.insertToCart(app, 7001L, 8001L, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        idle();
        // The network is dropped only after the first load, so it is the reload triggered by the
        // broadcast that fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("itemAddedToCart"));
        idle();
        // The reload's progress dialog is closed again, and the no-connection message appears
        // exactly once in the view tree.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, countTexts(cart.getWindow().getDecorView(), app.getString(R.string.no_internet_connection)));
        // No cart loaded, so checkout has nothing to start.
        cart.findViewById(R.id.btnCheckout).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /**
     * Counts the TextViews under v whose text equals text, recursing through ViewGroup children; a
     * view that is not a group adds at most 1.
     */
    private static int countTexts(View v, String text) {
        int n = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += countTexts(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void wishListShowsToggledRowsRemovesOneAndAll() {
        // The trending list on the home screen supplies the wish toggles. Its first two rows are
        // wished, and their titles are kept to compare with the wish screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView trending = (RecyclerView) main.findViewById(R.id.trendingNowProductsLayoutRecyclerView);
        trending.getChildAt(0).findViewById(R.id.imgBtnAddToWishList).performClick();
        idle();
        trending.getChildAt(1).findViewById(R.id.imgBtnAddToWishList).performClick();
        idle();
        String first = text(trending.getChildAt(0), R.id.trendingNowTvProductTitle);
        String second = text(trending.getChildAt(1), R.id.trendingNowTvProductTitle);
        // The wish menu item starts the wish screen, which is then built from that intent.
        shadowOf(main).clickMenuItem(R.id.menu_item_add_to_wishList);

        Activity wish = Robolectric.buildActivity(WishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) wish.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        // Rows appear in the order they were wished, so the second title sits in row 1.
        assertEquals(second, text(rows.getChildAt(1), R.id.tvWishProductTitle));
        // Tapping a row opens product details for it.
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(wish).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());

        // Removing row 0 leaves the second wished product as the only row.
        rows.getChildAt(0).findViewById(R.id.btnRemoveFromWish).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals(second, text(rows.getChildAt(0), R.id.tvWishProductTitle));
        // The home screen reloaded on the broadcast: its first row is no longer wished.
        ImageView heart = (ImageView) trending.getChildAt(0).findViewById(R.id.imgBtnAddToWishList);
        // The heart is compared by the resource id its drawable came from: the border icon means
        // not wished.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Remove-all empties the list, shows the empty text and clears the wish table.
        shadowOf(wish).clickMenuItem(R.id.menu_remove_all_wish);
        idle();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, wish.findViewById(R.id.tvEmptyWish).getVisibility());
        assertEquals(0, ShopifyTableUtility.getWishData(app).getCount());
    }
}
