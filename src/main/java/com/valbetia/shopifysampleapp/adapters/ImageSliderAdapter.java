/*
 * Pages through a fixed array of drawable slides, one center-cropped ImageView each. Tapping any
 * slide stores the hot deals list in FetchData.products and opens ProductListActivity with the Hot
 * Deals title and the collection id. That screen shows the handed-over list, or loads the
 * collection itself when the list is null.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbetia.shopifysampleapp.activity.ProductListActivity;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.shopify.buy.model.Product;

import java.util.List;

/**
 * The home screen's slides; a tap on one opens the hot deals list.
 */
public class ImageSliderAdapter extends PagerAdapter {
    private final Activity activity;
    private final int[] imageResources;
    /**
     * Captured once at construction; a list loaded later reaches the slides only through a new
     * adapter.
     */
    private final List<Product> hotDealsProducts;
    private final Long collectionId;

    /**
     * hotDealsProducts may be null while the hot deals are not loaded yet: the list screen then
     * loads the collection itself.
     */
    public ImageSliderAdapter(Activity activity, int[] imageResources, List<Product> hotDealsProducts, Long collectionId) {
        this.activity = activity;
        this.imageResources = imageResources;
        this.hotDealsProducts = hotDealsProducts;
        this.collectionId = collectionId;
    }

    @Override
    public int getCount() {
        // One page per drawable, so an empty array gives a pager with no pages.
        return imageResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a view matches its key
        // only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageResources[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProductListActivity takes this field once and sets it back to null, so each tap
                // hands the list over again.
                FetchData.products = hotDealsProducts;
                Intent intent = new Intent(activity, ProductListActivity.class);
                intent.putExtra("EXTRA_TOOLBAR_TITLE", "Hot Deals");
                intent.putExtra("EXTRA_COLLECTION_ID", collectionId);
                activity.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
