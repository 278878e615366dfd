/*
 * Each start of the service removes the stored messages older than a fixed age, working on the
 * IntentService worker thread.
 */
package com.valbetia.shopifysampleapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.valbetia.shopifysampleapp.database.DBUtility;

/**
 * Deletes the stored messages older than the retention period.
 */
public class ClearMessagesService extends IntentService {
    private static final String TAG = "ClearMessagesService";
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is above int's 2,147,483,647, so the L
     * suffix makes the whole product a long.
     */
    public static final long RETENTION_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public ClearMessagesService() {
        super("ClearMessagesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int deleted = DBUtility.deleteMessagesReceivedBefore(this, System.currentTimeMillis() - RETENTION_MILLIS);
        // If the "className" extra is missing, it is logged as "null".
        Log.d(TAG, "started by " + intent.getStringExtra("className") + ", deleted " + deleted + " messages");
    }
}
