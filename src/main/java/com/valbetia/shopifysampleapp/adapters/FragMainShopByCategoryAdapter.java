/*
 * Binds a list of Shopify Collection objects to category rows in a RecyclerView, showing each
 * title, its description rendered from HTML, and an image when one is available.
 * onCreateViewHolder inflates a row, and ShopByCategoryRowHolder looks up its three views.
 * onBindViewHolder then fills those views for a position. It also replaces the row's click handler
 * with one that opens TabLayoutActivity and passes along the category title.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.tablayout.TabLayoutActivity;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.model.Collection;

import java.util.List;

public class FragMainShopByCategoryAdapter extends RecyclerView.Adapter<FragMainShopByCategoryAdapter.ShopByCategoryRowHolder> {
    private static final String TAG = FragMainShopByCategoryAdapter.class.getSimpleName();
    private static final String EXTRA_TOOLBAR_TITLE = "EXTRA_TOOLBAR_TITLE";
    private static final String EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID";
    /**
     * Used only to start TabLayoutActivity; the Intent itself is built from mContext.
     */
    Activity activity;

    List<Collection> collectionList;
    private final LayoutInflater layoutInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    View view;
    /**
     * Overwritten by every onBindViewHolder call, which then sets the current row's views through
     * it, so afterward it refers to the last holder bound.
     */
    ShopByCategoryRowHolder viewHolder;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("LongLogTag")
    public FragMainShopByCategoryAdapter(Context context, List<Collection> collectionList, Activity activity) {

        this.activity = activity;
        this.collectionList = collectionList;
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The list must be non-null when the adapter is constructed, because its size is logged
        // here; only getItemCount handles a null list.
        Log.d(TAG, "data fetch inside constructor " + this.collectionList.size());
    }

    @Override
    @SuppressLint("LongLogTag")
    public ShopByCategoryRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d(TAG, "data fetch inside oncreateview ");
        // attachToRoot is false so that RecyclerView can add the row itself, while the parent
        // still supplies the layout params.
        view = layoutInflater.inflate(R.layout.fragmain_shop_by_category_layout_adapter, parent, false);
        return new ShopByCategoryRowHolder(view);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(final ShopByCategoryRowHolder holder, int position) {

        viewHolder = holder;

        final String categoryName = collectionList.get(position).getTitle();
        String description = collectionList.get(position).getHtmlDescription();
        String imgURL = collectionList.get(position).getImageUrl();
        final Long collectionId = collectionList.get(position).getCollectionId();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // Limits the description to the middle two thirds of the screen. A 1080-pixel-wide display
        // gives maxText = 180 and maxWidth = 1080 - 2 * 180 = 720 pixels.
        final int maxText = width / 6;
        final int maxWidth = width - maxText * 2;
        viewHolder.shopBySubCategoryName.setMaxWidth(maxWidth);

        viewHolder.shopByCategoryName.setText(categoryName);

        // The description is stored as HTML, so it is converted to styled text instead of being
        // shown with its tags.
        viewHolder.shopBySubCategoryName.setText(Html.fromHtml(description));


        Log.d(TAG, "data fetch inside onbind " + categoryName + " " + collectionId);
        // The image is set only when the collection has an image URL and Utility.isFastInternet
        // reports true. Otherwise the view is cleared, so a recycled row shows no earlier image.
        Uri uri = null;
        if (imgURL != null && Utility.isFastInternet(mContext)) {
            uri = Uri.parse(imgURL);
        }
        viewHolder.shopByCategoryImage.setImageURI(uri);

        // This replaces the listener set in the holder's constructor on the same itemView, so once
        // a row is bound, a tap opens TabLayoutActivity and onItemClickListener is not called for
        // it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchToTablayout = new Intent(mContext, TabLayoutActivity.class);
                switchToTablayout.putExtra("categoryName", categoryName);
                // Only the title goes with the Intent; collectionId is read above but is used only
                // in the log line.
                activity.startActivity(switchToTablayout);
            }
        });
    }


    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of an exception.
        return collectionList != null ? collectionList.size() : 0;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Inner class so that its click listener can read the adapter's onItemClickListener.
     */
    public class ShopByCategoryRowHolder extends RecyclerView.ViewHolder {

        TextView shopByCategoryName, shopBySubCategoryName;
        SimpleDraweeView shopByCategoryImage;

        public ShopByCategoryRowHolder(View itemView) {

            super(itemView);

            //initialise views
            shopByCategoryName = (TextView) itemView.findViewById(R.id.shopByCategoryName);
            shopBySubCategoryName = (TextView) itemView.findViewById(R.id.shopBySubCategoryName);
            shopByCategoryImage = (SimpleDraweeView) itemView.findViewById(R.id.shopByCategoryImage);

            // Reports the row's layout position to onItemClickListener if one is set, until
            // onBindViewHolder overwrites this listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}
