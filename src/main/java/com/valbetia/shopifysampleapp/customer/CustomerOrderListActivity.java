package com.valbetia.shopifysampleapp.customer;

// PLACEHOLDER: written for real under its issue
public class CustomerOrderListActivity extends android.support.v7.app.AppCompatActivity {
    android.support.v7.widget.RecyclerView orderListView;
}
