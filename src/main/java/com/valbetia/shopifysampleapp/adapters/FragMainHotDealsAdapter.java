package com.valbetia.shopifysampleapp.adapters;

import android.app.Activity;
import android.content.Context;

import com.shopify.buy.model.Product;

import java.util.List;

/**
 * The home screen's hot deals rows, shown as the best selling rows are.
 */
public class FragMainHotDealsAdapter extends FragMainBestSellingAdapter {

    public FragMainHotDealsAdapter(Context context, List<Product> products, Activity activity) {
        super(context, products, activity);
    }
}
