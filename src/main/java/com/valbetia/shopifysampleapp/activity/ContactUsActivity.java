/*
 * Shows the shop's contact text in the shared text page layout, titled from the navigation string.
 */
package com.valbetia.shopifysampleapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;

/**
 * How to reach the shop.
 */
public class ContactUsActivity extends ShopifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShopifyActivity's setContentView gives this page the styled toolbar and back arrow, when
        // the layout has a toolbar.
        setContentView(R.layout.text_page);
        setTitle(R.string.nav_contact_us);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.contact_us_text);
    }
}
