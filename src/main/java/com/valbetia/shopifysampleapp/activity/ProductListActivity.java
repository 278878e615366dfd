package com.valbetia.shopifysampleapp.activity;

import android.os.Bundle;
import android.util.Log;

import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;
import com.valbetia.shopifysampleapp.activity.base.ShopifyListActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.utils.FetchData;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of products: the whole list that a home section's "view all" hands over in
 * FetchData.products, else the collection's products, only those with the tag when a drawer tag
 * opened it.
 */
public class ProductListActivity extends ShopifyListActivity {
    private static final String TAG = "ProductListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(MainActivity.EXTRA_TOOLBAR_TITLE));
        // Taken once, so that a later banner or tag does not show this list again.
        List<Product> handedOver = FetchData.products;
        FetchData.products = null;
        if (handedOver != null) {
            showProducts(recyclerView, handedOver, null);
            return;
        }
        final String tag = getIntent().getStringExtra("EXTRA_PRODUCTTAG");
        Long collectionId = getIntent().getLongExtra(MainActivity.EXTRA_COLLECTION_ID, 0);
        Log.d(TAG, "loading collection " + collectionId + " tag " + tag);
        ((ShopifyAppApplication) getApplication()).getCollectionProducts(1, collectionId, new ArrayList<Product>(), new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products) {
                showProducts(recyclerView, products, tag);
            }

            @Override
            public void failure(BuyClientError error) {
                showNoConnection();
            }
        });
    }
}
