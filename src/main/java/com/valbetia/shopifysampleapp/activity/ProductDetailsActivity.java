/*
 * Loads one product by the id in the launching intent and fills the screen from it and its first
 * variant: title, price, a struck-through compare-at price, a sold-out mark, the image and the
 * HTML description. The add-to-cart button writes a cart row of quantity one to the local database
 * and broadcasts itemAddedToCart. The heart toggles a wish-list row and broadcasts itemAddedToWish
 * or itemDeletedFromWish. A failed fetch, including having no connection, opens the no-connection
 * screen and closes this one.
 */
package com.valbetia.shopifysampleapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.FetchData;

import java.util.Collections;
import java.util.List;

/**
 * One product, loaded by the id sent under EXTRA_PRODUCT_ID, with its first variant's price and
 * stock, add to cart and the wish toggle.
 */
public class ProductDetailsActivity extends ShopifyActivity {
    public static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private static final String TAG = "ProductDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_activity);
        // A missing extra reads as 0, which is then requested as a product id like any other.
        long productId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, 0);
        Log.d(TAG, "loading product " + productId);
        ((ShopifyAppApplication) getApplication()).getProducts(Collections.singletonList(productId), new Callback<List<Product>>() {
            @Override
            public void success(List<Product> products) {
                // Only the first product of the answer is used, as a single id was asked for.
                showProduct(products.get(0));
            }

            @Override
            public void failure(BuyClientError error) {
                showNoConnection();
            }
        });
    }

    private void showProduct(Product product) {
        final Long productId = product.getProductId();
        // All price, stock, image and cart data come from the first variant only; no other variant
        // is offered.
        ProductVariant variant = product.getVariants().get(0);
        final Long variantId = variant.getId();
        setTitle(product.getTitle());
        ((TextView) findViewById(R.id.productDetailsTitle)).setText(product.getTitle());
        ((TextView) findViewById(R.id.productDetailsPrice)).setText(FetchData.currencyFormat.format(Double.parseDouble(variant.getPrice())));
        // The compare-at price is shown only when the variant has one; otherwise the view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(variant.getCompareAtPrice())) {
            TextView compareAtPrice = (TextView) findViewById(R.id.productDetailsCompareAtPrice);
            compareAtPrice.setText(FetchData.currencyFormat.format(Double.parseDouble(variant.getCompareAtPrice())));
            // OR-ing in the flag keeps the view's existing paint flags and adds the
            // strike-through.
            compareAtPrice.setPaintFlags(compareAtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        findViewById(R.id.productDetailsSoldOut).setVisibility(variant.isAvailable() ? View.GONE : View.VISIBLE);
        ((SimpleDraweeView) findViewById(R.id.productDetailsImage)).setImageURI(variant.getImageUrl());
        ((TextView) findViewById(R.id.productDetailsDescription)).setText(Html.fromHtml(product.getBodyHtml()));

        View addToCart = findViewById(R.id.productDetailsAddToCart);
        // An unavailable variant leaves the button disabled, matching the sold-out label set
        // above.
        addToCart.setEnabled(variant.isAvailable());
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap passes a quantity of one; how repeated taps combine is up to
                // insertToCart.
                ShopifyTableUtility.insertToCart(ProductDetailsActivity.this, productId, variantId, 1);
                LocalBroadcastManager.getInstance(ProductDetailsActivity.this).sendBroadcast(new Intent("itemAddedToCart"));
                Toast.makeText(ProductDetailsActivity.this, R.string.added_to_cart, Toast.LENGTH_SHORT).show();
            }
        });

        final ImageView wish = (ImageView) findViewById(R.id.productDetailsWish);
        // The heart's first look comes from the stored wish list for this product and variant.
        showWish(wish, ShopifyTableUtility.isAddedToWishList(this, productId, variantId));
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the database at click time, as the product rows do.
                boolean add = !ShopifyTableUtility.isAddedToWishList(ProductDetailsActivity.this, productId, variantId);
                if (add) {
                    ShopifyTableUtility.insertToWishList(ProductDetailsActivity.this, productId, variantId);
                } else {
                    ShopifyTableUtility.removeFromWishList(ProductDetailsActivity.this, productId, variantId);
                }
                // The icon is set from the toggled value rather than read again from the database.
                showWish(wish, add);
                // The broadcast name follows the direction of the toggle, so receivers can tell an
                // add from a removal.
                LocalBroadcastManager.getInstance(ProductDetailsActivity.this).sendBroadcast(new Intent(add ? "itemAddedToWish" : "itemDeletedFromWish"));
            }
        });
    }

    private static void showWish(ImageView wish, boolean added) {
        wish.setImageResource(added ? R.drawable.ic_favorite_red_24dp : R.drawable.ic_favorite_border_black_24dp);
    }
}
