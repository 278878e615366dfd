/*
 * Builds a product's web address from the shop URL resource, the product's handle and its id.
 */
package com.valbetia.shopifysampleapp.utils;

import android.content.Context;
import android.util.Log;

import com.valbetia.shopifysampleapp.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Links to products on the shop's website, for sharing.
 */
public class DeepLink {
    private static final String TAG = "DeepLink";

    public static URL generateURL(Context context, String handle, Long productId) {
        try {
            // For handle "classic-cotton-t-shirt" and id 7001 this gives shop_url +
            // "products/classic-cotton-t-shirt?product_id=7001", so shop_url needs its trailing
            // slash. Callers get null when the result is not a valid URL.
            return new URL(context.getString(R.string.shop_url) + "products/" + handle + "?product_id=" + productId);
        } catch (MalformedURLException e) {
            Log.e(TAG, "no link for " + handle, e);
            return null;
        }
    }
}
