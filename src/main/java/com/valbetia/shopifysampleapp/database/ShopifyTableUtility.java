/*
 * Every method is static and takes a Context only to reach the writable database of the shared
 * DBUtility instance, so calls need no set-up order. Wish-list rows are matched on both ids, but
 * cart rows are matched on the variant id alone, and only the cart carries a quantity. The two
 * query methods hand their open Cursor to the caller, while the boolean check closes its own.
 */
package com.valbetia.shopifysampleapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import static com.valbetia.shopifysampleapp.database.DBUtility.COLUMN_PRODUCT_ID;
import static com.valbetia.shopifysampleapp.database.DBUtility.COLUMN_QUANTITY;
import static com.valbetia.shopifysampleapp.database.DBUtility.COLUMN_VARIANT_ID;
import static com.valbetia.shopifysampleapp.database.DBUtility.TABLE_CART;
import static com.valbetia.shopifysampleapp.database.DBUtility.TABLE_WISHLIST;

/**
 * The local cart and wish list: rows of product and variant ids, kept in DBUtility's database.
 */
public class ShopifyTableUtility {

    /**
     * Every operation goes through this, so all of them share the one database that
     * DBUtility.getInstance holds.
     */
    private static SQLiteDatabase db(Context context) {
        return DBUtility.getInstance(context).getWritableDatabase();
    }

    /**
     * The two strings fill the two "?" placeholders in that order: product id first, then variant
     * id.
     */
    private static String[] ids(Long productId, Long variantId) {
        return new String[]{String.valueOf(productId), String.valueOf(variantId)};
    }

    public static boolean isAddedToWishList(Context context, Long productId, Long variantId) {
        Cursor cursor = db(context).query(TABLE_WISHLIST, null, COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_VARIANT_ID + " = ?",
                ids(productId, variantId), null, null, null);
        try {
            // Only the row count is read, and the finally block closes the cursor even if getCount
            // throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static void insertToWishList(Context context, Long productId, Long variantId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_ID, productId);
        values.put(COLUMN_VARIANT_ID, variantId);
        // With CONFLICT_IGNORE, a row that breaks a table constraint is dropped without an
        // exception, so the call does not fail.
        db(context).insertWithOnConflict(TABLE_WISHLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void removeFromWishList(Context context, Long productId, Long variantId) {
        db(context).delete(TABLE_WISHLIST, COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_VARIANT_ID + " = ?", ids(productId, variantId));
    }

    public static void removeAllFromWishList(Context context) {
        db(context).delete(TABLE_WISHLIST, null, null);
    }

    /**
     * The wish list's rows, oldest first.
     */
    public static Cursor getWishData(Context context) {
        // The caller owns the returned cursor and must close it; sorting by _id in ascending order
        // gives insertion order.
        return db(context).query(TABLE_WISHLIST, null, null, null, null, null, "_id");
    }

    /**
     * The cart's rows, oldest first.
     */
    public static Cursor getCartData(Context context) {
        return db(context).query(TABLE_CART, null, null, null, null, null, "_id");
    }

    /**
     * Adds the quantity to the variant's cart row, making the row when the cart has none.
     */
    public static void insertToCart(Context context, Long productId, Long variantId, int quantity) {
        SQLiteDatabase db = db(context);
        // The update runs before the insert so that a new row is not counted twice. For a variant
        // not yet in the cart with quantity 3, the update matches no row and the insert writes 3.
        // For a row already at 2, the update makes it 5 and the insert is dropped if it conflicts.
        db.execSQL("UPDATE " + TABLE_CART + " SET " + COLUMN_QUANTITY + " = " + COLUMN_QUANTITY + " + ? WHERE " + COLUMN_VARIANT_ID + " = ?",
                new Object[]{quantity, variantId});
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_ID, productId);
        values.put(COLUMN_VARIANT_ID, variantId);
        values.put(COLUMN_QUANTITY, quantity);
        db.insertWithOnConflict(TABLE_CART, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void removeFromCart(Context context, Long variantId) {
        // Deletes by variant id alone, so every row for that variant goes, whatever its product
        // id.
        db(context).delete(TABLE_CART, COLUMN_VARIANT_ID + " = ?", new String[]{String.valueOf(variantId)});
    }

    public static void clearCart(Context context) {
        db(context).delete(TABLE_CART, null, null);
    }
}
