/*
 * Lists the rows of a local cart cursor, and in the constructor fetches all their products in one
 * request, indexing every variant by id. When the answer comes, it builds a store Cart from each
 * row's variant and quantity, refreshes the rows and hands the cart to the CartInterface. On
 * failure it reports the lost connection and hides the progress bar. Each position lookup moves
 * the shared cursor, and row removal writes to the database and broadcasts rather than changing
 * this adapter.
 */
package com.valbetia.shopifysampleapp.cartwish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.database.DBUtility;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per stored cart row, with its variant loaded from the store; once loaded, the store's
 * Cart of those variants goes to the CartInterface.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.CartRowHolder> {
    private static final String TAG = CartListAdapter.class.getSimpleName();
    private final Context mContext;
    /**
     * Read by position for every bind and count; the adapter moves it but never closes it.
     */
    private final Cursor cursor;
    private final LayoutInflater layoutInflater;
    /**
     * Maps variant id to variant, filled from every variant of every fetched product, not only
     * those in the cart; it stays empty until the fetch succeeds.
     */
    private final Map<Long, ProductVariant> variants = new HashMap<Long, ProductVariant>();

    public interface CartInterface {
        void onCartUpdated(Cart cart);

        void onInternetDisconnect();

        void showProgressBar();

        void hideProgressBar();
    }

    public CartListAdapter(Context context, Activity activity, Cursor cursor, ShopifyAppApplication shopifyAppApplication, final CartInterface cartInterface) {
        this.mContext = context;
        this.cursor = cursor;
        this.layoutInflater = LayoutInflater.from(activity);

        List<Long> productIds = new ArrayList<Long>();
        // moveToNext starts from wherever the cursor is, so the cursor is expected to sit before
        // its first row when passed in; a product with several cart rows is listed once per row.
        while (cursor.moveToNext()) {
            productIds.add(cursor.getLong(cursor.getColumnIndex(DBUtility.COLUMN_PRODUCT_ID)));
        }
        shopifyAppApplication.getProducts(productIds, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products) {
                for (Product product : products) {
                    for (ProductVariant variant : product.getVariants()) {
                        variants.put(variant.getId(), variant);
                    }
                }
                Cart cart = new Cart();
                // Rows follow cursor order, each adding its variant with its stored quantity.
                for (int i = 0; i < getItemCount(); i++) {
                    cart.addVariant(variantAt(i), quantityAt(i));
                }
                // notifyDataSetChanged rebinds every row, so titles and prices appear now that
                // variants is filled.
                notifyDataSetChanged();
                cartInterface.onCartUpdated(cart);
            }

            @Override
            public void failure(BuyClientError error) {
                Log.d(TAG, "cart products not loaded: " + error.getRetrofitErrorBody());
                cartInterface.onInternetDisconnect();
                cartInterface.hideProgressBar();
            }
        });
    }

    private ProductVariant variantAt(int position) {
        return variants.get(variantIdAt(position));
    }

    private Long variantIdAt(int position) {
        // Each lookup positions the shared cursor itself, so reads for different positions can be
        // mixed in any order.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex(DBUtility.COLUMN_VARIANT_ID));
    }

    private int quantityAt(int position) {
        cursor.moveToPosition(position);
        return cursor.getInt(cursor.getColumnIndex(DBUtility.COLUMN_QUANTITY));
    }

    @Override
    public CartRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartRowHolder(layoutInflater.inflate(R.layout.cart_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CartRowHolder holder, int position) {
        // The variant id is kept in a final local, so the click handler removes this row's variant
        // even after the cursor has moved on.
        final Long variantId = variantIdAt(position);
        ProductVariant variant = variants.get(variantId);
        // Until the store has answered (or when it could not be reached) a row has only its
        // quantity and remove button.
        if (variant != null) {
            holder.tvCartProductTitle.setText(variant.getProductTitle());
            holder.tvCartProductPrice.setText(FetchData.currencyFormat.format(Double.parseDouble(variant.getPrice())));
        }
        // The quantity is formatted into the cart_quantity string resource as its argument.
        holder.tvCartProductQuantity.setText(mContext.getString(R.string.cart_quantity, quantityAt(position)));
        holder.btnRemoveFromCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is by variant id, so this adapter's cursor and rows are unchanged until
                // the cart is reloaded.
                ShopifyTableUtility.removeFromCart(mContext, variantId);
                // CartActivity reloads the whole cart on this broadcast.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("itemRemovedFromCart"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cursor's row count, known before any product data arrives.
        return cursor.getCount();
    }

    class CartRowHolder extends RecyclerView.ViewHolder {
        TextView tvCartProductTitle, tvCartProductPrice, tvCartProductQuantity;
        Button btnRemoveFromCart;

        CartRowHolder(View itemView) {
            super(itemView);
            tvCartProductTitle = (TextView) itemView.findViewById(R.id.tvCartProductTitle);
            tvCartProductPrice = (TextView) itemView.findViewById(R.id.tvCartProductPrice);
            tvCartProductQuantity = (TextView) itemView.findViewById(R.id.tvCartProductQuantity);
            btnRemoveFromCart = (Button) itemView.findViewById(R.id.btnRemoveFromCart);
        }
    }
}
