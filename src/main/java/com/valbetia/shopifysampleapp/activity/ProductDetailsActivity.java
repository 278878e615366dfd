package com.valbetia.shopifysampleapp.activity;

// PLACEHOLDER: written for real under its issue
public class ProductDetailsActivity extends android.support.v7.app.AppCompatActivity {
    public static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
}
