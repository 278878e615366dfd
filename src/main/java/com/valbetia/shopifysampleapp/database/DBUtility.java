/*
 * A single SQLiteOpenHelper, reached through the synchronized getInstance, creates three tables on
 * first open and offers static helpers for the messages table. The cart holds one row per variant
 * with a quantity. The wish list holds one row per product and variant pair. Messages carry a
 * title, text, receive time and read flag. Each static helper goes through the shared instance, so
 * every caller uses the same helper.
 */
package com.valbetia.shopifysampleapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the cart, the wish list and the received messages.
 */
public class DBUtility extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "shopifysampleapp.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_CART = "cart";
    public static final String TABLE_WISHLIST = "wishlist";
    public static final String TABLE_MESSAGES = "messages";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_VARIANT_ID = "variant_id";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE = "message";
    /**
     * When the message arrived, in milliseconds since the epoch.
     */
    public static final String COLUMN_RECEIVED_AT = "received_at";
    public static final String COLUMN_IS_READ = "is_read";

    private static DBUtility instance;

    private DBUtility(Context context) {
        // The application context is kept, so the singleton does not hold the activity that first
        // asked for it.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads cannot both see null and create two helpers.
     */
    public static synchronized DBUtility getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtility(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // variant_id is UNIQUE in the cart, so a second row for the same variant is rejected
        // instead of added.
        db.execSQL("CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PRODUCT_ID + " INTEGER NOT NULL, "
                + COLUMN_VARIANT_ID + " INTEGER NOT NULL UNIQUE, " + COLUMN_QUANTITY + " INTEGER NOT NULL)");
        // The wish list is unique on the pair, so one variant of a product can be wished only
        // once.
        db.execSQL("CREATE TABLE " + TABLE_WISHLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_PRODUCT_ID + " INTEGER NOT NULL, "
                + COLUMN_VARIANT_ID + " INTEGER NOT NULL, UNIQUE (" + COLUMN_PRODUCT_ID + ", " + COLUMN_VARIANT_ID + "))");
        // is_read defaults to 0, so a new message counts as unread until markAllMessagesRead runs.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_TITLE + " TEXT, " + COLUMN_MESSAGE + " TEXT, "
                + COLUMN_RECEIVED_AT + " INTEGER NOT NULL, " + COLUMN_IS_READ + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static int QueryDBGetNoOfUnreadMsg(Context context) {
        // COUNT(*) always yields one row, so moveToFirst succeeds even with no unread messages,
        // and getInt then gives 0.
        Cursor cursor = getInstance(context).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE_MESSAGES + " WHERE " + COLUMN_IS_READ + " = ?", new String[]{"0"});
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // The finally block closes the cursor even if reading the count throws.
            cursor.close();
        }
    }

    /**
     * The stored messages, newest first.
     */
    public static Cursor getMessages(Context context) {
        // The returned cursor stays open; the caller reads and closes it.
        return getInstance(context).getReadableDatabase().query(TABLE_MESSAGES, null, null, null, null, null, COLUMN_RECEIVED_AT + " DESC");
    }

    public static void markAllMessagesRead(Context context) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_READ, 1);
        // Only rows that are still unread are updated; the number of changed rows is not returned.
        getInstance(context).getWritableDatabase().update(TABLE_MESSAGES, values, COLUMN_IS_READ + " = ?", new String[]{"0"});
    }

    /**
     * Deletes the messages received before the given time and returns how many went.
     */
    public static int deleteMessagesReceivedBefore(Context context, long timeMillis) {
        // The comparison is strictly less-than, so a message received exactly at timeMillis is
        // kept.
        return getInstance(context).getWritableDatabase().delete(TABLE_MESSAGES, COLUMN_RECEIVED_AT + " < ?", new String[]{String.valueOf(timeMillis)});
    }
}
