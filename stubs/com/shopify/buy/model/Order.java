// Stand-in for the shop client library's order model (stubs/, see README).
package com.shopify.buy.model;

import java.util.Date;

public class Order {
    private final Long orderId;
    private final String orderNumber;
    private final Date processedAt;
    private final String totalPrice;

    public Order(Long orderId, String orderNumber, Date processedAt, String totalPrice) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.processedAt = processedAt;
        this.totalPrice = totalPrice;
    }

    public Long getOrderId() {
        return orderId;
    }

    /**
     * The number shown to the customer, such as "#1001".
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public Date getProcessedAt() {
        return processedAt;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
