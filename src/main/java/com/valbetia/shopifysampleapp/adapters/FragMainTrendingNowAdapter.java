/*
 * Shows products as fixed-size cards in a RecyclerView, each bound from the product's first
 * variant. A card shows the price, the compare-at price struck through, a sold-out label, an image
 * and a wishlist heart. Wishlist state is kept through ShopifyTableUtility: the heart is read from
 * it on every bind and toggled on tap, after which the adapter is refreshed and a local broadcast
 * notifies other screens. A share button builds a deep-link URL with DeepLink and opens the system
 * chooser. TrendingNowRowHolder sizes each card from the screen width and forwards row taps to an
 * optional OnItemClickListener.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class FragMainTrendingNowAdapter extends RecyclerView.Adapter<FragMainTrendingNowAdapter.TrendingNowRowHolder> {
    private static final String TAG = FragMainTrendingNowAdapter.class.getSimpleName();
    /**
     * Reassigned from the shared FetchData.currencyFormat on every bind, so all prices use that
     * one formatter.
     */
    private NumberFormat currencyFormat;
    List<Product> products;
    private final LayoutInflater layoutInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten by each bind, like viewHolder, so both refer to the most recently bound row.
     */
    ProductVariant variant;

    View view;
    TrendingNowRowHolder viewHolder;

    Activity mActivity;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public FragMainTrendingNowAdapter(Context context, List<Product> data, Activity activity) {

        this.products = data;
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public TrendingNowRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = layoutInflater.inflate(R.layout.fragmain_trending_now_products_layout_adapter, parent, false);
        return new TrendingNowRowHolder(view);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(TrendingNowRowHolder holder, int position) {
        viewHolder = holder;
        // The row is read through holder.getAdapterPosition() instead of the position argument.
        // This captured value is also the one notifyItemChanged receives after a wishlist toggle.
        final int adapterPosition = holder.getAdapterPosition();
        final Long productId = products.get(adapterPosition).getProductId();
        final String title = products.get(adapterPosition).getTitle();
        final String handle = products.get(adapterPosition).getHandle();
        // Every product must have at least one variant, because price, availability, compare-at
        // price, image and the wishlist key all come from the first one.
        variant = products.get(adapterPosition).getVariants().get(0);
        final Long varientId = variant.getId();
        currencyFormat = FetchData.currencyFormat;
        // The price arrives as a string and is parsed to a double before formatting, so a
        // non-numeric price throws NumberFormatException.
        String price = currencyFormat.format(Double.parseDouble(variant.getPrice()));

        String imgURL = variant.getImageUrl();

        // The heart icon is chosen from stored state on every bind, so a recycled holder never
        // keeps another product's icon.
        if (ShopifyTableUtility.isAddedToWishList(mContext, productId, varientId)) {
            viewHolder.trendingNowAddToWishList.setImageResource(R.drawable.ic_favorite_red_24dp);
        } else {
            viewHolder.trendingNowAddToWishList.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }


        viewHolder.trendingNowTvProductPrice.setText(price);
        viewHolder.trendingNowTvProductPrice.setTextColor(mContext.getResources().getColor(R.color.black));
        viewHolder.trendingNowTvProductTitle.setText(title);
        viewHolder.trendingNowTvProductTitle.setTextColor(mContext.getResources().getColor(R.color.black));

        //set fresco progressbar color
        viewHolder.trendingNowIvProductImage.getHierarchy().setProgressBarImage(Utility.getFrescoProgressBarDrawable(mContext));

        // An unavailable variant shows the sold-out string in the error color.
        if (!variant.isAvailable()) {

            viewHolder.trendingNowTvOutOfStock.setVisibility(View.VISIBLE);
            viewHolder.trendingNowTvOutOfStock.setText(mContext.getResources().getString(R.string.sold_out));
            viewHolder.trendingNowTvOutOfStock.setTextColor(mContext.getResources().getColor(R.color.error_background));

        } else {
            // INVISIBLE instead of GONE keeps the label's space, so cards keep the same layout
            // whether or not the item is sold out.
            viewHolder.trendingNowTvOutOfStock.setVisibility(View.INVISIBLE);
        }

        // Shown only when the variant has a non-empty compare-at price. For example, a price of
        // 20.00 with a compare-at price of 25.00 shows both, with the second struck through.
        if (!TextUtils.isEmpty(variant.getCompareAtPrice())) {
            viewHolder.trendingNowTvProductCompareAtPrice.setVisibility(View.VISIBLE);
            String compareAtPrice = currencyFormat.format(Double.parseDouble(variant.getCompareAtPrice()));
            viewHolder.trendingNowTvProductCompareAtPrice.setText(compareAtPrice);
            viewHolder.trendingNowTvProductCompareAtPrice.setTextColor(mContext.getResources().getColor(R.color.Blue500));
            // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps the TextView's other paint
            // flags.
            viewHolder.trendingNowTvProductCompareAtPrice.setPaintFlags(viewHolder.trendingNowTvProductCompareAtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Hidden but still taking space, matching how the sold-out label is handled.
            viewHolder.trendingNowTvProductCompareAtPrice.setVisibility(View.INVISIBLE);
        }

        // The image loads only when the variant has a URL and Utility.isFastInternet reports true;
        // otherwise the view is cleared, so a recycled row shows no earlier image.
        Uri uri = null;
        if (imgURL != null && Utility.isFastInternet(mContext)) {
            uri = Uri.parse(imgURL);
        }
        viewHolder.trendingNowIvProductImage.setImageURI(uri);

        viewHolder.trendingNowAddToWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle decides from the stored state at click time, not from the icon, so
                // repeated taps alternate between remove and insert.
                if (ShopifyTableUtility.isAddedToWishList(mContext, productId, varientId)) {

                    //remove from wishlist
                    ShopifyTableUtility.removeFromWishList(mContext, productId, varientId);
                    viewHolder.trendingNowAddToWishList.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    // These notify calls rebind rows, and rebinding reads the wishlist state again
                    // and redraws the icon from it.
                    notifyDataSetChanged();
                    //update list after removing
                    notifyItemChanged(adapterPosition);
                    //broadcast
                    Intent itemDeletedWishIntent = new Intent("itemDeletedFromWish");
                    // Sent through LocalBroadcastManager, so only receivers registered in this app
                    // process get it; the action string is the only content.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(itemDeletedWishIntent);

                } else {

                    //add to wishlist
                    ShopifyTableUtility.insertToWishList(mContext, productId, varientId);
                    viewHolder.trendingNowAddToWishList.setImageResource(R.drawable.ic_favorite_red_24dp);
                    notifyDataSetChanged();
                    //update list after addition
                    notifyItemChanged(adapterPosition);
                    //broadcast
                    Intent itemAddedWishIntent = new Intent("itemAddedToWish");
                    // Receivers of "itemAddedToWish" likewise get no product or variant id, only
                    // the action.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(itemAddedWishIntent);

                }
            }
        });

        viewHolder.trendingNowShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link is built from the product handle and id captured at bind time.
                URL appURL = DeepLink.generateURL(mContext, handle, productId);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the URL framed by blank lines, followed by a "-via" line with
                // the app name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + appURL + "\n\n-via " + mContext.getResources().getString(R.string.app_name));
                Intent sharingfinalintent = Intent.createChooser(sharingIntent, "Share via");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
                // context.
                sharingfinalintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(sharingfinalintent);
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null product list yields zero rows.
        return products != null ? products.size() : 0;
    }

    /**
     * Inner (non-static) class so that it can read mContext and onItemClickListener from the
     * adapter.
     */
    class TrendingNowRowHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView trendingNowTvProductPrice;
        TextView trendingNowTvProductTitle;
        TextView trendingNowTvProductCompareAtPrice;
        SimpleDraweeView trendingNowIvProductImage;
        TextView trendingNowTvOutOfStock;
        ViewGroup trendingNowIncludeFooter;
        ImageView trendingNowAddToWishList, trendingNowShareLink;

        TrendingNowRowHolder(View itemView) {
            super(itemView);

            //initialise views
            cardView = (CardView) itemView.findViewById(R.id.fragmain_trending_now_products_layout_adapter);
            trendingNowTvProductPrice = (TextView) itemView.findViewById(R.id.trendingNowTvProductPrice);
            trendingNowTvProductTitle = (TextView) itemView.findViewById(R.id.trendingNowTvProductTitle);
            trendingNowTvProductCompareAtPrice = (TextView) itemView.findViewById(R.id.trendingNowTvProductCompareAtPrice);

            trendingNowIvProductImage = (SimpleDraweeView) itemView.findViewById(R.id.trendingNowIvProductImage);
            trendingNowTvOutOfStock = (TextView) itemView.findViewById(R.id.trendingNowTvOutOfStock);
            trendingNowIncludeFooter = (ViewGroup) itemView.findViewById(R.id.trendingNowIncludeFooter);
            // The wishlist and share buttons are looked up inside the included footer, not
            // directly under itemView.
            trendingNowAddToWishList = (ImageView) trendingNowIncludeFooter.findViewById(R.id.imgBtnAddToWishList);
            trendingNowShareLink = (ImageView) trendingNowIncludeFooter.findViewById(R.id.imgBtnShare);

            //aspect ratio
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            // Card width is 46% of the screen width and height is 1.86 times that width. On a
            // 1080-pixel screen, w = (int) 496.8 = 496 and h = (int) 922.56 = 922.
            int w = (int) (width * 0.46);
            int h = (int) (w * 1.86);

            // New ViewGroup.LayoutParams replace the params from the layout, fixing the card's
            // size in pixels.
            cardView.setLayoutParams(new ViewGroup.LayoutParams(w, h));

            // onBindViewHolder sets listeners only on the wishlist and share buttons, so this row
            // tap stays in place and reaches onItemClickListener whenever one is set.
            // getAdapterPosition can return RecyclerView.NO_POSITION while the adapter is
            // updating.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Callback for row taps; it receives the row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
