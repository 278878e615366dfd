/*
 * Robolectric tests of the links in MainActivity's drawer and toolbar. Each test clicks a view,
 * idles the main looper so that posted work runs, and takes the next intent the application
 * started. Where a screen should open, the test checks the intent's target and builds that
 * activity from it. Network state is set by replacing the shadow ConnectivityManager's active
 * network, and toasts are read back through ShadowToast.
 */
package com.valbetia.shopifysampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.activity.AboutUsActivity;
import com.valbetia.shopifysampleapp.activity.ContactUsActivity;
import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.activity.ManageNotificationsActivity;
import com.valbetia.shopifysampleapp.database.DBUtility;
import com.valbetia.shopifysampleapp.drawable.BadgeDrawable;
import com.valbetia.shopifysampleapp.pushmessages.MessageList;
import com.valbetia.shopifysampleapp.utils.OpenWebsite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearMessages() {
        // Without this, messages left in the database by an earlier test would change the badge
        // count asserted below.
        DBUtility.getInstance(app).getWritableDatabase().delete(DBUtility.TABLE_MESSAGES, null, null);
    }

    /**
     * Checks the class name first, so a link to the wrong screen fails here rather than later as a
     * puzzling view lookup.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, which the offline tests rely on.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void setOnline(boolean online) {
        // Online means a connected Wi-Fi network; offline means no active network at all, which
        // Utility.isConnectingToInternet reads as false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    @Test
    public void contactAndAboutShowTheShopTexts() {
        MainActivity main = startMain();
        ContactUsActivity contact = open(ContactUsActivity.class, click(main, R.id.contact_us));
        // Both pages take their text from string resources, so the expected text is read from the
        // same resources.
        assertEquals(app.getString(R.string.contact_us_text), ((TextView) contact.findViewById(R.id.page_text)).getText().toString());
        AboutUsActivity about = open(AboutUsActivity.class, click(main, R.id.about_us));
        assertEquals(app.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.page_text)).getText().toString());
    }

    @Test
    public void notificationSwitchIsKept() {
        MainActivity main = startMain();
        Intent intent = click(main, R.id.manage_notification);
        // The same intent opens the screen twice, the second time after the toggle, so the last
        // check reads freshly built state.
        Switch toggle = (Switch) open(ManageNotificationsActivity.class, intent).findViewById(R.id.notification_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // A preference that was never written would return the default of true, so false here
        // proves the click wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(ManageNotificationsActivity.PREF_NOTIFICATIONS_ENABLED, true));
        toggle = (Switch) open(ManageNotificationsActivity.class, intent).findViewById(R.id.notification_switch);
        assertFalse(toggle.isChecked());
    }

    @Test
    public void websiteOnlineToastOffline() {
        MainActivity main = startMain();
        OpenWebsite site = open(OpenWebsite.class, click(main, R.id.nav_website));
        assertEquals("Website", site.getSupportActionBar().getTitle());
        // The test resources set the shop URL to this address.
        assertEquals("https://shop.example/", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());

        setOnline(false);
        // With no connection, the click starts no screen and shows the no-internet toast instead.
        assertNull(click(main, R.id.facebook));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesListNewestFirstAndClearTheBadge() {
        insertMessage(app, "Old", System.currentTimeMillis() - 60000);
        insertMessage(app, "New", System.currentTimeMillis());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The two unread messages put "2" on the messages icon.
        assertEquals("2", messagesBadge(main));

        MessageList list = open(MessageList.class, click(main, R.id.firstwire_messages));
        ListView rows = (ListView) list.findViewById(R.id.message_list);
        assertEquals(2, rows.getChildCount());
        // "New" was inserted second, so the newer message heads the list.
        assertEquals("New", ((TextView) rows.getChildAt(0).findViewById(R.id.message_title)).getText().toString());

        // Pausing and resuming makes MainActivity read the count again after MessageList has
        // marked every message read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", messagesBadge(main));
    }

    private static String messagesBadge(MainActivity main) {
        Object badge = ((LayerDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.firstwire_messages).getIcon()).findDrawableByLayerId(R.id.ic_badge);
        // A layer that is not a BadgeDrawable reads as no badge, the same as an empty count.
        return badge instanceof BadgeDrawable ? ((BadgeDrawable) badge).getCount() : "";
    }

    /**
     * Only the title and receive time are set; the other columns keep their database defaults.
     */
    public static void insertMessage(Context context, String title, long receivedAt) {
        ContentValues row = new ContentValues();
        row.put(DBUtility.COLUMN_TITLE, title);
        row.put(DBUtility.COLUMN_RECEIVED_AT, receivedAt);
        DBUtility.getInstance(context).getWritableDatabase().insert(DBUtility.TABLE_MESSAGES, null, row);
    }

    @Test
    public void noConnectionAtStartThenRetry() {
        setOnline(false);
        MainActivity main = startMain();
        // Starting offline sends MainActivity straight to the no-connection screen, with an extra
        // naming the screen it came from.
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals("MainActivity", start.getStringExtra("FromClass"));
        CheckInternetConnectionActivity noNetwork = open(CheckInternetConnectionActivity.class, start);
        // Clears the queued intents, so the next null result reflects only the retry click.
        shadowOf(app).clearNextStartedActivities();

        assertNull(click(noNetwork, R.id.retry_button));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // While still offline, retry keeps the screen open.
        assertFalse(noNetwork.isFinishing());

        setOnline(true);
        Intent back = click(noNetwork, R.id.retry_button);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Once online, retry returns to MainActivity with CLEAR_TOP, which clears the activities
        // above an existing MainActivity, and the no-connection screen finishes.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(noNetwork.isFinishing());
    }

    @Test
    public void fabDialsTheHotline() {
        MainActivity main = startMain();
        Intent dial = click(main, R.id.fab);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The floating button goes through HotLineClass.dialHotLine.
        assertEquals("tel:" + app.getString(R.string.hotline_number), dial.getDataString());
    }

    @Test
    public void shareAppAndRateApp() {
        MainActivity main = startMain();
        Intent chooser = click(main, R.id.share_app);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(app.getString(R.string.share_text_for_app)));
        // The shared text starts with the resource text and carries the app's store address.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.valbetia.shopifysampleapp"));

        assertEquals("market://details?id=com.valbetia.shopifysampleapp", click(main, R.id.rate_app).getDataString());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // that no activity resolves, so the market link now fails and the rate click falls back to
        // a toast.
        shadowOf(app).checkActivities(true);
        assertNull(click(main, R.id.rate_app));
        // The leading space is part of the message the app shows.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
