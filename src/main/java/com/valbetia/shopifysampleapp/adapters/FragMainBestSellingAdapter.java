/*
 * Binds products to rows that show the first variant's price, title, image, sold-out label and a
 * struck-through compare-at price. The heart button reads and toggles the wish-list table through
 * ShopifyTableUtility. It then broadcasts the change locally so other screens can react. The share
 * button builds a deep link for the product and opens a system chooser. Taps on a whole row go to
 * an OnItemClickListener set through setOnItemClickListener, along with the row's adapter
 * position.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.database.ShopifyTableUtility;
import com.valbetia.shopifysampleapp.utils.DeepLink;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;

import java.net.URL;
import java.text.NumberFormat;
import java.util.List;

public class FragMainBestSellingAdapter extends RecyclerView.Adapter<FragMainBestSellingAdapter.BestSellingRowHolder>{

    private static final String TAG = "FragMainBestSellingAdapter";
    /**
     * Stored by reference, not copied; getItemCount treats null as an empty list.
     */
    List<Product> products;
    /**
     * Overwritten on every bind, so it refers to the most recently bound row.
     */
    BestSellingRowHolder viewHolder;
    ProductVariant variant;
    View view;
    /**
     * Re-read from the shared FetchData.currencyFormat on every bind, so a change to that shared
     * formatter shows on the next bind.
     */
    private NumberFormat currencyFormat;
    private Context mContext;
    private final LayoutInflater layoutInflater;
    Activity  mActivity;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context is used for inflation, resources, wish-list queries and starting the share
     * chooser.
     */
    public FragMainBestSellingAdapter(Context context, List<Product> products, Activity activity) {
        this.products = products;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        mActivity  = activity;
    }

    @Override
    public BestSellingRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved against it.
        view = layoutInflater.inflate(R.layout.fragmain_best_selling_products_layout_adapter, viewGroup, false);
        return new BestSellingRowHolder(view);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(BestSellingRowHolder holder, int position) {

        viewHolder = holder;
        // Reads the holder's adapter position rather than the position argument; the click
        // listeners below capture this value.
        final int holderPosition = holder.getAdapterPosition();
        final Long productId = products.get(holderPosition).getProductId();
        final String productName = products.get(holderPosition).getTitle();
        final String productHandle = products.get(holderPosition).getHandle();
        // Only the first variant drives the row, so each product needs at least one variant or
        // get(0) throws IndexOutOfBoundsException.
        variant = products.get(holderPosition).getVariants().get(0);
        final Long variantId = variant.getId();
        currencyFormat = FetchData.currencyFormat;
        // The price arrives as a string and is parsed to double before formatting; a non-numeric
        // string throws NumberFormatException.
        String priceWithCurrency = currencyFormat.format(Double.parseDouble(variant.getPrice()));
        final String imgURL = variant.getImageUrl();

          /*
                 checking if item is already added to wish list
                  */
        if (ShopifyTableUtility.isAddedToWishList(mContext, productId, variantId) == true) {
            viewHolder.bestSellingAddToWishList.setImageResource(R.drawable.ic_favorite_red_24dp);
        } else {
            viewHolder.bestSellingAddToWishList.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }

        viewHolder.bestSellingTvProductPrice.setText(priceWithCurrency);
        viewHolder.bestSellingTvProductPrice.setTextColor(mContext.getResources().getColor(R.color.black));
        viewHolder.bestSellingTvProductTitle.setText(productName);
        viewHolder.bestSellingTvProductTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        // Fresco shows this progress drawable while the image is loading.
        viewHolder.bestSellingIvProductImage.getHierarchy()
                .setProgressBarImage(Utility.getFrescoProgressBarDrawable(mContext));

        //UI for out-of-stock items
        if(variant.isAvailable() != true){
            // Both branches set visibility, so a recycled row never keeps another product's
            // sold-out label; INVISIBLE keeps the label's space in the layout.
            viewHolder.bestSellingTvOutOfStock.setVisibility(View.VISIBLE);
            viewHolder.bestSellingTvOutOfStock.setText(mContext.getResources().getString(R.string.sold_out ));
            viewHolder.bestSellingTvOutOfStock.setTextColor(mContext.getResources().getColor(R.color.error_background));
        } else
            viewHolder.bestSellingTvOutOfStock.setVisibility(View.INVISIBLE);

           //UI for items on sale
          if(!TextUtils.isEmpty(variant.getCompareAtPrice()))
            {
                // A non-empty compare-at price marks a sale. The strike-through flag is ORed into
                // the existing paint flags so that other flags survive. For example, a variant
                // priced 15 with compare-at 20 shows 20 struck through beside the formatted 15.
                viewHolder.bestSellingTvProductCompareAtPrice.setVisibility(View.VISIBLE);
                String compareAtPriceWithCurrency = currencyFormat.format(Double.parseDouble(variant.getCompareAtPrice()));
                viewHolder.bestSellingTvProductCompareAtPrice.setText(compareAtPriceWithCurrency);
                viewHolder.bestSellingTvProductCompareAtPrice.setTextColor(mContext.getResources().getColor(R.color.Blue500));
                viewHolder.bestSellingTvProductCompareAtPrice.setPaintFlags( viewHolder.bestSellingTvProductCompareAtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else {
                // Hiding the view keeps a recycled row from showing another product's compare-at
                // price.
                viewHolder.bestSellingTvProductCompareAtPrice.setVisibility(View.INVISIBLE);
            }


        // The image is requested only when a URL exists and Utility.isFastInternet reports a fast
        // connection; otherwise the row is cleared, so a recycled row shows no earlier image.
        Uri imageUri = null;
        if(imgURL!=null && Utility.isFastInternet(mContext)) {
            imageUri = Uri.parse(imgURL);
        }
        viewHolder.bestSellingIvProductImage.setImageURI(imageUri);

        // The wish-list state is read again at click time, not taken from bind time, so the toggle
        // follows the table even if it changed after binding.
        viewHolder.bestSellingAddToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!ShopifyTableUtility.isAddedToWishList(mContext, productId, variantId)) {
                    // Insert first, then update the icon and adapter, then broadcast, so a
                    // receiver that reloads the table finds the new entry.
                    ShopifyTableUtility.insertToWishList(mContext, productId, variantId);
                    viewHolder.bestSellingAddToWishList.setImageResource(R.drawable.ic_favorite_red_24dp);

                    //updating this adapter and notify changes
                    notifyDataSetChanged();
                    notifyItemChanged(holderPosition);

                    //broadcast that the wish list has changed
                    Intent itemAddedWishIntent = new Intent("itemAddedToWish");
                    // Receivers must register with LocalBroadcastManager for this exact action
                    // string; the broadcast stays inside the app process.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(itemAddedWishIntent);

                } else {
                    // Mirrors the add branch: delete the entry, reset the icon, refresh, and
                    // broadcast itemDeletedFromWish.
                    ShopifyTableUtility.removeFromWishList(mContext, productId, variantId);
                    viewHolder.bestSellingAddToWishList.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                    //updating this adapter and notify changes
                    notifyDataSetChanged();
                    notifyItemChanged(holderPosition);

                    //broadcast that the wish list has changed
                    Intent itemDeletedWishIntent = new Intent("itemDeletedFromWish");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(itemDeletedWishIntent);

                }

            }

        });


        viewHolder.bestSellingShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*  creating a link to the product for sharing
                  */
                URL link =  DeepLink.generateURL(mContext, productHandle, productId);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the link between blank lines, followed by a "-via" line with
                // the app name.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,   "\n\n" + link +  "\n\n-via " + mContext.getResources().getString(R.string.app_name));
                Intent sharingfinalintent = Intent.createChooser(sharingIntent, "Share via");
                // NEW_TASK lets the chooser start from mContext even when that context is not an
                // Activity.
                sharingfinalintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(sharingfinalintent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return (null != products ? products.size() : 0);
    }

    /**
     * Looks up the row's views once, when the holder is created. The wish-list and share buttons
     * are found inside the included footer, so the footer layout must contain both ids.
     */
    class BestSellingRowHolder extends RecyclerView.ViewHolder {

        TextView bestSellingTvProductPrice, bestSellingTvProductTitle,  bestSellingTvOutOfStock, bestSellingTvProductCompareAtPrice;
        SimpleDraweeView bestSellingIvProductImage;
        ImageView bestSellingAddToWishList, bestSellingShareLink;
        ViewGroup bestSellingIncludeFooter;

        BestSellingRowHolder(final View itemView) {
            super(itemView);

            bestSellingTvProductPrice = (TextView) itemView.findViewById(R.id.bestSellingTvProductPrice);
            bestSellingTvProductTitle = (TextView) itemView.findViewById(R.id.bestSellingTvProductTitle);
            bestSellingTvProductCompareAtPrice = (TextView) itemView.findViewById(R.id.bestSellingTvProductCompareAtPrice);
            bestSellingIvProductImage = (SimpleDraweeView) itemView.findViewById(R.id.bestSellingIvProductImage);
            bestSellingTvOutOfStock = (TextView) itemView.findViewById(R.id.bestSellingTvOutOfStock);
            bestSellingIncludeFooter = (ViewGroup) itemView.findViewById(R.id.bestSellingIncludeFooter);
            bestSellingAddToWishList  =  (ImageView) bestSellingIncludeFooter.findViewById(R.id.imgBtnAddToWishList);
            bestSellingShareLink  =  (ImageView) bestSellingIncludeFooter.findViewById(R.id.imgBtnShare);

                   // The position is read at click time, so the listener gets the row's current
                   // index; nothing is sent while no listener is set.
                   itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                               onItemClickListener.onItemClick(itemView, getAdapterPosition());
                            }
                        }
                    }
            );

        }


    }


    /**
     * Callback for whole-row taps, receiving the row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }




}
