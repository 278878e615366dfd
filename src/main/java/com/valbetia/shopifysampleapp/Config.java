package com.valbetia.shopifysampleapp;

/**
 * The shop's collection ids that the home screen's sections are built from.
 */
public class Config {
    public static final Long NEW_ARRIVAL_COLLECTIONID = 401L;
    public static final Long HOT_DEALS_COLLECTIONID = 402L;
    public static final Long BEST_SELLING_COLLECTIONID = 403L;
    public static final Long MEN_COLLECTIONID = 411L;
    public static final Long WOMEN_COLLECTIONID = 412L;
    public static final Long BOYS_COLLECTIONID = 413L;
    public static final Long GIRLS_COLLECTIONID = 414L;
}
