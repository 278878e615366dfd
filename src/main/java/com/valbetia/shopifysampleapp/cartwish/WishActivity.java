/*
 * Shows the wish list kept in the local database as rows of product title and price, resolving
 * each stored product and variant id through the application's product fetch. loadWishList reads
 * the id pairs and asks the application for those products. It then rebuilds wished in stored
 * order and refreshes the adapter. It runs on every resume and after each removal. The adapter
 * reads wished for its rows and products to open a row's details, and both are filled only inside
 * the fetch's success callback. Removing one row or all rows deletes from the database, sends a
 * local broadcast, then reloads.
 */
package com.valbetia.shopifysampleapp.cartwish;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyListActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.database.DBUtility;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wish list's products with their prices; each removal is broadcast so the home screen reloads.
 */
public class WishActivity extends ShopifyListActivity {
    private static final String TAG = WishActivity.class.getSimpleName();
    private ShopifyAppApplication shopifyAppApplication;
    private TextView tvEmptyWish;
    /**
     * Variants in the order their ids came from the wish table. These are the adapter's rows,
     * replaced whole on each successful load.
     */
    private final List<ProductVariant> wished = new ArrayList<ProductVariant>();
    /**
     * Products keyed by product id, used to open a row's details. Entries are only put, never
     * removed here, so products from earlier loads stay in the map.
     */
    private final Map<Long, Product> products = new HashMap<Long, Product>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class takes the layout id, and recyclerView, used below but not declared here,
        // comes from it.
        super.onCreate(savedInstanceState, R.layout.wish_activity);
        setTitle(R.string.wish_list);
        shopifyAppApplication = (ShopifyAppApplication) getApplication();
        tvEmptyWish = (TextView) findViewById(R.id.tvEmptyWish);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set once over the still-empty list; later loads only notify it.
        recyclerView.setAdapter(new WishListAdapter());
    }

    // Product details can change the wish list too.
    @Override
    protected void onResume() {
        super.onResume();
        loadWishList();
    }

    private void loadWishList() {
        // Two parallel lists are filled from one cursor, so the n-th product id pairs with the
        // n-th variant id. Only variantIds is read inside the callback, which is why it alone is
        // final.
        List<Long> productIds = new ArrayList<Long>();
        final List<Long> variantIds = new ArrayList<Long>();
        Cursor cursor = ShopifyTableUtility.getWishData(this);
        while (cursor.moveToNext()) {
            productIds.add(cursor.getLong(cursor.getColumnIndex(DBUtility.COLUMN_PRODUCT_ID)));
            variantIds.add(cursor.getLong(cursor.getColumnIndex(DBUtility.COLUMN_VARIANT_ID)));
        }
        cursor.close();
        // A product id repeats when several of its variants are wished. The callback flattens
        // every variant of every loaded product into one map keyed by variant id.
        shopifyAppApplication.getProducts(productIds, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> loaded) {
                // Example: stored rows (p1, v3) and (p1, v4) give products {p1} and a map of all
                // of p1's variants. wished then becomes [v3, v4] in stored order.
                Map<Long, ProductVariant> variants = new HashMap<Long, ProductVariant>();
                for (Product product : loaded) {
                    products.put(product.getProductId(), product);
                    for (ProductVariant variant : product.getVariants()) {
                        variants.put(variant.getId(), variant);
                    }
                }
                // Cleared only after the fetch succeeded, so on failure the rows from the last
                // load stay shown.
                wished.clear();
                for (Long variantId : variantIds) {
                    wished.add(variants.get(variantId));
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // wished gets one entry per stored variant id, so the empty message shows exactly
                // when the wish table returned no rows.
                tvEmptyWish.setVisibility(wished.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(BuyClientError error) {
                Log.d(TAG, "wish list not loaded: " + error.getRetrofitErrorBody());
                // The same no-network toast is shown whatever the error was, and the list keeps
                // its last loaded rows.
                Utility.NonetworkToastMessage(WishActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Removes every wish row and announces it with the allItemDeletedFromWish action. It then
        // reloads so the list matches the emptied table.
        if (item.getItemId() == R.id.menu_remove_all_wish) {
            ShopifyTableUtility.removeAllFromWishList(this);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("allItemDeletedFromWish"));
            loadWishList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows mirror wished. Each click listener captures the variant bound at that moment, so a
     * click acts on the variant the row showed when it was bound.
     */
    class WishListAdapter extends RecyclerView.Adapter<WishRowHolder> {
        @Override
        public WishRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WishRowHolder(LayoutInflater.from(WishActivity.this).inflate(R.layout.wish_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(WishRowHolder holder, int position) {
            final ProductVariant variant = wished.get(position);
            holder.tvWishProductTitle.setText(variant.getProductTitle());
            // The price string is parsed as a double and formatted with the shared currency
            // format, e.g. "19.99" becomes 19.99 before formatting.
            holder.tvWishProductPrice.setText(FetchData.currencyFormat.format(Double.parseDouble(variant.getPrice())));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the variant's product by id in products, filled by the last
                    // successful load.
                    shopifyAppApplication.launchProductDetailsActivity(WishActivity.this, products.get(variant.getProductId()));
                }
            });
            holder.btnRemoveFromWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes only the row for this product and variant pair, tells listeners with
                    // itemDeletedFromWish, then reloads from the database.
                    ShopifyTableUtility.removeFromWishList(WishActivity.this, variant.getProductId(), variant.getId());
                    LocalBroadcastManager.getInstance(WishActivity.this).sendBroadcast(new Intent("itemDeletedFromWish"));
                    loadWishList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return wished.size();
        }
    }

    /**
     * Finds the row's title, price and remove button once per inflated row, so binding only sets
     * their content.
     */
    class WishRowHolder extends RecyclerView.ViewHolder {
        TextView tvWishProductTitle, tvWishProductPrice;
        Button btnRemoveFromWish;

        WishRowHolder(View itemView) {
            super(itemView);
            tvWishProductTitle = (TextView) itemView.findViewById(R.id.tvWishProductTitle);
            tvWishProductPrice = (TextView) itemView.findViewById(R.id.tvWishProductPrice);
            btnRemoveFromWish = (Button) itemView.findViewById(R.id.btnRemoveFromWish);
        }
    }
}
