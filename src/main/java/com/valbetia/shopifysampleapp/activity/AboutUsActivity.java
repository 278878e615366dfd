package com.valbetia.shopifysampleapp.activity;

// PLACEHOLDER: written for real under its issue
public class AboutUsActivity extends android.support.v7.app.AppCompatActivity {
}
