/*
 * Checks that starting the home screen requests ClearMessagesService with the caller's class name,
 * and that the service, run by hand, deletes the older of two seeded messages and keeps the newer
 * one.
 */
package com.valbetia.shopifysampleapp.services;

import static org.junit.Assert.assertEquals;
import static com.valbetia.shopifysampleapp.DrawerLinksTest.insertMessage;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.database.DBUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearMessagesServiceTest {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000. Being long, it keeps 31 * DAY =
     * 2,678,400,000 from overflowing int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void oldMessagesGoWhenTheHomeScreenStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties the table, so only the two messages seeded below are counted.
        DBUtility.getInstance(app).getWritableDatabase().delete(DBUtility.TABLE_MESSAGES, null, null);
        // At 31 and 29 days old, the two messages fall on either side of the service's age limit,
        // so exactly one should go.
        insertMessage(app, "Old", System.currentTimeMillis() - 31 * DAY);
        insertMessage(app, "Recent", System.currentTimeMillis() - 29 * DAY);

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ClearMessagesService.class.getName(), intent.getComponent().getClassName());
        assertEquals("MainActivity", intent.getStringExtra("className"));
        // Robolectric only records a started service, so the test builds it and calls
        // onHandleIntent itself on this thread.
        Robolectric.buildService(ClearMessagesService.class, intent).create().get().onHandleIntent(intent);

        Cursor left = DBUtility.getMessages(app);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("Recent", left.getString(left.getColumnIndex(DBUtility.COLUMN_TITLE)));
        left.close();
    }
}
