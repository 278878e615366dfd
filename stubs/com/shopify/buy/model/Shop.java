// Stand-in for the shop client library's shop model (stubs/, see README).
package com.shopify.buy.model;

public class Shop {
    private final String currency;

    public Shop(String currency) {
        this.currency = currency;
    }

    /**
     * The ISO 4217 code of the shop's currency, such as "INR".
     */
    public String getCurrency() {
        return currency;
    }
}
