// Stand-in for the shop client library's shipping rate model (stubs/, see README).
package com.shopify.buy.model;

public class ShippingRate {
    private final String id;
    private final String title;
    private final String price;

    public ShippingRate(String id, String title, String price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
