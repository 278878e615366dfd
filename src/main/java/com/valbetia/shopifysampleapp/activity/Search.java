/*
 * Searches the shop for the query passed under the Query extra and shows the query as the title.
 * The results are listed as product rows. An empty result shows the no-products view, and a failed
 * search opens the no-connection screen.
 */
package com.valbetia.shopifysampleapp.activity;

import android.os.Bundle;
import android.view.View;

import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyListActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;

import java.util.List;

/**
 * The shop's products whose title holds the search query sent under "Query".
 */
public class Search extends ShopifyListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.search_activity);
        String query = getIntent().getStringExtra("Query");
        setTitle(query);
        ((ShopifyAppApplication) getApplication()).searchProducts(query, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products) {
                // The no-products view is hidden again for a non-empty result, so its state
                // depends only on this answer.
                findViewById(R.id.searchNoProducts).setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                showProducts(recyclerView, products, null);
            }

            @Override
            public void failure(BuyClientError error) {
                showNoConnection();
            }
        });
    }
}
