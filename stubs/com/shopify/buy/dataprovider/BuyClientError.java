// Stand-in for the shop client library's error type (stubs/, see README).
package com.shopify.buy.dataprovider;

/**
 * A store call that did not succeed, with the store's answer as its body.
 */
public class BuyClientError extends Exception {

    public BuyClientError(String body) {
        super(body);
    }

    public String getRetrofitErrorBody() {
        return getMessage();
    }
}
