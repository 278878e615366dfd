package com.valbetia.shopifysampleapp.activity.base;

import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.shopify.buy.model.Product;
import com.valbetia.shopifysampleapp.CheckInternetConnectionActivity;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.adapters.FragMainBestSellingAdapter;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's inner screens: the layout's toolbar (R.id.toolbar) becomes the action bar,
 * styled as the home screen's, with an up button that goes back.
 */
public class ShopifyActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(this, R.style.headerstyle);
            toolbar.setTitleTextColor(getResources().getColor(R.color.TitleTextColor));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(4);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the products as product rows (price, wish toggle, share), only those with the tag
     * unless it is null; a row opens its details.
     */
    protected void showProducts(RecyclerView recyclerView, List<Product> products, String tag) {
        final List<Product> shown = new ArrayList<Product>();
        for (Product product : products) {
            if (tag == null || product.getTags().contains(tag)) {
                shown.add(product);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FragMainBestSellingAdapter adapter = new FragMainBestSellingAdapter(this, shown, this);
        adapter.setOnItemClickListener(new FragMainBestSellingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((ShopifyAppApplication) getApplication()).launchProductDetailsActivity(ShopifyActivity.this, shown.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * After a failed fetch: opens the no-connection screen, telling it which screen sent it, and
     * closes this one.
     */
    protected void showNoConnection() {
        Intent intent = new Intent(this, CheckInternetConnectionActivity.class);
        intent.putExtra(MainActivity.EXTRAS_FROM_CLASS_INTENT, getClass().getSimpleName());
        startActivity(intent);
        finish();
    }
}
