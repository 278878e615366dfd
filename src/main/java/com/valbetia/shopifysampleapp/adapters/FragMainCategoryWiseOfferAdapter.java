/*
 * Shows collection images from two LongSparseArrays keyed by collection id: one maps ids to
 * drawable resource ids, the other maps ids to titles. Each tapped row opens ProductListActivity
 * with the title and the collection id as extras. Both arrays are read by index, so they must hold
 * the same ids in the same order for an image and a title to match.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.ProductListActivity;

public class FragMainCategoryWiseOfferAdapter extends RecyclerView.Adapter<FragMainCategoryWiseOfferAdapter.CategoryWiseOfferRowHolder>{
    private static final String TAG = "FragMainCategoryWiseOfferAdapter";
    private static final String EXTRA_TOOLBAR_TITLE = "EXTRA_TOOLBAR_TITLE";
    private static final String EXTRA_COLLECTION_ID = "EXTRA_COLLECTION_ID";
    Activity activity;
    /**
     * Its size sets the row count.
     */
    private LongSparseArray<Integer> longSparseArray;
    private LongSparseArray<String> longSparseArrayString;
    View view;
    private CategoryWiseOfferRowHolder viewHolder;
    private Context mContext;
    private final LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("LongLogTag")
    public FragMainCategoryWiseOfferAdapter(Context context, LongSparseArray<Integer> longSparseArray, LongSparseArray<String> longSparseArrayString, Activity activity) {
        this.longSparseArray = longSparseArray;
        this.longSparseArrayString = longSparseArrayString;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.activity = activity;
        Log.d(TAG, "data fetch inside constructor " + this.longSparseArray.size());
    }

    @SuppressLint("LongLogTag")
    @Override
    public CategoryWiseOfferRowHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        Log.d(TAG, "data fetch inside oncreateview ");

        view = layoutInflater.inflate(R.layout.fragmain_categorywise_offers_layout_adapter, parent, false);
        return new CategoryWiseOfferRowHolder(view);
    }


    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(CategoryWiseOfferRowHolder holder,  int position) {
        viewHolder = holder;
        // keyAt returns the id at this index in ascending key order, and get looks its value back
        // up. For example, with ids 9 and 5 stored, row 0 shows id 5 and row 1 shows id 9.
        final long collectionId = longSparseArray.keyAt(position);
        final Integer imgResId = longSparseArray.get(collectionId);

        // The title comes from the second array at the same index; its key is not compared with
        // collectionId.
        final long collectionIdS = longSparseArrayString.keyAt(position);
        final String collectionTitle = longSparseArrayString.get(collectionIdS);
        Log.d(TAG, "collectionId : " + collectionId);
        // When no drawable is stored for the id, the image view is left as it was.
        if(imgResId !=null) {
            viewHolder. categoryWiseOfferImage.setImageResource(imgResId);
        }
        // This replaces the listener set in the holder's constructor, so once a row is bound a tap
        // opens the collection and onItemClickListener is not called.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollectionClicked(collectionId, collectionTitle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != longSparseArray ?  longSparseArray.size(): 0);
    }


    public class  CategoryWiseOfferRowHolder extends RecyclerView.ViewHolder {
        ImageView categoryWiseOfferImage;
        public  CategoryWiseOfferRowHolder(final View itemView){
            super(itemView);
            categoryWiseOfferImage = (ImageView) itemView.findViewById(R.id.categoryWiseOfferImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition reports the position from the last layout pass.
                        onItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            }
            );
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * The collectionId passed in is boxed from a long, so it is never null there; the title extra
     * is added even when the title is null.
     */
    private void onCollectionClicked(Long collectionId, String title) {
        Intent intent = new Intent(mContext, ProductListActivity.class);
        intent.putExtra(EXTRA_TOOLBAR_TITLE, title);
        if (collectionId != null) {
            intent.putExtra(EXTRA_COLLECTION_ID, collectionId);
        }
        // Started through the activity rather than mContext, so no NEW_TASK flag is set.
        activity.startActivity(intent);
    }

}
