/*
 * Finds the collection by its title through the parallel lists in FetchData and loads its products
 * once. Each tab then passes that same list, together with its own tag text, to showProducts. A
 * failed load shows the no-connection state instead.
 */
package com.valbetia.shopifysampleapp.tablayout;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;

import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyListActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.utils.FetchData;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's products, one tab per product tag of the collection named by "categoryName"; the
 * selected tab's products fill the one list.
 */
public class TabLayoutActivity extends ShopifyListActivity {
    private static final String TAG = "TabLayoutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.tab_layout_activity);
        final String categoryName = getIntent().getStringExtra("categoryName");
        setTitle(categoryName);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // collectionTitles and collectionIds are parallel lists; a categoryName that is not among
        // the titles gives index -1, and get throws.
        Long collectionId = FetchData.collectionIds.get(FetchData.collectionTitles.indexOf(categoryName));
        Log.d(TAG, "loading " + categoryName + " " + collectionId);
        ((ShopifyAppApplication) getApplication()).getCollectionProducts(1, collectionId, new ArrayList<Product>(), new Callback<List<Product>>() {
            // Every tab filters the products list received here, and no tabs exist until the load
            // succeeds.
            @Override
            public void success(final List<Product> products) {
                // Added before the tabs, so the first tab's selection fills the list.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // recyclerView is inherited from ShopifyListActivity.
                        showProducts(recyclerView, products, tab.getText().toString());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                // Tags come in the map's insertion order; a categoryName with no map entry makes
                // get return null, and the loop throws.
                for (String tag : FetchData.productTagAndList.get(categoryName)) {
                    tabLayout.addTab(tabLayout.newTab().setText(tag));
                }
            }

            @Override
            public void failure(BuyClientError error) {
                showNoConnection();
            }
        });
    }
}
