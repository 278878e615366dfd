/*
 * Robolectric tests of MainActivity's home screen: the title, the auto-advancing slider, the
 * drawer's collections, the product sections and what their rows open, the wish-list toggle with
 * its toolbar badge, sharing, and back handling. Before each test the wish list is emptied, no
 * customer is signed in and FetchData.loadOnCreateFlag is cleared. The activity is then run up to
 * resume and the main looper idled, so posted loading work has finished. Row tests find a laid-out
 * view holder, click it or a view inside it, and read the next started intent. The counts, titles
 * and ids asserted are those of the shop data the test run serves.
 */
package com.valbetia.shopifysampleapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shopify.buy.model.Customer;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.drawable.BadgeDrawable;
import com.valbetia.shopifysampleapp.tablayout.TabLayoutActivity;
import com.valbetia.shopifysampleapp.utils.FetchData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can drive pause, resume and restart, which is how the screen refreshes
     * its header and badges.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startHomeScreen() {
        // Starts every test from an empty wish list, so the first toggle adds a row and the badge
        // counts exactly one.
        ShopifyTableUtility.removeAllFromWishList(RuntimeEnvironment.getApplication());
        ShopifyAppApplication.setCustomer(null);
        // FetchData's fields are static and outlive a single test, so the flag is put back to
        // false before each start.
        FetchData.loadOnCreateFlag = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during setup, such as data callbacks, before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /**
     * A viewId of 0 clicks the whole row, and any other id clicks that view inside it. The
     * position must already be laid out, because findViewHolderForAdapterPosition returns null
     * otherwise.
     */
    private Intent clickRow(int listId, int position, int viewId) {
        View row = list(listId).findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTitleSliderDrawerAndToolbarItems() {
        assertEquals("Valbetia Shop", activity.getSupportActionBar().getTitle().toString());
        ViewPager slider = (ViewPager) activity.findViewById(R.id.pager_introduction);
        // There are four slides, each with its own indicator dot.
        assertEquals(4, slider.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // Auto-advance: one slide per 4 s, back to the first after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals(3, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, slider.getCurrentItem());

        ExpandableListView drawerList = (ExpandableListView) activity.findViewById(R.id.navList);
        // The drawer shows seven collections with "Men" first, and each collection's tags stay in
        // the order they were first met.
        assertEquals(7, drawerList.getExpandableListAdapter().getGroupCount());
        assertEquals("Men", drawerList.getExpandableListAdapter().getGroup(0));
        assertEquals("[T-Shirts, Jeans, Shoes, Shirts]", FetchData.productTagAndList.get("Men").toString());
        // MainActivity.menu is a static field that is set once the options menu is built; the cart
        // icon is a LayerDrawable so that a badge layer can sit on it.
        assertTrue(MainActivity.menu.findItem(R.id.menu_item_add_to_cart).getIcon() instanceof LayerDrawable);
        assertTrue(MainActivity.menu.findItem(R.id.firstwire_messages).isVisible());
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }

    private String drawerText(int id) {
        return ((TextView) activity.findViewById(R.id.navList).findViewById(id)).getText().toString();
    }

    @Test
    public void drawerHeaderShowsWhoSignedInAfterReturning() {
        // While signed out, the header shows a log-in prompt.
        assertEquals("LOG IN", drawerText(R.id.nav_user_name));
        ShopifyAppApplication.setCustomer(new Customer(1L, "Asha", "Rao", "asha@example.com"));
        // A full stop and restart makes the header read the newly set customer again.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The letter is the first character of the first name.
        assertEquals("A", drawerText(R.id.nav_first_letter));
        assertEquals("Asha", drawerText(R.id.nav_user_name));

        // An account without a first name.
        ShopifyAppApplication.setCustomer(new Customer(2L, "", "Rao", "rao@example.com"));
        controller.pause().resume();
        // An empty first name gives an empty letter instead of an error.
        assertEquals("", drawerText(R.id.nav_first_letter));
    }

    private void network(int type, int subtype) {
        // Makes a connected network of the given type and subtype the active one, which Utility's
        // checks then read.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void rowsBoundAgainOnASlowConnectionDropTheEarlierImage() {
        // Built only for comparison: isSameImageRequest tells whether a row's image still carries
        // the placeholder's request.
        DraweeController placeholder = Fresco.newDraweeControllerBuilder().setUri("asset:///placeholder.png").build();
        int[][] lists = {{R.id.bestSellingLayoutRecyclerView, R.id.bestSellingIvProductImage},
                {R.id.trendingNowProductsLayoutRecyclerView, R.id.trendingNowIvProductImage},
                {R.id.shopByCategoryLayoutRecyclerView, R.id.shopByCategoryImage}};
        // For each list, the first row is bound on Wi-Fi, where its image carries the placeholder
        // request. It is then bound again to position 1 over EDGE, and the earlier request must be
        // gone from the reused view.
        for (int[] ids : lists) {
            RecyclerView.ViewHolder row = list(ids[0]).findViewHolderForAdapterPosition(0);
            SimpleDraweeView image = (SimpleDraweeView) row.itemView.findViewById(ids[1]);
            network(ConnectivityManager.TYPE_WIFI, 0);
            list(ids[0]).getAdapter().bindViewHolder(row, 0);
            assertTrue(placeholder.isSameImageRequest(image.getController()));
            // EDGE is one of the 2G subtypes in Utility.isFastInternet, so this connection counts
            // as slow.
            network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
            list(ids[0]).getAdapter().bindViewHolder(row, 1);
            assertFalse(placeholder.isSameImageRequest(image.getController()));
        }
    }

    @Test
    public void productSectionsShowTheirCollectionsAndOpenDetailsAndViewAll() {
        assertEquals(4, list(R.id.newArrivalsLayoutRecyclerView).getAdapter().getItemCount());
        assertEquals(2, list(R.id.hotDealsLayoutRecyclerView).getAdapter().getItemCount());
        assertEquals(5, list(R.id.trendingNowProductsLayoutRecyclerView).getAdapter().getItemCount());
        assertEquals(3, list(R.id.bestSellingLayoutRecyclerView).getAdapter().getItemCount());

        Intent details = clickRow(R.id.hotDealsLayoutRecyclerView, 1, 0);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second hot deal's product id travels in the intent to the details screen.
        assertEquals(7005L, details.getLongExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, 0));

        // View all is a button outside the lists, so it is clicked directly.
        activity.findViewById(R.id.newArrivalsLayoutViewAll).performClick();
        Intent viewAll = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), viewAll.getComponent().getClassName());
        assertEquals("New Arrivals", viewAll.getStringExtra("EXTRA_TOOLBAR_TITLE"));
        // The list screen receives the section's title and collection id.
        assertEquals(401L, viewAll.getLongExtra("EXTRA_COLLECTION_ID", 0));
        // Every page of the collection, not only the four shown.
        assertEquals(6, FetchData.products.size());
    }

    @Test
    public void categorySectionsOpenTheirCollections() {
        assertEquals(4, list(R.id.shopByCategoryLayoutRecyclerView).getAdapter().getItemCount());
        // The shop-by-category row opens the tabbed screen by title, which TabLayoutActivity then
        // looks up in FetchData.collectionTitles.
        Intent tabs = clickRow(R.id.shopByCategoryLayoutRecyclerView, 1, 0);
        assertEquals(TabLayoutActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("Women", tabs.getStringExtra("categoryName"));

        assertEquals(4, list(R.id.categoryWiseOffersLayoutRecyclerView).getAdapter().getItemCount());
        // An offer row opens the product list directly, passing the collection's title and id.
        Intent offer = clickRow(R.id.categoryWiseOffersLayoutRecyclerView, 0, 0);
        assertEquals(ProductListActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("Men", offer.getStringExtra("EXTRA_TOOLBAR_TITLE"));
        assertEquals(411L, offer.getLongExtra("EXTRA_COLLECTION_ID", 0));

        assertEquals(2, list(R.id.categoryWithNoNameLayoutRecyclerView).getAdapter().getItemCount());
        // Tiles with no name shown still pass their collection's title and id.
        Intent tile = clickRow(R.id.categoryWithNoNameLayoutRecyclerView, 1, 0);
        assertEquals("Girls", tile.getStringExtra("EXTRA_TOOLBAR_TITLE"));
        assertEquals(414L, tile.getLongExtra("EXTRA_COLLECTION_ID", 0));
    }

    @Test
    public void wishToggleStoresReloadsAndIsCountedByTheBadge() {
        // Kept to prove that toggling the wish list replaces the list's adapter rather than
        // changing it in place.
        RecyclerView.Adapter before = list(R.id.bestSellingLayoutRecyclerView).getAdapter();
        // The first best seller is product 7001 with variant 8001.
        clickRow(R.id.bestSellingLayoutRecyclerView, 0, R.id.imgBtnAddToWishList);
        assertTrue(ShopifyTableUtility.isAddedToWishList(activity, 7001L, 8001L));
        assertNotSame(before, list(R.id.bestSellingLayoutRecyclerView).getAdapter());

        // The toolbar badges are counted again on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        LayerDrawable wish = (LayerDrawable) MainActivity.menu.findItem(R.id.menu_item_add_to_wishList).getIcon();
        assertEquals("1", ((BadgeDrawable) wish.findDrawableByLayerId(R.id.ic_badge)).getCount());

        // A second tap on the same heart removes the row again.
        clickRow(R.id.bestSellingLayoutRecyclerView, 0, R.id.imgBtnAddToWishList);
        assertFalse(ShopifyTableUtility.isAddedToWishList(activity, 7001L, 8001L));
    }

    @Test
    public void shareSendsTheProductLink() {
        Intent chooser = clickRow(R.id.trendingNowProductsLayoutRecyclerView, 0, R.id.imgBtnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the DeepLink address of product 7001 between blank lines, followed by a
        // "-via" line with the app name.
        assertEquals("\n\nhttps://shop.example/products/classic-cotton-t-shirt?product_id=7001\n\n-via Valbetia Shop",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerFirst() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Twenty steps of 50 ms give the close animation one simulated second, and computeScroll
        // moves the drawer at each step as a real draw would.
        for (int frame = 0; frame < 20; frame++) {
            // The close animation moves on when the drawer is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, and the screen stays open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
