package com.valbetia.shopifysampleapp.customer;

// PLACEHOLDER: written for real under its issue
public class CustomerCheckoutAddressActivity extends android.support.v7.app.AppCompatActivity {
}
