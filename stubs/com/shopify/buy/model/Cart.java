// Stand-in for the shop client library's cart model (stubs/, see README).
package com.shopify.buy.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Variants with their quantities, before a checkout is made of them.
 */
public class Cart {
    final Map<ProductVariant, Integer> lines = new LinkedHashMap<ProductVariant, Integer>();

    public void addVariant(ProductVariant variant, int quantity) {
        Integer had = lines.get(variant);
        lines.put(variant, (had == null ? 0 : had) + quantity);
    }

    /**
     * The number of items: each line's quantity added up.
     */
    public int getSize() {
        int size = 0;
        for (int quantity : lines.values()) {
            size += quantity;
        }
        return size;
    }

    public double getSubtotal() {
        return subtotal(lines).doubleValue();
    }

    static BigDecimal subtotal(Map<ProductVariant, Integer> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<ProductVariant, Integer> line : lines.entrySet()) {
            total = total.add(new BigDecimal(line.getKey().getPrice()).multiply(BigDecimal.valueOf(line.getValue())));
        }
        return total;
    }

    public String toJsonString() {
        JSONArray items = new JSONArray();
        try {
            for (Map.Entry<ProductVariant, Integer> line : lines.entrySet()) {
                items.put(new JSONObject().put("variant_id", line.getKey().getId()).put("quantity", line.getValue()));
            }
            return new JSONObject().put("line_items", items).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
