package com.valbetia.shopifysampleapp.utils;

// PLACEHOLDER: written for real under its issue
public class OpenWebsite extends android.support.v7.app.AppCompatActivity {
}
