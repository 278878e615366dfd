/*
 * Shows a web page in a WebView, taking both the toolbar title and the address from the starting
 * intent's extras.
 */
package com.valbetia.shopifysampleapp.utils;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;

/**
 * Shows the page under "Website_address", titled with "SubleveName".
 */
public class OpenWebsite extends ShopifyActivity {
    private static final String TAG = "OpenWebsite";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_website);
        setTitle(getIntent().getStringExtra("SubleveName"));

        String address = getIntent().getStringExtra("Website_address");
        Log.d(TAG, "loading " + address);
        WebView webView = (WebView) findViewById(R.id.webview);
        // The drawer's website link passes the shop URL here, as DrawerLinksTest checks.
        webView.loadUrl(address);
    }
}
