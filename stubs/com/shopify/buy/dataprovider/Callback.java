// Stand-in for the shop client library's callback type (stubs/, see README).
package com.shopify.buy.dataprovider;

/**
 * Receives the result of a store call.
 */
public interface Callback<T> {
    void success(T response);

    void failure(BuyClientError error);
}
