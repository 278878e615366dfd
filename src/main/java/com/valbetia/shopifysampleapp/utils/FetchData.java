package com.valbetia.shopifysampleapp.utils;

import com.shopify.buy.model.Product;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shop data shared by the screens: the shop's currency format, the drawer's collections with
 * their product tags, and the list that a "view all" hands to the product list screen.
 */
public class FetchData {
    public static NumberFormat currencyFormat;
    public static List<String> collectionTitles = new ArrayList<String>();
    public static List<Long> collectionIds = new ArrayList<Long>();
    /**
     * Each collection's title with the tags of its products, in the order first met.
     */
    public static Map<String, List<String>> productTagAndList = new LinkedHashMap<String, List<String>>();
    public static boolean loadOnCreateFlag = false;
    public static List<Product> products;
}
