// Stand-in for the shop's backend and its client (stubs/, see README): an in-process store over
// the catalogue file shop-catalogue.json, holding carts, checkouts, customers and orders in memory.
// Every call answers at once, on the calling thread.
package com.shopify.buy.dataprovider;

import com.shopify.buy.model.Address;
import com.shopify.buy.model.Cart;
import com.shopify.buy.model.Checkout;
import com.shopify.buy.model.Collection;
import com.shopify.buy.model.Customer;
import com.shopify.buy.model.Order;
import com.shopify.buy.model.Product;
import com.shopify.buy.model.ProductVariant;
import com.shopify.buy.model.ShippingRate;
import com.shopify.buy.model.Shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BuyClient {
    /**
     * Products per page of a collection.
     */
    public static final int PAGE_SIZE = 4;

    private final Shop shop;
    private final List<Collection> collections = new ArrayList<Collection>();
    private final Map<Long, List<Product>> collectionProducts = new LinkedHashMap<Long, List<Product>>();
    private final Map<Long, Product> products = new LinkedHashMap<Long, Product>();
    /**
     * Shipping rates by country; the key "*" holds the rates for every other country.
     */
    private final Map<String, List<ShippingRate>> shippingRates = new LinkedHashMap<String, List<ShippingRate>>();
    private final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<Long, String> orderEmails = new LinkedHashMap<Long, String>();

    /**
     * Takes no shop domain or keys, unlike the real client, which must be configured for a shop
     * before use. A catalogue that is missing or malformed makes construction throw.
     */
    public BuyClient() {
        try {
            JSONObject catalogue = new JSONObject(read(BuyClient.class.getResourceAsStream("/shop-catalogue.json")));
            JSONObject shopJson = catalogue.getJSONObject("shop");
            shop = new Shop(shopJson.getString("currency"));
            JSONArray productsJson = catalogue.getJSONArray("products");
            for (int i = 0; i < productsJson.length(); i++) {
                JSONObject p = productsJson.getJSONObject(i);
                Product product = new Product(p.getLong("id"), p.getString("title"), p.getString("handle"), p.getString("body_html"));
                JSONArray tags = p.getJSONArray("tags");
                for (int t = 0; t < tags.length(); t++) {
                    product.getTags().add(tags.getString(t));
                }
                JSONArray variants = p.getJSONArray("variants");
                for (int v = 0; v < variants.length(); v++) {
                    JSONObject variant = variants.getJSONObject(v);
                    product.getVariants().add(new ProductVariant(variant.getLong("id"), product, variant.getString("price"),
                            variant.optString("compare_at_price", null), variant.getBoolean("available"), variant.getString("image")));
                }
                products.put(product.getProductId(), product);
            }
            JSONArray collectionsJson = catalogue.getJSONArray("collections");
            for (int i = 0; i < collectionsJson.length(); i++) {
                JSONObject c = collectionsJson.getJSONObject(i);
                Collection collection = new Collection(c.getLong("id"), c.getString("title"), c.getString("description"), c.getString("image"));
                List<Product> members = new ArrayList<Product>();
                JSONArray ids = c.getJSONArray("products");
                for (int p = 0; p < ids.length(); p++) {
                    members.add(products.get(ids.getLong(p)));
                }
                collections.add(collection);
                collectionProducts.put(collection.getCollectionId(), members);
            }
            JSONObject zones = catalogue.getJSONObject("shipping_rates");
            for (String country : iterable(zones.keys())) {
                List<ShippingRate> rates = new ArrayList<ShippingRate>();
                JSONArray ratesJson = zones.getJSONArray(country);
                for (int r = 0; r < ratesJson.length(); r++) {
                    JSONObject rate = ratesJson.getJSONObject(r);
                    rates.add(new ShippingRate(rate.getString("id"), rate.getString("title"), rate.getString("price")));
                }
                shippingRates.put(country.toLowerCase(Locale.ROOT), rates);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("shop-catalogue.json is malformed", e);
        }
    }

    public void getShop(Callback<Shop> callback) {
        callback.success(shop);
    }

    public void getCollections(Callback<List<Collection>> callback) {
        callback.success(new ArrayList<Collection>(collections));
    }

    /**
     * One page of a collection's products; pages count from 1 and a page past the end is empty.
     */
    public void getProducts(int page, Long collectionId, Callback<List<Product>> callback) {
        List<Product> members = collectionProducts.get(collectionId);
        if (members == null || page < 1) {
            callback.failure(new BuyClientError("{\"errors\":\"Not Found\"}"));
            return;
        }
        int from = Math.min((page - 1) * PAGE_SIZE, members.size());
        callback.success(new ArrayList<Product>(members.subList(from, Math.min(from + PAGE_SIZE, members.size()))));
    }

    /**
     * The products with these ids, in the order asked; unknown ids are left out.
     */
    public void getProducts(List<Long> productIds, Callback<List<Product>> callback) {
        List<Product> found = new ArrayList<Product>();
        for (Long id : productIds) {
            if (products.containsKey(id)) {
                found.add(products.get(id));
            }
        }
        callback.success(found);
    }

    /**
     * The products whose title holds the query, ignoring case.
     */
    public void searchProducts(String query, Callback<List<Product>> callback) {
        List<Product> found = new ArrayList<Product>();
        String needle = query.trim().toLowerCase(Locale.ROOT);
        for (Product product : products.values()) {
            if (product.getTitle().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(product);
            }
        }
        callback.success(found);
    }

    public void createCheckout(Cart cart, Callback<Checkout> callback) {
        if (cart == null || cart.getSize() == 0) {
            callback.failure(new BuyClientError("{\"errors\":{\"line_items\":\"can't be blank\"}}"));
            return;
        }
        callback.success(new Checkout(cart));
    }

    /**
     * The rates for the checkout's shipping address: its country's, else those for every country.
     */
    public void getShippingRates(Checkout checkout, Callback<List<ShippingRate>> callback) {
        Address address = checkout.getShippingAddress();
        if (address == null) {
            callback.failure(new BuyClientError("{\"errors\":{\"shipping_address\":\"can't be blank\"}}"));
            return;
        }
        List<ShippingRate> rates = shippingRates.get(address.getCountry().trim().toLowerCase(Locale.ROOT));
        callback.success(new ArrayList<ShippingRate>(rates != null ? rates : shippingRates.get("*")));
    }

    /**
     * Turns the checkout into an order for its email, once it has an email, an address and a rate.
     */
    public void completeCheckout(Checkout checkout, Callback<Order> callback) {
        if (checkout.getOrderId() != null) {
            callback.failure(new BuyClientError("{\"errors\":\"checkout is already completed\"}"));
        } else if (checkout.getEmail() == null || checkout.getShippingAddress() == null || checkout.getShippingRate() == null) {
            callback.failure(new BuyClientError("{\"errors\":\"email, shipping address and shipping rate are required\"}"));
        } else {
            long id = 1001 + orders.size();
            Order order = new Order(id, "#" + id, new Date(), checkout.getTotalPrice());
            orders.add(order);
            orderEmails.put(id, checkout.getEmail().toLowerCase(Locale.ROOT));
            checkout.setOrderId(id);
            callback.success(order);
        }
    }

    public void createCustomer(String firstName, String lastName, String email, String password, Callback<Customer> callback) {
        String key = email.toLowerCase(Locale.ROOT);
        if (customers.containsKey(key)) {
            callback.failure(new BuyClientError("{\"errors\":{\"email\":\"has already been taken\"}}"));
            return;
        }
        Customer customer = new Customer((long) (customers.size() + 1), firstName, lastName, email);
        customers.put(key, customer);
        passwords.put(key, password);
        callback.success(customer);
    }

    public void loginCustomer(String email, String password, Callback<Customer> callback) {
        String key = email.toLowerCase(Locale.ROOT);
        if (customers.containsKey(key) && passwords.get(key).equals(password)) {
            callback.success(customers.get(key));
        } else {
            callback.failure(new BuyClientError("{\"errors\":\"Unidentified customer\"}"));
        }
    }

    /**
     * Sends the password reset mail to a known customer.
     */
    public void recoverPassword(String email, Callback<Void> callback) {
        // The real client asks the shop's server to send the reset mail. This stub sends nothing
        // and only checks, ignoring case, whether the email belongs to a customer created in this
        // instance.
        if (customers.containsKey(email.toLowerCase(Locale.ROOT))) {
            callback.success(null);
        } else {
            callback.failure(new BuyClientError("{\"errors\":\"Could not find customer\"}"));
        }
    }

    /**
     * The orders placed with this customer's email, newest first.
     */
    public void getOrders(Customer customer, Callback<List<Order>> callback) {
        List<Order> found = new ArrayList<Order>();
        for (Order order : orders) {
            if (orderEmails.get(order.getOrderId()).equals(customer.getEmail().toLowerCase(Locale.ROOT))) {
                found.add(0, order);
            }
        }
        callback.success(found);
    }

    private static String read(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("shop-catalogue.json cannot be read", e);
        }
    }

    private static <T> Iterable<T> iterable(final java.util.Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public java.util.Iterator<T> iterator() {
                return iterator;
            }
        };
    }
}
