/*
 * Drives the store's home screen: a timed image slider with page dots, a navigation drawer built
 * from collection data cached in FetchData, and several product and category sections filled
 * through callbacks from ShopifyAppApplication. onCreate sets up the window, toolbar and slider
 * and registers three local wish-list receivers; onStart inflates the drawer header and footer and
 * either opens the no-connection screen or, once per FetchData flag, builds the drawer. onResume
 * binds the section lists, fetches any section that still has no adapter, and starts the slider
 * runnable, which onPause removes. Successful fetches store their lists in static fields, so
 * wish-list broadcasts can rebuild the four product sections without a new request. Toolbar badges
 * are drawn through a static menu reference set when the options menu is created.
 */
package com.valbetia.shopifysampleapp.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetia.shopifysampleapp.CheckInternetConnectionActivity;
import com.valbetia.shopifysampleapp.Config;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.adapters.FragMainBestSellingAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainCategoryWiseOfferAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainCategoryWithNoNameAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainHotDealsAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainNewArrivalsAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainShopByCategoryAdapter;
import com.valbetia.shopifysampleapp.adapters.FragMainTrendingNowAdapter;
import com.valbetia.shopifysampleapp.adapters.ImageSliderAdapter;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.cartwish.CartActivity;
import com.valbetia.shopifysampleapp.cartwish.WishActivity;
import com.valbetia.shopifysampleapp.customer.CustomerLoginActivity;
import com.valbetia.shopifysampleapp.customer.CustomerProfileActivity;
import com.valbetia.shopifysampleapp.database.DBUtility;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.drawable.BadgeDrawable;
import com.valbetia.shopifysampleapp.hotline.HotLineClass;
import com.valbetia.shopifysampleapp.navigation.CustomExpandableListAdapter;
import com.valbetia.shopifysampleapp.pushmessages.MessageList;
import com.valbetia.shopifysampleapp.services.ClearMessagesService;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.OpenWebsite;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is the responsible for the most processes carried out. Manage Navdrawer operations, displays a slide show view pager, calls api for data, addes data to list views.
 * <p/>
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener {

    /**
     * Tag for most Log calls here; a few calls use the literal tags "gsk" or "MainActivity"
     * instead.
     */
    final private String TAG = "MainActivity";

    /**
     * Extra key telling the launched screen which screen started it; every use in this class sends
     * the value "MainActivity".
     */
    public static final String EXTRAS_FROM_CLASS_INTENT = "FromClass";
    /**
     * Extra keys put on intents for ProductListActivity: the toolbar title text and the collection
     * id, which is a Long.
     */
    static final String EXTRA_TOOLBAR_TITLE = "EXTRA_TOOLBAR_TITLE";
    static final String EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID";

    /**
     * Application object that fetches products and collections and opens product details; assigned
     * in onCreate and again in onStart.
     */
    ShopifyAppApplication shopifyAppApplication;
    SharedPreferences sharedPreferences;
    DrawerLayout drawer;
    FrameLayout containerFrameLayout;
    ActionBarDrawerToggle toggle;
    Toolbar topToolBar;

    LinearLayout parentLayout;
    LayoutInflater inflater;
    Boolean FLAG_OnCREATE = false;

    /**
     * Static so the static updateBadges can reach it; it is only set in onCreateOptionsMenu, so
     * badge updates need the options menu to exist first.
     */
    static Menu menu;

    /**
     * The Firebase analytics.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The header and footer profile layout for the left navigation drawer list.
     */
    View listHeaderView;
    View listFooterView;
    TextView customerName;
    TextView myAccount;
    TextView userName;
    TextView manageNotification;
    TextView contactUs;
    TextView website;
    TextView facebook;
    TextView googlePlus;
    TextView linkedIn;
    TextView twitter;
    TextView shareApp;
    TextView rateApp;
    TextView about;

    /**
     * Views for the Product (and Collections) lists
     */
    private RecyclerView NewArrivalsRecyclerView;
    private RecyclerView ShopByCategoryRecyclerView;
    private RecyclerView BestSellingProductsRecyclerView;
    private RecyclerView HotDealsRecyclerView;
    private RecyclerView CategoryWiseOffersRecyclerView;
    private RecyclerView CategoryWithNoNameRecyclerView;
    private RecyclerView TrendingNowProductsRecyclerView;
    TextView tvNewArrival;
    TextView tvHotDeals;
    TextView tvBestSelling;
    TextView tvTrendingNowProducts;
    /**
     * Static lists that outlive an instance of this activity; each is set only by a successful
     * fetch, and the reload methods redraw from them without a network call.
     */
    private static List<Product> hotDealsProducts;
    private static List<Product> newArrivalProducts;
    private static List<Product> bestSellingProducts;
    private static List<Product> trendingNowProducts;
    private static ProgressDialog progressDialog;


    private List<Collection> collections;

    /**
     * Adapter for the drawer groups, built once from the title list and the title-to-tags map
     * below.
     */
    private ExpandableListAdapter mExpandableListAdapter;
    /**
     * Maps each group title to its child tag strings; onChildClick looks up a child as
     * map.get(title).get(childPosition).
     */
    private Map<String, List<String>> mExpandableListData;
    private List<String> mExpandableListTitle;
    /**
     * Indexed by group position in parallel with the title list: group 2 opens the collection at
     * collectionIds.get(2).
     */
    private List<Long> collectionIds;
    private ExpandableListView mExpandableListView;
    /**
     * Group last expanded in the drawer; -1 means none yet, so the first expand calls
     * collapseGroup(-1).
     */
    int lastExpandedPosition = -1;


    /**
     * Created in onStart on the main thread; onResume posts the slider runnable on it and onPause
     * removes it from it.
     */
    private Handler handler;
    private ViewPager imageViewPager;
    private ImageSliderAdapter mAdapter;
    private ViewGroup imageSliderLayout;
    /**
     * Milliseconds between slides and before the first advance after each resume.
     */
    private int delay = 4000;
    /**
     * Slider page the runnable will move on from; onPageSelected also writes it so a manual swipe
     * is honoured.
     */
    int page = 0;
    /**
     * One indicator dot per slider page, created in setUiPageViewController; dotsCount stays 0
     * until then.
     */
    private ImageView dots[];
    private int dotsCount;
    private LinearLayout pager_indicator;

    /**
     * Drawables handed to the slider adapter, in slide order.
     */
    private int[] mImageResources = {
            R.drawable.sliderimage3,
            R.drawable.sliderimage1,
            R.drawable.sliderimage2,
            R.drawable.sliderimage4,

    };

    /**
     * Moves the image slider to the next page and schedules itself again.
     */
    Runnable runnable = new Runnable() {
        // With an adapter count of 4, page runs 0, 1, 2, 3, then wraps to 0 on the next tick.
        @Override
        public void run() {
            // Once page has reached the last page, it wraps to the first page. Otherwise it
            // advances by one.
            if (mAdapter.getCount() - 1 == page) {
                page = 0;
            } else {
                page++;
            }
            // A smooth move that also fires onPageSelected, which repaints the dots and re-stores
            // page.
            imageViewPager.setCurrentItem(page, true);
            // Reposts itself, so the cycle runs until onPause removes the callback.
            handler.postDelayed(this, delay);
        }
    };


    /**
     * Initializes analytics, the toolbar, the image slider and the wish list broadcast receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("gsk", "MainActivity onCreate");
        // Cast needed because the fetch methods used below are defined on the app's own
        // Application subclass.
        shopifyAppApplication = (ShopifyAppApplication) getApplication();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Starts ClearMessagesService on each creation, naming this screen in the "className"
        // extra.
        Intent serviceIntent = new Intent(this, ClearMessagesService.class);
        serviceIntent.putExtra("className", "MainActivity");
        startService(serviceIntent);
        /**
         * Initallize the firebase analytics
         */
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs one SELECT_CONTENT event with item id 1 and name "AppOpen" each time the activity
        // is created.
        Bundle AnalyticsValuesBundle = new Bundle();
        AnalyticsValuesBundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        AnalyticsValuesBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "AppOpen");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, AnalyticsValuesBundle);

        // Must come before every findViewById below, since they search this layout.
        setContentView(R.layout.activity_main);

        // Clears all notifications shown in the notification bar
        try {
            // cancelAll removes every notification this app has posted; any failure is only logged
            // so startup continues.
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            Log.d(TAG, "Notification message top ");
        } catch (Exception e) {
            Log.e(TAG, "Notification error in notification bar top " + e);
        }

        // setStatusBarColor needs API 21, so the whole window block is skipped on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
        }

        Log.d(TAG, "Before setting toolbar ");
        //fab hotline
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button dials the hotline through hotLine.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotLine(view);
            }
        });


        //set toolbar
        topToolBar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before it is styled; setupDrawer later anchors the
        // drawer toggle on the same toolbar.
        setSupportActionBar(this.topToolBar);
        topToolBar.setTitle(getResources().getString(R.string.app_name));
        topToolBar.setTitleTextAppearance(this, R.style.headerstyle);
        topToolBar.setTitleTextColor(getResources().getColor(R.color.TitleTextColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View elevation is given in pixels, so this is 4 px, not 4 dp.
            topToolBar.setElevation(4);
        }

        // Stored here because initializeMenu, run from onStart, inflates the drawer header and
        // footer with it.
        inflater = getLayoutInflater();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Runs once per creation; each run of the dot setup appends new dot views to the
        // indicator, so it is not repeated on resume.
        funcSliderImages();

        // All three receivers stay registered from creation until onDestroy and each answers by
        // calling reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(mItemDeletedWish, new IntentFilter("itemDeletedFromWish"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mItemAddedToWish, new IntentFilter("itemAddedToWish"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mDeletedAllItemsWish, new IntentFilter("allItemDeletedFromWish"));


    }


    /**
     * Called when the activity is becoming visible to the user. Sets up the menu views and
     * either opens the no connection screen or performs the initial load.
     */

    @Override
    protected void onStart() {
        super.onStart();

        // A fresh Handler per start; the runnable is always posted on the current one, matching
        // removeCallbacks in onPause.
        handler = new Handler();
        // Header and footer views are inflated on the first start only; the drawer list keeps the
        // ones it attached, and onResume updates them.
        initializeMenu();
        shopifyAppApplication = (ShopifyAppApplication) getApplication();

        // Without a connection the no-connection screen is opened and the drawer is not built
        // here; onResume still tries to build it if the list has no adapter.
        if (!Utility.isConnectingToInternet(this)) {
            Intent noNetworkIntent = new Intent(this, CheckInternetConnectionActivity.class);
            noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
            startActivity(noNetworkIntent);
        } else {
            Log.d("gsk", "onstart FLAG_OnCREATE = " + FetchData.loadOnCreateFlag);
            // The flag is static on FetchData, so once loadOnCreate sets it, later starts, even of
            // a new instance, skip the call unless other code clears it.
            if(!FetchData.loadOnCreateFlag)
            {
                loadOnCreate();
            }
        }

    }

    /**
     * Called when the activity will start interacting with the user. At this point
     * the activity is at the top of the activity stack, with user input going to it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The drawer is rebuilt when the list has no adapter or an empty one, which covers a start
        // that skipped loadOnCreate or a first attempt made before FetchData had any titles.
        if (mExpandableListView.getAdapter() == null || mExpandableListView.getAdapter().getCount() <= 0) {
            addItemsToExpandableListView();
            setupDrawer();
        }
        if (ShopifyAppApplication.getCustomer() != null) {
            // The header circle shows the first letter of the first name, or nothing without one.
            // Signed-out users see "L" and "LOG IN".
            customerName.setText(TextUtils.isEmpty(ShopifyAppApplication.getCustomer().getFirstName()) ? "" : String.valueOf(ShopifyAppApplication.getCustomer().getFirstName().charAt(0)));
            // Shows the full first name; when the first name is null, String.valueOf gives the
            // text "null".
            userName.setText(String.valueOf(ShopifyAppApplication.getCustomer().getFirstName()));
        } else {
            customerName.setText("L");
            userName.setText("LOG IN");
        }

        // Binds the section lists before fetchAllData, which reads their adapters.
        initialize();
        fetchAllData();
        // Starts the slider one delay after resume; onPause removes it, so only one chain runs at
        // a time.
        handler.postDelayed(runnable, delay);
        // Makes the options menu be built again, which reruns updateBadges so counts changed on
        // other screens show up.
        invalidateOptionsMenu();

    }


    /**
     * Marks the initial load as done and sets up the navigation menu.
     */
    public void loadOnCreate() {

        // Sets both the instance flag and the static FetchData flag; onStart checks only the
        // static one.
        FLAG_OnCREATE = true;
        FetchData.loadOnCreateFlag = true;
        Log.d("gsk", "loadOnCreate FLAG_OnCREATE = " + FetchData.loadOnCreateFlag);
        // Builds the drawer items and its toggle.
        addMenu();

    }

    /**
     * Runs on every start and looks up the drawer widgets again; after the first start they come
     * from the same header and footer instances.
     */
    private void initializeMenu() {

        // Drawer expendable list view and other views
        mExpandableListView = (ExpandableListView) findViewById(R.id.navList);
        // Inflated once, with the list as parent only to get layout params. They are attached later
        // through addHeaderView and addFooterView, and later starts keep the attached ones.
        if (listHeaderView == null) {
            listHeaderView = inflater.inflate(R.layout.nav_header, mExpandableListView, false);
            listFooterView = inflater.inflate(R.layout.expandable_linear_layout, mExpandableListView, false);
        }

        // Looked up inside the header and footer rather than through the activity, because on the
        // first start these views are not yet in the list.
        customerName = listHeaderView.findViewById(R.id.nav_first_letter);
        userName = listHeaderView.findViewById(R.id.nav_user_name);
        myAccount = listHeaderView.findViewById(R.id.my_account);

        manageNotification = listFooterView.findViewById(R.id.manage_notification);
        contactUs = listFooterView.findViewById(R.id.contact_us);
        website = listFooterView.findViewById(R.id.nav_website);
        facebook = listFooterView.findViewById(R.id.facebook);
        linkedIn = listFooterView.findViewById(R.id.linked_in);
        twitter = listFooterView.findViewById(R.id.twitter);
        googlePlus = listFooterView.findViewById(R.id.google_plus);
        shareApp = listFooterView.findViewById(R.id.share_app);
        rateApp = listFooterView.findViewById(R.id.rate_app);
        about= listFooterView.findViewById(R.id.about_us);

    }


    /**
     * Runs on each resume and re-finds the seven section lists and four "view all" labels that
     * fetchAllData, the set*Adapter methods and the reload methods use.
     */
    public void initialize() {

        CategoryWiseOffersRecyclerView = (RecyclerView) findViewById(R.id.categoryWiseOffersLayoutRecyclerView);
        TrendingNowProductsRecyclerView = (RecyclerView) findViewById(R.id.trendingNowProductsLayoutRecyclerView);
        HotDealsRecyclerView = (RecyclerView) findViewById(R.id.hotDealsLayoutRecyclerView);
        CategoryWithNoNameRecyclerView = (RecyclerView) findViewById(R.id.categoryWithNoNameLayoutRecyclerView);
        BestSellingProductsRecyclerView = (RecyclerView) findViewById(R.id.bestSellingLayoutRecyclerView);
        NewArrivalsRecyclerView = (RecyclerView) findViewById(R.id.newArrivalsLayoutRecyclerView);
        ShopByCategoryRecyclerView = (RecyclerView) findViewById(R.id.shopByCategoryLayoutRecyclerView);

        tvTrendingNowProducts = (TextView) findViewById(R.id.trendingNowProductsLayoutViewAll);
        tvHotDeals = (TextView) findViewById(R.id.hotDealsLayoutViewAll);
        tvBestSelling = (TextView) findViewById(R.id.bestSellingLayoutViewAll);
        tvNewArrival = (TextView) findViewById(R.id.newArrivalsLayoutViewAll);

        // Nested scrolling is turned off on every section list, so a fling on one list does not
        // start a nested scroll of that list alone.
        CategoryWiseOffersRecyclerView.setNestedScrollingEnabled(false);
        TrendingNowProductsRecyclerView.setNestedScrollingEnabled(false);
        HotDealsRecyclerView.setNestedScrollingEnabled(false);
        CategoryWithNoNameRecyclerView.setNestedScrollingEnabled(false);
        BestSellingProductsRecyclerView.setNestedScrollingEnabled(false);
        NewArrivalsRecyclerView.setNestedScrollingEnabled(false);
        ShopByCategoryRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Starts and operates the slider images.
     */
    private void funcSliderImages() {

        // Sizes the slider area to the full screen width and 30% of its height: on a 1080 x 1920
        // px screen that is 1080 x 576 px.
        imageSliderLayout = findViewById(R.id.imageSliderLayout);
        imageViewPager = findViewById(R.id.pager_introduction);
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = (int) (metrics.heightPixels * 0.3);
        imageSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Passes whatever hot-deals list is cached at this moment; it is null until a hot-deals
        // fetch has succeeded, which happens only after onResume.
        mAdapter = new ImageSliderAdapter(MainActivity.this, mImageResources, hotDealsProducts, Config.HOT_DEALS_COLLECTIONID);
        imageViewPager.setAdapter(mAdapter);
        imageViewPager.setCurrentItem(0);
        // This activity receives page events so it can repaint the dots and keep page in step.
        imageViewPager.setOnPageChangeListener(this);
        // Must follow setAdapter, since the dot count is read from the adapter.
        setUiPageViewController();

    }

    /**
     * Adds one unselected dot per slider page with 4 px side margins, then marks the first one as
     * selected; with 4 pages the indicator holds 4 dots.
     */
    private void setUiPageViewController() {

        dotsCount = mAdapter.getCount();
        // For zero or one page the indicator is hidden and the dots array is left unset.
        if (dotsCount  > 1) {
            pager_indicator.setVisibility(View.VISIBLE);
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(4, 0, 4, 0);
                pager_indicator.addView(dots[i], params);
            }

            // Matches setCurrentItem(0) in funcSliderImages, so the first dot lights up at start.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        } else {
            pager_indicator.setVisibility(View.GONE);
        }

    }




    /**
     * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
     * <p>
     * position: Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {

        // Keeps the runnable in step with manual swipes: after a swipe to page 2 the next tick
        // moves to page 3.
        page = position;
        // Clears every dot and then lights only the selected one, so exactly one dot is marked.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }


    /**
     * This method will be invoked when the current page is scrolled, either as part of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * position :Position index of the first page currently being displayed.
     * Page position+1 will be visible if positionOffset is nonzero.
     * positionOffset :Value from [0, 1) indicating the offset from the page at position.
     * positionOffsetPixels ::Value in pixels indicating the offset from position.
     *
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is automatically settling to the current page, or when it is fully stopped/idle.
     *
     * state: The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * The same pair of calls that onResume makes when the drawer list has no usable adapter.
     */
    private void addMenu() {

        addItemsToExpandableListView();
        setupDrawer();

    }

    /**
     * Links the data to the UI
     *  mExpandableListData
     *  mExpandableListTitle
     *  collectionIds
     *  listHeaderView
     *  listFooterView
     *  This method also handles Expandable List View
     */
    public void addItemsToExpandableListView() {

        // Each of the three fields takes the FetchData reference only while it is null or empty,
        // so once filled it keeps that reference rather than taking later FetchData changes.
        if (mExpandableListData == null || mExpandableListData.isEmpty()) {
            mExpandableListData = FetchData.productTagAndList;
        }

        if (mExpandableListTitle == null || mExpandableListTitle.isEmpty()) {
            mExpandableListTitle = FetchData.collectionTitles;
        }

        if (collectionIds == null || collectionIds.isEmpty()) {
            collectionIds = FetchData.collectionIds;
        }

        // Header and footer are added to the list each time this method runs.
        mExpandableListView.addHeaderView(listHeaderView);
        mExpandableListView.addFooterView(listFooterView);

        //sub tags and collections

        if (mExpandableListAdapter == null || mExpandableListAdapter.isEmpty()) {
            mExpandableListAdapter = new CustomExpandableListAdapter(this, mExpandableListTitle, mExpandableListData);
        }
        // With no groups the list gets no adapter, so onResume's check sees none and tries again
        // on the next resume.
        if (mExpandableListAdapter.getGroupCount() > 0) {
            mExpandableListView.setAdapter(mExpandableListAdapter);
        }

        // Keeps at most one group open: expanding group 5 while group 2 is open collapses 2 and
        // records 5.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                if (groupPosition != lastExpandedPosition) {
                    mExpandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;

            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Looks the child up by the group title at this position, then by child position;
                // collectionIds must hold the same number of entries, in the same order, as the
                // titles.
                String selectedItem = mExpandableListData.get(mExpandableListTitle.get(groupPosition)).get(childPosition);
                Long collectionId = collectionIds.get(groupPosition);
                Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                // When the collection id is null the product list opens with no collection, tag or
                // title extras.
                if (collectionId != null) {
                    intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
                    intent.putExtra("EXTRA_PRODUCTTAG", selectedItem);
                    intent.putExtra(EXTRA_TOOLBAR_TITLE, selectedItem);
                }
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);
                // Returns false, so the click is reported as not consumed.
                return false;
            }
        });

        // All header and footer entries share onClick, which tells them apart by view id.
        myAccount.setOnClickListener(this);
        manageNotification.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        website.setOnClickListener(this);
        facebook.setOnClickListener(this);
        linkedIn.setOnClickListener(this);
        twitter.setOnClickListener(this);
        googlePlus.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        about.setOnClickListener(this);

        // The same greeting as onResume: the first letter of the first name and the name, or "L"
        // and "LOG IN" when nobody is signed in.
        if (ShopifyAppApplication.getCustomer() != null) {
            customerName.setText(TextUtils.isEmpty(ShopifyAppApplication.getCustomer().getFirstName()) ? "" : String.valueOf(ShopifyAppApplication.getCustomer().getFirstName().charAt(0)));
            userName.setText(String.valueOf(ShopifyAppApplication.getCustomer().getFirstName()));
        } else {
            customerName.setText("L");
            userName.setText("LOG IN");
        }


    }

    private void setupDrawer() {
        // The toggle ties the toolbar icon to the drawer; every time the drawer opens, each group
        // is collapsed so the list always opens folded.
        toggle = new ActionBarDrawerToggle(
                this, drawer, topToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                int count = mExpandableListAdapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    mExpandableListView.collapseGroup(i);
                }
            }

            /** Called when a drawer has settled in a completely closed state.
             *
             * @param view
             */

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }


        };
        // Unlocked so the drawer can be opened by swipe as well as by the toolbar icon.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        toggle.setDrawerIndicatorEnabled(true);
        // Replaces any earlier drawer listener, so a rebuilt drawer leaves only the latest toggle
        // attached.
        drawer.setDrawerListener(toggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Logs configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("MainActivity", "inside onConfigurationChanged");
    }


    /**
     * Closes the left navigation drawer if it is open and overrides the back button functionality.
     */
    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; otherwise this activity finishes instead of taking the
        // default back handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }

    }

    /**
     * Handles the hotline button click.
     */
    public void hotLine(View view) {

        // Delegates dialing to HotLineClass, passing this activity as the context.
        HotLineClass.dialHotLine(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the slider while the screen is not in front; without this the runnable would keep
        // reposting itself.
        handler.removeCallbacks(runnable);


    }

    /**
     * Sets the various notification counts
     *
     * @param context The context of the application
     */
    public static void updateBadges(Context context) {

        // Static and reads the static menu, so it needs onCreateOptionsMenu to have run and the
        // three items to be in that menu with layer-list icons.
        MenuItem firstwireMessagesItem = menu.findItem(R.id.firstwire_messages);
        LayerDrawable firstwireMessagesItemIcon = (LayerDrawable) firstwireMessagesItem.getIcon();

        // The unread-message count comes from the database; a count of zero skips setBadgeCount,
        // so the icon keeps whatever its badge layer already holds.
        int countMessages = DBUtility.QueryDBGetNoOfUnreadMsg(context);
        if (countMessages > 0) {
            // The count is passed as text, so 3 unread messages become "3".
            setBadgeCount(context, firstwireMessagesItemIcon, "" + countMessages);
        }


        MenuItem cartItem = menu.findItem(R.id.menu_item_add_to_cart);
        LayerDrawable cartIcon = (LayerDrawable) cartItem.getIcon();

        // Cart and wish counts are the row counts of the results returned by ShopifyTableUtility.
        int countCartItems = ShopifyTableUtility.getCartData(context).getCount();
        if (countCartItems > 0) {
            setBadgeCount(context, cartIcon, "" + countCartItems);
        }

        MenuItem wishItem = menu.findItem(R.id.menu_item_add_to_wishList);
        LayerDrawable wishIcon = (LayerDrawable) wishItem.getIcon();

        int countWishItems = ShopifyTableUtility.getWishData(context).getCount();
        if (countWishItems > 0) {
            setBadgeCount(context, wishIcon, "" + countWishItems);
        }
    }

    /**
     * Adds the notification count to the menu icons
     *
     * @param context          The context of the application
     * @param icon             The drawable layer of the icon
     * @param newBadgeCountStr The notification count to be added
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String newBadgeCountStr) {
        // Puts the count into the icon's ic_badge layer, reusing a BadgeDrawable already in that
        // layer or creating one.
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(newBadgeCountStr);

        // mutate gives this icon its own drawable state before the layer is swapped, so other uses
        // of the same icon resource are not changed.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);

    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Stored in the static field before updateBadges, which reads it.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_fragmentmainlist, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        final MenuItem cart = menu.findItem(R.id.menu_item_add_to_cart);
        final MenuItem wishList = menu.findItem(R.id.menu_item_add_to_wishList);
        final MenuItem messages = menu.findItem(R.id.firstwire_messages);

        // Called after inflation, since it looks up the three inflated menu items.
        updateBadges(this);

        // This activity handles submitted queries, and the submit button is shown so a query can
        // be sent by tap.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);

        // While the search field is expanded the wish, cart and message items are hidden to give
        // it room; collapsing shows them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {


                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    wishList.setVisible(false);
                    cart.setVisible(false);
                    messages.setVisible(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    wishList.setVisible(true);
                    cart.setVisible(true);
                    messages.setVisible(true);
                    return true;
                }
            });
        }


        // These ids belong to the support SearchView's own layout; the go and close icons and the
        // query text are recoloured white.
        ImageView searchBtnImageView = (ImageView) searchView.findViewById(R.id.search_go_btn);
        searchBtnImageView.setImageResource(R.drawable.ic_search_white_24dp);

        ImageView searchCloseBtnImageView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseBtnImageView.setImageResource(R.drawable.ic_close_white_24dp);


        TextView tv = (TextView) searchView.findViewById(R.id.search_src_text);
        tv.setTextColor(Color.WHITE);

        // Returns true so the menu is displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * Controls the menu icons clicks for the action bar items
     *
     * @param item The menu button that was pressed.
     * @return Boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Messages, wish list and cart each open their screen and return true; any other item goes
        // to the superclass.
        switch (item.getItemId()) {

            case R.id.firstwire_messages:
                Intent messagesIntent = new Intent(this, MessageList.class);
                messagesIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                startActivity(messagesIntent);
                return true;

            case R.id.menu_item_add_to_wishList:
                Intent wishlist = new Intent(this, WishActivity.class);
                startActivity(wishlist);
                return true;

            case R.id.menu_item_add_to_cart:
                Intent cart = new Intent(this, CartActivity.class);
                startActivity(cart);
                return true;

            default:
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {

        // Handles every drawer header and footer entry by view id.
        switch (v.getId()) {
            case R.id.manage_notification:
                Intent manageNotificationsIntent = new Intent(this, ManageNotificationsActivity.class);
                startActivity(manageNotificationsIntent);
                Log.d(TAG, "fragment nav_manage_notifications called");
                break;

            case R.id.contact_us:
                /**
                 * This method will open the ContactUsActivity
                 */
                Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
                startActivity(contactUsIntent);
                Log.d(TAG, "fragment nav_settings called");
                break;

            // The website and social entries all open OpenWebsite with the page address and the
            // entry's label, or show a no-network toast when offline.
            case R.id.nav_website:
                //Open website
                Intent intent4WebSite = new Intent(getApplicationContext(), OpenWebsite.class);
                // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK to
                // launch an activity.
                intent4WebSite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Taken website address
                intent4WebSite.putExtra("Website_address", "https://shop.example/");
                //Send nav text of the item
                intent4WebSite.putExtra("SubleveName", getResources().getString(R.string.nav_website));
                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    getApplicationContext().startActivity(intent4WebSite);
                } else {
                    Utility.NonetworkToastMessage(getApplicationContext());
                }
                break;

            case R.id.facebook:
                // Facebook - open website
                Intent intent4Fb = new Intent(getApplicationContext(), OpenWebsite.class);
                // Same pattern as the website entry, with this entry's page and label.
                intent4Fb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Taken website address
                intent4Fb.putExtra("Website_address", "https://www.facebook.com/example");
                //Send nav text of the item
                intent4Fb.putExtra("SubleveName", getResources().getString(R.string.nav_facebook));

                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    getApplicationContext().startActivity(intent4Fb);
                } else {
                    Utility.NonetworkToastMessage(getApplicationContext());
                }

                break;

            case R.id.linked_in:
                // LinkedIn - open website

                Intent intent4Linkedin = new Intent(getApplicationContext(), OpenWebsite.class);
                // Same pattern as the website entry, with this entry's page and label.
                intent4Linkedin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Taken website address
                intent4Linkedin.putExtra("Website_address", "https://www.linkedin.com/company/example");
                //Send nav text of the item
                intent4Linkedin.putExtra("SubleveName", getResources().getString(R.string.nav_linked_in));

                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    getApplicationContext().startActivity(intent4Linkedin);
                } else {
                    Utility.NonetworkToastMessage(getApplicationContext());
                }
                break;

            case R.id.twitter:
                // Twitter -open website

                Intent intent4Twitter = new Intent(getApplicationContext(), OpenWebsite.class);
                // Same pattern as the website entry, with this entry's page and label.
                intent4Twitter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Taken website address
                intent4Twitter.putExtra("Website_address", "https://twitter.com/example");
                //Send nav text of the item
                intent4Twitter.putExtra("SubleveName", getResources().getString(R.string.nav_twitter));

                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    getApplicationContext().startActivity(intent4Twitter);
                } else {
                    Utility.NonetworkToastMessage(getApplicationContext());
                }
                break;

            case R.id.google_plus:
                // Google plus - open website

                Intent intent4GooglePlus = new Intent(getApplicationContext(), OpenWebsite.class);
                // Same pattern as the website entry, with this entry's page and label.
                intent4GooglePlus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //Taken website address
                intent4GooglePlus.putExtra("Website_address", "https://plus.google.com/000000000000000000000");
                //Send nav text of the item
                intent4GooglePlus.putExtra("SubleveName", getResources().getString(R.string.nav_google_plus));

                if (Utility.isConnectingToInternet(getApplicationContext())) {
                    getApplicationContext().startActivity(intent4GooglePlus);
                } else {
                    Utility.NonetworkToastMessage(getApplicationContext());
                }
                break;

            case R.id.share_app:
                // Share app

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Shares plain text made of the app's share string followed by a store link built
                // from this package name.
                sharingIntent.setType("text/plain");
                //R.string.share_text_for_app contains text about the app you want to share
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text_for_app) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
                Intent sharingfinalintent = Intent.createChooser(sharingIntent, "Share via");
                // The chooser is launched from the application context, so it also needs
                // FLAG_ACTIVITY_NEW_TASK.
                sharingfinalintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getApplicationContext().startActivity(sharingfinalintent);
                    // startActivity returns without waiting, so this lock is followed at once by
                    // the unlock below and the drawer ends up unlocked.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                } catch (android.content.ActivityNotFoundException ex) {
                    // When nothing can take the share intent, the exception is only printed.
                    ex.printStackTrace();
                }

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                break;

            case R.id.rate_app:

                // Rate app
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                // As with sharing, the drawer is unlocked again right after the launch returns.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                break;

            case R.id.about_us:

                Intent aboutUsintent = new Intent(this,AboutUsActivity.class);
                startActivity(aboutUsintent);
                break;

            // Signed-in customers go to their profile, everyone else to the login screen, both
            // told they came from this screen.
            case R.id.my_account:

                if(ShopifyAppApplication.getCustomer() != null) {
                    Intent customerProfileIntent = new Intent(this, CustomerProfileActivity.class);
                    customerProfileIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(customerProfileIntent);
                }
                else {
                    Intent customerLoginIntent = new Intent(this, CustomerLoginActivity.class);
                    customerLoginIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(customerLoginIntent);
                }
                break;

            default:
                break;

        }
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // With a connection the query goes to the Search screen in the "Query" extra; offline a
        // short toast is shown.
        if (Utility.isConnectingToInternet(this))
        {
            Log.d("search", "before activity");
            Intent startSearchIntent = new Intent(this, Search.class);
            startSearchIntent.putExtra("Query",s);
            startActivity(startSearchIntent);
        }
        else Toast.makeText(this,"No Connection", Toast.LENGTH_SHORT).show();
        // Returns false, leaving the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone triggers nothing; only submit searches.
        return false;
    }

    /**
     * Wish data
     * */

    private BroadcastReceiver mItemAddedToWish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Besides checking the action, the receiver redraws the four product sections from the
            // cached lists when an item is added to the wish list.
            if (context != null && intent != null && intent.getAction() != null && intent.getAction().equals("itemAddedToWish")) {
                reload();
            }
        }
    };

    private BroadcastReceiver mItemDeletedWish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same redraw when a single item is removed from the wish list.
            if (context != null && intent != null && intent.getAction() != null && intent.getAction().equals("itemDeletedFromWish")) {
                reload();
            }
        }
    };

    private BroadcastReceiver mDeletedAllItemsWish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same redraw when the wish list is cleared.
            if (context != null && intent != null && intent.getAction() != null
                    && intent.getAction().equals("allItemDeletedFromWish")) {
                reload();
            }
        }
    };


    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate is unregistered and then set to null, so the null
        // checks make a repeated call do nothing.
        if (mItemAddedToWish != null) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mItemAddedToWish);
            mItemAddedToWish = null;
        }
        if (mItemDeletedWish != null) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mItemDeletedWish);
            mItemDeletedWish = null;
        }
        if (mDeletedAllItemsWish != null) {
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(mDeletedAllItemsWish);
            mDeletedAllItemsWish = null;
        }
        Log.d("gsk", "on destroy called");
        super.onDestroy();

    }


    /**
     * Each section is requested only while its list has no adapter, so later resumes of the same
     * views do not fetch again; a new activity instance has new views and fetches everything.
     */
    public void fetchAllData() {

        /**
         * Shop by category
         */
        if (ShopByCategoryRecyclerView.getAdapter() == null) {
            funcShopByCategory();
        }

        /**
         * Category wise offers
         */
        if (CategoryWiseOffersRecyclerView.getAdapter() == null) {
            funcCategoryWiseOffers();
        }

        /*
         * Category with no name
         */
        if (CategoryWithNoNameRecyclerView.getAdapter() == null) {
            funcCategoryWithNoName();
        }

        /*
         * New Arivals
         */
        if (NewArrivalsRecyclerView.getAdapter() == null) {
            funcNewArrivals();
        }

        /*
         * Hot Deals
         */
        if (HotDealsRecyclerView.getAdapter() == null) {
            funcHotDeals();
        }

        /*
         * Trending Now Products
         */
        if (TrendingNowProductsRecyclerView.getAdapter() == null) {
            funcTrendingNowProducts();
        }

        /**
         * Best Selling Products
         */
        if (BestSellingProductsRecyclerView.getAdapter() == null) {
            funcBestSellingProducts();
        }

    }

    /**
     * Redraws only from cached lists; a section whose list has not been fetched yet is skipped by
     * its own checks.
     */
    public void reload() {

         newArrivalReload();
         hotDealReload();
         trendingNowReload();
         bestSellingReload();

    }

    /**
     * Trending now functions
     */
    private void funcTrendingNowProducts() {

        // The guard array is created anew on each call; the adapter check is what stops a section
        // that already shows data from being fetched again.
        final boolean[] isFetching = {false};
        if (TrendingNowProductsRecyclerView.getAdapter() == null && !isFetching[0]) {
            isFetching[0] = true;
            // On success the list is cached in the static field and drawn; on failure the
            // no-connection screen opens and this activity finishes.
            Callback<List<Product>> getTrendingProducts = new Callback<List<Product>>() {
                @Override
                public void success(List<Product> products) {
                    isFetching[0] = false;
                    trendingNowProducts = products;
                    // Trending Now is filled from the same hot-deals request and collection id
                    // used by funcHotDeals.
                    setTrendingNowProductsAdapter(trendingNowProducts, Config.HOT_DEALS_COLLECTIONID, TrendingNowProductsRecyclerView, tvTrendingNowProducts);
                }

                @Override
                public void failure(BuyClientError error) {
                    isFetching[0] = false;
                    Intent noNetworkIntent = new Intent(MainActivity.this, CheckInternetConnectionActivity.class);
                    noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(noNetworkIntent);
                    finish();
                }
            };
            // A new empty list, local to this call, is passed to the fetch together with 1 and the
            // collection id; the list shown is the one delivered to the callback.
            final List<Product> hotDealsProducts = new ArrayList<Product>();
            shopifyAppApplication.getHotDealsProducts(1, Config.HOT_DEALS_COLLECTIONID, hotDealsProducts, getTrendingProducts);
        }
    }

    public void trendingNowReload() {

        // Does nothing until the list view, the label and the cached products all exist.
        if (TrendingNowProductsRecyclerView != null && tvTrendingNowProducts != null && trendingNowProducts != null) {
            setTrendingNowProductsAdapter(trendingNowProducts, Config.HOT_DEALS_COLLECTIONID, TrendingNowProductsRecyclerView, tvTrendingNowProducts);
        }
    }

    /**
     * Builds a horizontal list of all the given products; item clicks open product details and the
     * "view all" label opens the full list.
     */
    private void setTrendingNowProductsAdapter(final List<Product> products, final Long collectionId, final RecyclerView recyclerView, final TextView textView) {
        // Run on the UI thread because it can be called from fetch callbacks, and views must be
        // changed on that thread.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                FragMainTrendingNowAdapter mRecyclerViewAdapter = new FragMainTrendingNowAdapter(getApplicationContext(), products, MainActivity.this);
                recyclerView.setAdapter(mRecyclerViewAdapter);

                mRecyclerViewAdapter.setOnItemClickListener(new FragMainTrendingNowAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        // The adapter holds the full list, so position i is the same product in
                        // products.
                        launchProductDetailsActivity(products.get(i));
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full list is handed to ProductListActivity through the static
                        // FetchData.products, not through the intent.
                        FetchData.products = products;
                        Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                        intent.putExtra(EXTRA_TOOLBAR_TITLE, "Trending Now");
                        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
                        startActivity(intent);
                    }
                });
            }
        });

        // Runs right after posting, so this log can appear before the adapter is set.
        Log.d("MainActivity", "data fetch success " + products.toString());
    }

    /**
     * Hot deals functions
     */
    private void funcHotDeals() {


        final boolean[] isFetching = {false};
        // Looks the label up again before the fetch, so the callback draws with the current view.
        tvHotDeals = (TextView) findViewById(R.id.hotDealsLayoutViewAll);
        if (HotDealsRecyclerView.getAdapter() == null && !isFetching[0]) {
            isFetching[0] = true;
            Callback<List<Product>> getHotDealsProducts = new Callback<List<Product>>() {
                @Override
                public void success(List<Product> products) {
                    isFetching[0] = false;
                    hotDealsProducts = products;
                    // The cached hot-deals list is also what the reload methods reuse later.
                    setHotDealsAdapter(hotDealsProducts, Config.HOT_DEALS_COLLECTIONID, HotDealsRecyclerView, tvHotDeals);
                }

                @Override
                public void failure(BuyClientError error) {
                    isFetching[0] = false;
                    Intent noNetworkIntent = new Intent(MainActivity.this, CheckInternetConnectionActivity.class);
                    noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(noNetworkIntent);
                    finish();
                }
            };
            final List<Product> hotDealsProducts = new ArrayList<Product>();
            shopifyAppApplication.getHotDealsProducts(1, Config.HOT_DEALS_COLLECTIONID, hotDealsProducts, getHotDealsProducts);
        }
    }

    public void hotDealReload() {

        // Does nothing until the list view, the label and the cached products all exist.
        if (HotDealsRecyclerView != null && tvHotDeals != null && hotDealsProducts != null) {
            setHotDealsAdapter(hotDealsProducts, Config.HOT_DEALS_COLLECTIONID, HotDealsRecyclerView, tvHotDeals);
        }
    }

    /**
     * Builds a vertical list of up to two hot deals; the "view all" label passes the full list,
     * not the cut one.
     */
    private void setHotDealsAdapter(final List<Product> products, final Long collectionId, final RecyclerView recyclerView, final TextView textView) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Shows at most the first two products
                FragMainHotDealsAdapter mRecyclerViewAdapter = new FragMainHotDealsAdapter(getApplicationContext(), products.subList(0, Math.min(2, products.size())), MainActivity.this);
                recyclerView.setAdapter(mRecyclerViewAdapter);

                mRecyclerViewAdapter.setOnItemClickListener(new FragMainHotDealsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        launchProductDetailsActivity(products.get(i));
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FetchData.products = products;
                        Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                        intent.putExtra(EXTRA_TOOLBAR_TITLE, "Hot Deals");
                        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
                        startActivity(intent);
                    }
                });
            }
        });

        Log.d("MainActivity", "data fetch success " + products.toString());
    }

    /**
     * Best selling products
     */
    private void funcBestSellingProducts() {

        final boolean[] isFetching = {false};
        if (BestSellingProductsRecyclerView.getAdapter() == null && !isFetching[0]) {
            isFetching[0] = true;
            Callback<List<Product>> getBestSellingProducts = new Callback<List<Product>>() {
                @Override
                public void success(List<Product> products) {
                    isFetching[0] = false;
                    bestSellingProducts = products;
                    // Best-selling sections use their own collection id and fetch method.
                    setBestSellingAdapter(bestSellingProducts, Config.BEST_SELLING_COLLECTIONID, BestSellingProductsRecyclerView, tvBestSelling);
                }

                @Override
                public void failure(BuyClientError error) {
                    isFetching[0] = false;
                    Intent noNetworkIntent = new Intent(MainActivity.this, CheckInternetConnectionActivity.class);
                    noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(noNetworkIntent);
                    finish();
                }
            };
            final List<Product> bestSellingProducts = new ArrayList<Product>();
            shopifyAppApplication.getBestSellingProducts(1, Config.BEST_SELLING_COLLECTIONID, bestSellingProducts, getBestSellingProducts);
        }
    }

    public void bestSellingReload() {

        // Does nothing until the list view, the label and the cached products all exist.
        if (BestSellingProductsRecyclerView != null && tvBestSelling != null && bestSellingProducts != null) {
            setBestSellingAdapter(bestSellingProducts, Config.BEST_SELLING_COLLECTIONID, BestSellingProductsRecyclerView, tvBestSelling);
        }
    }

    /**
     * Builds a vertical list of up to three best sellers, for example 3 of 10 or 2 of 2; "view
     * all" passes the full list.
     */
    private void setBestSellingAdapter(final List<Product> products, final Long collectionId, final RecyclerView recyclerView, final TextView textView) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Shows at most the first three products
                FragMainBestSellingAdapter mRecyclerViewAdapter = new FragMainBestSellingAdapter(getApplicationContext(), products.subList(0, Math.min(3, products.size())), MainActivity.this);
                recyclerView.setAdapter(mRecyclerViewAdapter);

                mRecyclerViewAdapter.setOnItemClickListener(new FragMainBestSellingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        launchProductDetailsActivity(products.get(i));
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FetchData.products = products;
                        Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                        intent.putExtra(EXTRA_TOOLBAR_TITLE, "Best Selling");
                        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
                        startActivity(intent);
                    }
                });
            }
        });
        Log.d("MainActivity", "data fetch success funcBestSellingProducts " + products.toString());
    }


    /**
     * New arrival functions
     */
    private void funcNewArrivals() {

        final boolean[] isFetching = {false};
        if (NewArrivalsRecyclerView.getAdapter() == null && !isFetching[0]) {
            isFetching[0] = true;
            Callback<List<Product>> getNewArrivalsProducts = new Callback<List<Product>>() {
                @Override
                public void success(List<Product> products) {
                    isFetching[0] = false;
                    // Cached so newArrivalReload can redraw without a request.
                    newArrivalProducts = products;
                    setNewArrivalsAdapter(products, Config.NEW_ARRIVAL_COLLECTIONID, NewArrivalsRecyclerView, tvNewArrival);

                }

                @Override
                public void failure(BuyClientError error) {
                    isFetching[0] = false;
                    Intent noNetworkIntent = new Intent(MainActivity.this, CheckInternetConnectionActivity.class);
                    noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(noNetworkIntent);
                    finish();
                }
            };
            final List<Product> newArrivalProducts = new ArrayList<Product>();
            shopifyAppApplication.getNewArrivalsProducts(1, Config.NEW_ARRIVAL_COLLECTIONID, newArrivalProducts, getNewArrivalsProducts);
        }
    }

    public void newArrivalReload() {

        // Checks only the list view and the cached products; the label is passed on as it stands.
        if (NewArrivalsRecyclerView != null && newArrivalProducts != null) {
            setNewArrivalsAdapter(newArrivalProducts, Config.NEW_ARRIVAL_COLLECTIONID, NewArrivalsRecyclerView, tvNewArrival);
        }
    }

    /**
     * Shows up to four new arrivals in a two-column grid, so 4 products fill two rows and 3 fill
     * one and a half.
     */
    private void setNewArrivalsAdapter(final List<Product> products, final Long collectionId, final RecyclerView recyclerView, final TextView textView) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayout.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                // Shows at most the first four products
                FragMainNewArrivalsAdapter mRecyclerViewAdapter = new FragMainNewArrivalsAdapter(getApplicationContext(), products.subList(0, Math.min(4, products.size())), MainActivity.this);
                recyclerView.setAdapter(mRecyclerViewAdapter);

                mRecyclerViewAdapter.setOnItemClickListener(new FragMainNewArrivalsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        launchProductDetailsActivity(products.get(i));
                    }
                });
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FetchData.products = products;
                        Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                        intent.putExtra(EXTRA_TOOLBAR_TITLE, "New Arrivals");
                        intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
                        startActivity(intent);
                    }
                });
            }
        });
        Log.d("MainActivity", "data fetch success funcNewArrivals " + products.toString());
    }

    /**
     * Shop by category function
     */
    private void funcShopByCategory() {

        final boolean[] isFetching = {false};
        if (ShopByCategoryRecyclerView.getAdapter() == null && !isFetching[0]) {
            isFetching[0] = true;

            // Collections arrive through their own callback; the section keeps only collections
            // whose id matches one of the four configured category ids.
            Callback<List<Collection>> getCollection = new Callback<List<Collection>>() {

                @Override
                public void success(final List<Collection> collections) {
                    isFetching[0] = false;

                    // The list is built on the UI thread because it changes views from the
                    // callback.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<String> collectionTitles = new ArrayList<String>();
                            List<Collection> categoryCollections = new ArrayList<Collection>();
                            collectionTitles.add(getString(R.string.all_products));

                            for (Collection collection : collections) {
                                collectionTitles.add(collection.getTitle());
                                // Collections keep the order in which they arrived; any with an id
                                // outside the four configured ones are left out.
                                if (collection.getCollectionId().equals(Config.BOYS_COLLECTIONID) || collection.getCollectionId().equals( Config.GIRLS_COLLECTIONID) || collection.getCollectionId().equals(Config.MEN_COLLECTIONID) || collection.getCollectionId().equals(Config.WOMEN_COLLECTIONID)) {
                                    categoryCollections.add(collection);
                                }
                            }

                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
                            ShopByCategoryRecyclerView.setLayoutManager(mLayoutManager);
                            ShopByCategoryRecyclerView.setHasFixedSize(true);
                            FragMainShopByCategoryAdapter mRecyclerViewAdapter = new FragMainShopByCategoryAdapter(getApplicationContext(), categoryCollections, MainActivity.this);
                            ShopByCategoryRecyclerView.setAdapter(mRecyclerViewAdapter);
                        }
                    });

                    Log.d("MainActivity", "data fetch success funcShopByCategory" + collections.toString());
                }

                @Override
                public void failure(BuyClientError error) {
                    // As in the product sections, a failed fetch opens the no-connection screen
                    // and finishes this activity.
                    isFetching[0] = false;
                    Intent noNetworkIntent = new Intent(MainActivity.this, CheckInternetConnectionActivity.class);
                    noNetworkIntent.putExtra(EXTRAS_FROM_CLASS_INTENT, "MainActivity");
                    startActivity(noNetworkIntent);
                    finish();
                }
            };
            // Unlike the product sections, this call passes only the callback.
            shopifyAppApplication.getCollections(getCollection);
        }
    }

    /**
     * Fills the section from fixed maps with no network call, so its adapter is set at once and
     * later resumes skip it.
     */
    private void funcCategoryWithNoName() {

        final boolean[] isFetching = {false};
        if (CategoryWithNoNameRecyclerView.getAdapter() == null && !isFetching[0])
        {
            isFetching[0] = true;

            // Both maps are keyed by collection id, pairing each of the two categories with an
            // image and a display title.
            LongSparseArray<Integer> categoryWithNoNameImageMap = new LongSparseArray<>();
            categoryWithNoNameImageMap.put(Config.BOYS_COLLECTIONID, R.drawable.categorynonameboys);
            categoryWithNoNameImageMap.put(Config.GIRLS_COLLECTIONID, R.drawable.categorynonamegirls);
            LongSparseArray<String> collectionIdTitleMap = new LongSparseArray<>();
            collectionIdTitleMap.put(Config.BOYS_COLLECTIONID, "Boys");
            collectionIdTitleMap.put(Config.GIRLS_COLLECTIONID, "Girls");

            // Two entries in a two-column grid make one row.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayout.VERTICAL, false);
            CategoryWithNoNameRecyclerView.setLayoutManager(mLayoutManager);
            CategoryWithNoNameRecyclerView.setHasFixedSize(true);
            FragMainCategoryWithNoNameAdapter mRecyclerViewAdapter = new FragMainCategoryWithNoNameAdapter(this, categoryWithNoNameImageMap, collectionIdTitleMap, MainActivity.this);
            CategoryWithNoNameRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
    }

    /**
     * Like funcCategoryWithNoName, filled from fixed maps of four collection ids to images and
     * titles, shown in a vertical list.
     */
    private void funcCategoryWiseOffers() {

        final boolean[] isFetching = {false};
        if (CategoryWiseOffersRecyclerView.getAdapter() == null && !isFetching[0])
        {
            isFetching[0] = true;
            LongSparseArray<Integer> categoryWiseOffersImageMap = new LongSparseArray<>();
            categoryWiseOffersImageMap.put(Config.WOMEN_COLLECTIONID, R.drawable.categorywiseofferwomen);
            categoryWiseOffersImageMap.put(Config.MEN_COLLECTIONID, R.drawable.categorywiseoffermen);
            categoryWiseOffersImageMap.put(Config.BOYS_COLLECTIONID, R.drawable.categorywiseofferboys);
            categoryWiseOffersImageMap.put(Config.GIRLS_COLLECTIONID, R.drawable.categorywiseoffergirls);
            LongSparseArray<String> collectionIdTitleMap = new LongSparseArray<>();
            collectionIdTitleMap.put(Config.WOMEN_COLLECTIONID, "Women");
            collectionIdTitleMap.put(Config.MEN_COLLECTIONID, "Men");
            collectionIdTitleMap.put(Config.BOYS_COLLECTIONID, "Boys");
            collectionIdTitleMap.put(Config.GIRLS_COLLECTIONID, "Girls");

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
            CategoryWiseOffersRecyclerView.setLayoutManager(mLayoutManager);
            CategoryWiseOffersRecyclerView.setHasFixedSize(true);
            FragMainCategoryWiseOfferAdapter mRecyclerViewAdapter = new FragMainCategoryWiseOfferAdapter(getApplicationContext(), categoryWiseOffersImageMap, collectionIdTitleMap, MainActivity.this);
            CategoryWiseOffersRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
    }

    /**
     * Launches the product details activity for the given product.
     */
    private void launchProductDetailsActivity(Product product) {
            // Delegates to the application, passing this activity as the context for the launch.
            shopifyAppApplication.launchProductDetailsActivity(this, product);
    }

}
