// Stand-in for the shop client library's product variant model (stubs/, see README).
package com.shopify.buy.model;

public class ProductVariant {
    private final Long id;
    private final Long productId;
    private final String productTitle;
    private final String price;
    private final String compareAtPrice;
    private final boolean available;
    private final String imageUrl;

    public ProductVariant(Long id, Product product, String price, String compareAtPrice, boolean available, String imageUrl) {
        this.id = id;
        this.productId = product.getProductId();
        this.productTitle = product.getTitle();
        this.price = price;
        this.compareAtPrice = compareAtPrice;
        this.available = available;
        this.imageUrl = imageUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    /**
     * The price as the store sends it, a decimal string such as "499.00".
     */
    public String getPrice() {
        return price;
    }

    /**
     * The price before the sale, or null when the variant is not on sale.
     */
    public String getCompareAtPrice() {
        return compareAtPrice;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
