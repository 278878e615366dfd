/*
 * Shows shipping rates as rows, each with a title, a formatted price and a radio button, and keeps
 * one row chosen. A bind checks a row's radio button only when its position matches the shared
 * selected position. A click on the radio button or on the row stores the new position, redraws
 * every row so the old check clears, and passes the chosen rate to the ShippingMethodInterface
 * callback. Row clicks also go to an optional OnItemClickListener.
 */
package com.valbetia.shopifysampleapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.application.ShopifyAppApplication;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.ShippingRate;

import java.text.NumberFormat;
import java.util.List;

public class ShippingRateListAdapter extends RecyclerView.Adapter<ShippingRateListAdapter.ShippingRateListRowHolder> {
    private static final String TAG = ShippingRateListAdapter.class.getSimpleName();
    List<ShippingRate> rateList;
    /**
     * The screen this adapter reports the chosen rate to.
     */
    private ShippingMethodInterface shippingMethodInterface;
    ShippingRateListRowHolder viewHolder;
    private final LayoutInflater layoutInflater;
    View view;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    ShopifyAppApplication shopifyAppApplication;
    /**
     * Static, so the selected position is shared by all instances; -1 means nothing is chosen
     * yet, and each new adapter starts from it, so a new list gets its first rate chosen.
     */
    private static int mSelectedItem = -1;
    Checkout checkout;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * rateList may be null, in which case getItemCount reports zero and no row is ever bound.
     */
    public ShippingRateListAdapter(Context context, List<ShippingRate> rateList, ShippingMethodInterface shippingInterface, ShopifyAppApplication shopifyApp) {
        this.rateList = rateList;
        shopifyAppApplication = shopifyApp;
        this.layoutInflater = LayoutInflater.from(context);
        mContext = context;
        shippingMethodInterface = shippingInterface;
        mSelectedItem = -1;
    }


    @Override
    public ShippingRateListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.shipping_rate_list_item, parent, false);
        return new ShippingRateListRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShippingRateListRowHolder holder, final int position) {
        viewHolder = holder;
        // The price arrives as a String and is parsed to a double before formatting, so "4.5"
        // becomes 4.5; a non-numeric price throws NumberFormatException during the bind.
        final ShippingRate rate = rateList.get(position);
        NumberFormat currencyFormat = FetchData.currencyFormat;
        String formattedPrice = currencyFormat.format(Double.parseDouble(rate.getPrice()));
        viewHolder.tvShipmentMethod.setText(rate.getTitle() + " " + formattedPrice);

        //to select default item from list at first load.
        if (mSelectedItem == -1) {
            // The first row bound after a reset takes the selection and reports its rate at once,
            // so the screen has a rate without any click. Later binds skip this because
            // mSelectedItem is no longer -1.
            mSelectedItem = holder.getAdapterPosition();
            shippingMethodInterface.onShippingMethodSelected(rateList.get(mSelectedItem));
        }
        // This is set on every bind because rows are recycled, and a reused row's radio button may
        // still hold the checked state of another position.
        viewHolder.shippingRadioButton.setChecked(position == mSelectedItem);

        viewHolder.shippingRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the row's position at click time rather than the
                // position captured when the row was bound.
                mSelectedItem = holder.getAdapterPosition();
                // Every row is rebound so the previously chosen row unchecks; only the row whose
                // position equals mSelectedItem is set checked.
                notifyDataSetChanged();
                notifyItemRangeChanged(0, rateList.size());
                shippingMethodInterface.onShippingMethodSelected(rateList.get(mSelectedItem));
            }
        });
        // A view keeps one click listener, so this replaces the one set in the holder constructor
        // and reports to the item click listener itself.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
                // A row click selects the rate exactly as a radio button click does, after first
                // notifying the item click listener.
                mSelectedItem = holder.getAdapterPosition();
                notifyDataSetChanged();
                notifyItemRangeChanged(0, rateList.size());
                shippingMethodInterface.onShippingMethodSelected(rateList.get(mSelectedItem));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rateList != null ? rateList.size() : 0;
    }


    /**
     * Looks up the row's views once, so binds do not search the layout again.
     */
    public class ShippingRateListRowHolder extends RecyclerView.ViewHolder {
        TextView tvShipmentMethod;
        RadioButton shippingRadioButton;

        public ShippingRateListRowHolder(final View itemView) {
            super(itemView);
            tvShipmentMethod = (TextView) itemView.findViewById(R.id.tv_shipment_method_name);
            shippingRadioButton = (RadioButton) itemView.findViewById(R.id.shippingRadioButton);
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


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Receives the rate whenever the selection is made, both the automatic first one and each
     * click.
     */
    public interface ShippingMethodInterface {
        void onShippingMethodSelected(ShippingRate shippingRate);
    }
}
