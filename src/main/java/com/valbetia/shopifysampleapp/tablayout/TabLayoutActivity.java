package com.valbetia.shopifysampleapp.tablayout;

// PLACEHOLDER: written for real under its issue
public class TabLayoutActivity extends android.support.v7.app.AppCompatActivity {
}
