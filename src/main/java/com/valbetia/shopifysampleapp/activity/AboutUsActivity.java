/*
 * Shows the shop's about-us text in the shared text page layout, titled from the navigation
 * string.
 */
package com.valbetia.shopifysampleapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;

/**
 * A few words about the shop.
 */
public class AboutUsActivity extends ShopifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShopifyActivity's setContentView turns the layout's toolbar into the action bar, with an
        // up button that goes back.
        setContentView(R.layout.text_page);
        setTitle(R.string.nav_about_us);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.about_us_text);
    }
}
