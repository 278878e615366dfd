/*
 * Loads the stored messages into a cursor, binds each row's title, text and receive time through a
 * SimpleCursorAdapter, and then marks every message read. The cursor stays open for the life of
 * the activity because the adapter reads from it, and onDestroy closes it.
 */
package com.valbetia.shopifysampleapp.pushmessages;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;
import com.valbetia.shopifysampleapp.database.DBUtility;

/**
 * The received messages, newest first. Showing them marks them all read, which clears the
 * home screen's badge.
 */
public class MessageList extends ShopifyActivity {
    private static final String TAG = "MessageList";
    private Cursor messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        setTitle(R.string.messages);

        messages = DBUtility.getMessages(this);
        // The three column names map in order to the three view ids; flag 0 leaves the adapter
        // without a content observer.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.message_list_item, messages,
                new String[]{DBUtility.COLUMN_TITLE, DBUtility.COLUMN_MESSAGE, DBUtility.COLUMN_RECEIVED_AT},
                new int[]{R.id.message_title, R.id.message_text, R.id.message_date}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Returning false lets the adapter's default binding set the title and message
                // text, so only the date is formatted here.
                if (view.getId() != R.id.message_date) {
                    return false;
                }
                ((TextView) view).setText(DateUtils.formatDateTime(MessageList.this, cursor.getLong(columnIndex),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                // The stored value is in epoch milliseconds and is shown as a date and time in the
                // device's locale.
                return true;
            }
        });
        ListView listView = (ListView) findViewById(R.id.message_list);
        // The empty view takes the list's place when the cursor has no rows.
        listView.setEmptyView(findViewById(R.id.empty_messages));
        listView.setAdapter(adapter);
        Log.d(TAG, messages.getCount() + " messages");

        // The cursor was queried before this call, so the rows still show after they are marked
        // read.
        DBUtility.markAllMessagesRead(this);
    }

    @Override
    protected void onDestroy() {
        messages.close();
        super.onDestroy();
    }
}
