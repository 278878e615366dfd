// Stand-in for the shop client library's checkout model (stubs/, see README).
package com.shopify.buy.model;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cart on its way to becoming an order: who pays, where it goes and how it is shipped.
 */
public class Checkout {
    private final Map<ProductVariant, Integer> lines;
    private String email;
    private Address shippingAddress;
    private ShippingRate shippingRate;
    private Long orderId;

    public Checkout(Cart cart) {
        this.lines = new LinkedHashMap<ProductVariant, Integer>(cart.lines);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ShippingRate getShippingRate() {
        return shippingRate;
    }

    public void setShippingRate(ShippingRate shippingRate) {
        this.shippingRate = shippingRate;
    }

    /**
     * The subtotal plus the chosen shipping rate's price.
     */
    public String getTotalPrice() {
        BigDecimal total = Cart.subtotal(lines);
        if (shippingRate != null) {
            total = total.add(new BigDecimal(shippingRate.getPrice()));
        }
        return total.toPlainString();
    }

    /**
     * The order this checkout was completed into, or null while it is open.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
