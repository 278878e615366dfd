/*
 * Drives the home screen under Robolectric and checks each product screen it opens, the way a user
 * would reach it: view-all links, banners, drawer tags, slides, category tabs, search, product
 * details and the no-connection path. A test clicks a view, then next() reads the intent that
 * screen started, checks the target class and builds the new screen from that same intent. Screens
 * therefore run in the order a user would move through them. The cart table, the wish table and
 * FetchData.products are shared state, so they are reset before every test. row() and titles() lay
 * lists out by hand so their rows exist before they are read.
 */
package com.valbetia.shopifysampleapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.CheckInternetConnectionActivity;
import com.valbetia.shopifysampleapp.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The product screens, each opened from the home screen as a user would, over the stand-in
 * store's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    /**
     * Kept as a controller rather than the bare activity so a test can pause and resume the home
     * screen.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Empties the cart and wish list so counts such as the single cart row asserted later
        // start from zero.
        ShopifyTableUtility.clearCart(context);
        ShopifyTableUtility.removeAllFromWishList(context);
        // FetchData.products is a static field, so it outlives a test; resetting it keeps one
        // test's product list from carrying into the next.
        FetchData.products = null;
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // before any click.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs tasks queued on the main looper during startup, so the home lists are filled before
        // a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewAllShowsTheWholeSectionAndABannerLaterShowsItsCollection() {
        // The best-selling view-all link starts a list screen titled with the section name,
        // showing the five products in the order asserted.
        home.get().findViewById(R.id.bestSellingLayoutViewAll).performClick();
        ProductListActivity list = next(home.get(), ProductListActivity.class);
        assertEquals("Best Selling", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Classic Cotton T-Shirt", "Cotton Kurti Top", "Zip Hoodie", "Slim Fit Jeans", "Silk Saree"), titles(list));

        // A category banner opens the same list screen, this time for that banner's collection, so
        // both the title and the rows change.
        row(home.get(), R.id.categoryWiseOffersLayoutRecyclerView, 0).performClick();
        list = next(home.get(), ProductListActivity.class);
        assertEquals("Men", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Classic Cotton T-Shirt", "Slim Fit Jeans", "Running Shoes", "Linen Shirt"), titles(list));
    }

    @Test
    public void drawerTagShowsTheCollectionsProductsWithThatTag() {
        ExpandableListView drawer = (ExpandableListView) home.get().findViewById(R.id.navList);
        drawer.expandGroup(0);
        // A child row is clicked by its flat position: the packed position for group 0, child 1 is
        // converted to the index of that row in the expanded list.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        ProductListActivity list = next(home.get(), ProductListActivity.class);
        assertEquals("Jeans", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Slim Fit Jeans"), titles(list));
    }

    @Test
    public void slideShowsHotDeals() {
        ((ViewGroup) home.get().findViewById(R.id.pager_introduction)).getChildAt(0).performClick();
        ProductListActivity list = next(home.get(), ProductListActivity.class);
        assertEquals(Arrays.asList("Classic Cotton T-Shirt", "Floral Wrap Dress", "Cargo Shorts", "Party Frock", "Running Shoes"), titles(list));
    }

    @Test
    public void categoryTabsListEachTagsProducts() {
        // The first shop-by-category row opens a tabbed screen with four tabs, and the first tab's
        // list is the one showing on open.
        row(home.get(), R.id.shopByCategoryLayoutRecyclerView, 0).performClick();
        TabLayoutActivity tabs = next(home.get(), TabLayoutActivity.class);
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabs);
        assertEquals(4, tabLayout.getTabCount());
        assertEquals(Arrays.asList("Classic Cotton T-Shirt"), titles(tabs));
        // Selecting tab 2 swaps the list to that tab's tag; titles() lays the list out again
        // before reading it.
        tabLayout.getTabAt(2).select();
        assertEquals("Shoes", tabLayout.getTabAt(2).getText());
        assertEquals(Arrays.asList("Running Shoes"), titles(tabs));
    }

    @Test
    public void searchListsMatchingTitlesOrSaysNoneFound() {
        // The lower-case query matches titles spelled with a capital S, so the search ignores
        // case.
        Search search = search("shirt");
        assertEquals(Arrays.asList("Classic Cotton T-Shirt", "Linen Shirt", "Graphic T-Shirt"), titles(search));
        assertFalse(search.findViewById(R.id.searchNoProducts).isShown());

        // When nothing matches, the list is empty and the no-products text is shown instead.
        search = search("umbrella");
        assertTrue(titles(search).isEmpty());
        assertTrue(search.findViewById(R.id.searchNoProducts).isShown());
    }

    @Test
    public void addToCartFromDetailsCountsInCartAndBadge() {
        // The first best-selling row is the T-shirt: its details show 499 and a compare-at price
        // of 699, both in the app's currency format, with the sold-out label hidden.
        row(home.get(), R.id.bestSellingLayoutRecyclerView, 0).performClick();
        ProductDetailsActivity details = next(home.get(), ProductDetailsActivity.class);
        assertEquals("Classic Cotton T-Shirt", text(details, R.id.productDetailsTitle));
        assertEquals(FetchData.currencyFormat.format(499), text(details, R.id.productDetailsPrice));
        assertEquals(FetchData.currencyFormat.format(699), text(details, R.id.productDetailsCompareAtPrice));
        assertFalse(details.findViewById(R.id.productDetailsSoldOut).isShown());

        // Add to cart and wish each write one row to their tables, which is checked through the
        // count of each cursor.
        details.findViewById(R.id.productDetailsAddToCart).performClick();
        details.findViewById(R.id.productDetailsWish).performClick();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, ShopifyTableUtility.getCartData(context).getCount());
        assertEquals(1, ShopifyTableUtility.getWishData(context).getCount());
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        // Cycling the home screen through pause and resume lets it pick up the cart change; the
        // badge layer on the cart menu icon then reads 1.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        LayerDrawable cart = (LayerDrawable) MainActivity.menu.findItem(R.id.menu_item_add_to_cart).getIcon();
        assertEquals("1", ((BadgeDrawable) cart.findDrawableByLayerId(R.id.ic_badge)).getCount());
    }

    @Test
    public void soldOutProductCannotBeAddedToCart() {
        // These shoes are out of stock, so their details show the sold-out label and disable the
        // add button.
        Search search = search("running shoes");
        row(search, R.id.recycler_view, 0).performClick();
        ProductDetailsActivity details = next(search, ProductDetailsActivity.class);
        assertTrue(details.findViewById(R.id.productDetailsSoldOut).isShown());
        assertFalse(details.findViewById(R.id.productDetailsAddToCart).isEnabled());
    }

    @Test
    public void failedFetchOpensNoConnectionScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list screen's fetch fails: it starts the connection-check
        // screen, passes its own class name as FromClass and finishes itself.
        shadowOf(manager).setActiveNetworkInfo(null);
        row(home.get(), R.id.categoryWiseOffersLayoutRecyclerView, 0).performClick();
        ProductListActivity list = next(home.get(), ProductListActivity.class);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckInternetConnectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ProductListActivity", started.getStringExtra("FromClass"));
        assertTrue(list.isFinishing());
    }

    /**
     * Sets the query on the home menu's SearchView and submits it (the second argument is true),
     * then builds the Search screen this starts.
     */
    private Search search(String query) {
        SearchView searchView = (SearchView) MainActivity.menu.findItem(R.id.search).getActionView();
        searchView.setQuery(query, true);
        return next(home.get(), Search.class);
    }

    /**
     * Asserts that from started the expected screen and builds that screen from the very intent it
     * sent, so its extras arrive unchanged. Idling the looper afterwards lets the new screen's
     * lists fill.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Nothing is drawn here, so a RecyclerView has no children until it is measured and laid out.
     * The 1080 by 8000 pixel box is tall enough to bind every row these tests read. Returns null
     * when position is past the last bound row.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(position);
    }

    /**
     * The titles on the screen's product rows.
     */
    private static List<String> titles(Activity activity) {
        // Called only so that the list is laid out and its rows exist before they are counted.
        row(activity, R.id.recycler_view, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row on these screens is read through the best-selling title view id, which
            // their row layouts share.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.bestSellingTvProductTitle)).getText().toString());
        }
        return titles;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
