/*
 * Sets up list screens: the no-argument onCreate passes a default list layout to the two-argument
 * form, which subclasses can call with their own layout; that form inflates it, finds the
 * RecyclerView and resets isFetching.
 */
package com.valbetia.shopifysampleapp.activity.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.valbetia.shopifysampleapp.R;

public class ShopifyListActivity extends ShopifyActivity {

    protected RecyclerView recyclerView;
    protected boolean isFetching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.shopify_list_activity);
    }

    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);

        setContentView(layoutResId);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        isFetching = false;
    }

}
