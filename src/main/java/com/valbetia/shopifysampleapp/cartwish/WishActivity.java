package com.valbetia.shopifysampleapp.cartwish;

// PLACEHOLDER: written for real under its issue
public class WishActivity extends android.support.v7.app.AppCompatActivity {
}
