package com.valbetia.shopifysampleapp;

// PLACEHOLDER: written for real under its issue
public class CheckInternetConnectionActivity extends android.support.v7.app.AppCompatActivity {
}
