/*
 * Shows one switch bound to a boolean stored under PREF_NOTIFICATIONS_ENABLED in the default
 * shared preferences. The switch starts from the stored value, and every flip writes the new value
 * back.
 */
package com.valbetia.shopifysampleapp.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.valbetia.shopifysampleapp.R;
import com.valbetia.shopifysampleapp.activity.base.ShopifyActivity;

/**
 * Turns the shop's push notifications on or off; the choice is kept in the app's default
 * shared preferences.
 */
public class ManageNotificationsActivity extends ShopifyActivity {
    private static final String TAG = "ManageNotifications";
    /**
     * A key that was never written reads as true here, so notifications start out enabled.
     */
    public static final String PREF_NOTIFICATIONS_ENABLED = "notifications_enabled";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_notifications);
        setTitle(R.string.nav_manage_notifications);

        Switch notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        // The state is set before the listener is attached, so loading it does not write the same
        // value back.
        notificationSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_NOTIFICATIONS_ENABLED, true));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "notifications " + isChecked);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the toggle does not block the UI thread.
                PreferenceManager.getDefaultSharedPreferences(ManageNotificationsActivity.this).edit()
                        .putBoolean(PREF_NOTIFICATIONS_ENABLED, isChecked).apply();
            }
        });
    }
}
