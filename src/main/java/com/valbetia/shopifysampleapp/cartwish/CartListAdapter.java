package com.valbetia.shopifysampleapp.cartwish;

// PLACEHOLDER: written for real under its issue
public class CartListAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    public interface CartInterface {
        void onCartUpdated(com.shopify.buy.model.Cart cart);
        void onInternetDisconnect();
        void showProgressBar();
        void hideProgressBar();
    }
    public CartListAdapter(android.content.Context c, android.app.Activity a, android.database.Cursor cursor, com.valbetia.shopifysampleapp.application.ShopifyAppApplication app, CartInterface i) { }
    @Override public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    @Override public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder h, int p) { }
    @Override public int getItemCount() { return 0; }
}
