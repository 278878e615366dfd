package com.valbetia.shopifysampleapp.customer;

// PLACEHOLDER: written for real under its issue
public class CustomerProfileActivity extends android.support.v7.app.AppCompatActivity {
}
