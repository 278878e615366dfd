/*
 * Owns one BuyClient for the whole process and wraps its calls. Each public fetch first checks the
 * connection and, without one, reports a failure to the caller's callback instead of making a
 * request. On start it loads the shop's currency into a number format. For each collection it also
 * loads the title, the id and the distinct tags of all its products into FetchData for the drawer.
 * It keeps the last created checkout, which the shipping and completion calls use, and the
 * signed-in customer, which the order call uses.
 */
package com.valbetia.shopifysampleapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.ProductDetailsActivity;
import com.valbetia.shopifysampleapp.utils.FetchData;
import com.valbetia.shopifysampleapp.utils.Utility;
import com.shopify.buy.dataprovider.BuyClient;
import com.shopify.buy.dataprovider.BuyClientError;
import com.shopify.buy.dataprovider.Callback;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Customer;
import com.shopify.buy.model.Order;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ShippingRate;
import com.shopify.buy.model.Shop;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the shop's client, the signed-in customer and the open checkout, and loads the shop's
 * currency and collections into FetchData when the app starts.
 */
public class ShopifyAppApplication extends Application {
    private static final String TAG = "ShopifyAppApplication";

    /**
     * Static, so the signed-in customer is shared across the process and readable without the
     * application instance; it stays null until a login or registration succeeds.
     */
    private static Customer customer;
    private BuyClient buyClient;
    /**
     * Set only when createCheckout succeeds; getShippingRates and completeCheckout pass whatever
     * is stored here.
     */
    private Checkout checkout;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco is initialized here, before any activity starts, so SimpleDraweeView images can
        // load on every screen.
        Fresco.initialize(this);
        buyClient = new BuyClient();
        // Start-up loading calls buyClient directly, not through client(), so it skips the
        // connection check, and its failures are only logged.
        loadShopData();
    }

    /**
     * Fills FetchData with the shop's currency format and each collection's title, id and the
     * tags of its products, for the drawer.
     */
    private void loadShopData() {
        buyClient.getShop(new Callback<Shop>() {
            @Override
            public void success(Shop shop) {
                // Numbers are formatted by English-India conventions, while the currency itself
                // comes from the shop's own currency code.
                NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                format.setCurrency(Currency.getInstance(shop.getCurrency()));
                FetchData.currencyFormat = format;
            }

            @Override
            public void failure(BuyClientError error) {
                // On failure FetchData.currencyFormat is left as it was.
                Log.e(TAG, "shop not loaded: " + error.getRetrofitErrorBody());
            }
        });
        buyClient.getCollections(new Callback<List<Collection>>() {
            @Override
            public void success(List<Collection> collections) {
                List<String> titles = new ArrayList<String>();
                List<Long> ids = new ArrayList<Long>();
                // LinkedHashMap keeps the collections' order for the drawer. Titles are the keys,
                // so two collections with the same title share one entry, and the later one's tag
                // list replaces the earlier one's.
                Map<String, List<String>> tagsByTitle = new LinkedHashMap<String, List<String>>();
                for (final Collection collection : collections) {
                    // Each collection gets its own list, captured by its product callback and
                    // filled in later.
                    final List<String> tags = new ArrayList<String>();
                    titles.add(collection.getTitle());
                    ids.add(collection.getCollectionId());
                    tagsByTitle.put(collection.getTitle(), tags);
                    getCollectionProducts(buyClient, 1, collection.getCollectionId(), new ArrayList<Product>(), new Callback<List<Product>>() {
                        @Override
                        public void success(List<Product> products) {
                            for (Product product : products) {
                                for (String tag : product.getTags()) {
                                    // The contains check keeps each tag once per collection, in
                                    // first-seen order, at the cost of a linear scan per tag.
                                    if (!tags.contains(tag)) {
                                        tags.add(tag);
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(BuyClientError error) {
                            Log.e(TAG, "tags of " + collection.getTitle() + " not loaded: " + error.getRetrofitErrorBody());
                        }
                    });
                }
                // These are set as soon as the collections arrive, before any product pages have
                // answered, so the map starts with empty tag lists that grow as each collection's
                // products come in.
                FetchData.collectionTitles = titles;
                FetchData.collectionIds = ids;
                FetchData.productTagAndList = tagsByTitle;
            }

            @Override
            public void failure(BuyClientError error) {
                Log.e(TAG, "collections not loaded: " + error.getRetrofitErrorBody());
            }
        });
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static void setCustomer(Customer signedIn) {
        customer = signedIn;
    }

    /**
     * The shop's client while there is a connection; without one the callback gets the failure
     * and null is returned.
     */
    private BuyClient client(Callback<?> callback) {
        if (Utility.isConnectingToInternet(this)) {
            return buyClient;
        }
        // The failure is delivered synchronously, before client() returns, so the caller's
        // failure() runs inside its own call.
        callback.failure(new BuyClientError(getString(R.string.no_internet_connection)));
        return null;
    }

    public void getCollections(Callback<List<Collection>> callback) {
        BuyClient client = client(callback);
        // A null client means the callback has already received the failure, so nothing more is
        // done.
        if (client != null) {
            client.getCollections(callback);
        }
    }

    /**
     * Adds the collection's products from the given page on to the list, fetching page after page
     * until one comes back short, then hands the whole list to the callback.
     */
    public void getCollectionProducts(int page, Long collectionId, List<Product> products, Callback<List<Product>> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            getCollectionProducts(client, page, collectionId, products, callback);
        }
    }

    /**
     * Walks the pages through callbacks: each answer is appended to the same products list, and a
     * page holding exactly BuyClient.PAGE_SIZE products triggers a request for the next page. A
     * collection whose size is an exact multiple of the page size therefore costs one extra
     * request that returns an empty page. The caller's own list is the one handed to success, so
     * any products it already held come first.
     */
    private static void getCollectionProducts(final BuyClient client, final int page, final Long collectionId, final List<Product> products, final Callback<List<Product>> callback) {
        client.getProducts(page, collectionId, new Callback<List<Product>>() {
            @Override
            public void success(List<Product> pageProducts) {
                products.addAll(pageProducts);
                if (pageProducts.size() == BuyClient.PAGE_SIZE) {
                    getCollectionProducts(client, page + 1, collectionId, products, callback);
                } else {
                    callback.success(products);
                }
            }

            @Override
            public void failure(BuyClientError error) {
                // A failure on any page ends the walk, and the products gathered from earlier
                // pages are not passed on.
                callback.failure(error);
            }
        });
    }

    /**
     * Same collection paging as getCollectionProducts; only the name differs, as with the best
     * selling and new arrivals methods below.
     */
    public void getHotDealsProducts(int page, Long collectionId, List<Product> products, Callback<List<Product>> callback) {
        getCollectionProducts(page, collectionId, products, callback);
    }

    public void getBestSellingProducts(int page, Long collectionId, List<Product> products, Callback<List<Product>> callback) {
        getCollectionProducts(page, collectionId, products, callback);
    }

    public void getNewArrivalsProducts(int page, Long collectionId, List<Product> products, Callback<List<Product>> callback) {
        getCollectionProducts(page, collectionId, products, callback);
    }

    /**
     * The products with these ids, such as those in the local cart or wish list.
     */
    public void getProducts(List<Long> productIds, Callback<List<Product>> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.getProducts(productIds, callback);
        }
    }

    public void searchProducts(String query, Callback<List<Product>> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.searchProducts(query, callback);
        }
    }

    /**
     * Makes a checkout of the cart and keeps it as the open checkout before the callback runs.
     */
    public void createCheckout(Cart cart, final Callback<Checkout> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.createCheckout(cart, new Callback<Checkout>() {
                @Override
                public void success(Checkout created) {
                    // Stored before the caller's callback runs, so getCheckout() already returns
                    // it inside success.
                    checkout = created;
                    callback.success(created);
                }

                @Override
                public void failure(BuyClientError error) {
                    callback.failure(error);
                }
            });
        }
    }

    public Checkout getCheckout() {
        return checkout;
    }

    /**
     * The shipping rates for the open checkout's address.
     */
    public void getShippingRates(Callback<List<ShippingRate>> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.getShippingRates(checkout, callback);
        }
    }

    /**
     * Completes the open checkout into an order.
     */
    public void completeCheckout(Callback<Order> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.completeCheckout(checkout, callback);
        }
    }

    /**
     * Signs the customer in; on success getCustomer() returns them before the callback runs.
     */
    public void loginCustomer(String email, String password, Callback<Customer> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            // The wrapper from signIn stores the customer before passing it on.
            client.loginCustomer(email, password, signIn(callback));
        }
    }

    /**
     * Registers the customer and signs them in as loginCustomer does.
     */
    public void createCustomer(String firstName, String lastName, String email, String password, Callback<Customer> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.createCustomer(firstName, lastName, email, password, signIn(callback));
        }
    }

    /**
     * Shared by login and registration: it wraps the caller's callback and passes failures
     * straight through.
     */
    private Callback<Customer> signIn(final Callback<Customer> callback) {
        return new Callback<Customer>() {
            @Override
            public void success(Customer signedIn) {
                setCustomer(signedIn);
                callback.success(signedIn);
            }

            @Override
            public void failure(BuyClientError error) {
                callback.failure(error);
            }
        };
    }

    public void recoverPassword(String email, Callback<Void> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            client.recoverPassword(email, callback);
        }
    }

    /**
     * The signed-in customer's orders, newest first.
     */
    public void getOrders(Callback<List<Order>> callback) {
        BuyClient client = client(callback);
        if (client != null) {
            // Uses the static customer, which is null until a login or registration here has
            // succeeded.
            client.getOrders(customer, callback);
        }
    }

    public void launchProductDetailsActivity(Activity activity, Product product) {
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        // Only the product id travels in the intent; the details screen fetches the product again
        // by that id.
        intent.putExtra(ProductDetailsActivity.EXTRA_PRODUCT_ID, product.getProductId());
        activity.startActivity(intent);
    }
}
