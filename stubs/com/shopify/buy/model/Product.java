// Stand-in for the shop client library's product model (stubs/, see README).
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a product's fixed id, title, handle and HTML body, plus tag and variant lists that callers
 * fill through the getters.
 */
public class Product {
    private final Long productId;
    private final String title;
    private final String handle;
    private final String bodyHtml;
    private final List<String> tags = new ArrayList<String>();
    private final List<ProductVariant> variants = new ArrayList<ProductVariant>();

    public Product(Long productId, String title, String handle, String bodyHtml) {
        this.productId = productId;
        this.title = title;
        this.handle = handle;
        this.bodyHtml = bodyHtml;
    }

    public Long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getHandle() {
        return handle;
    }

    public String getBodyHtml() {
        return bodyHtml;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<ProductVariant> getVariants() {
        return variants;
    }

    @Override
    public String toString() {
        return title;
    }
}
