/*
 * Starts the phone's dialler with the shop's hotline number, taken from the string resources,
 * already filled in.
 */
package com.valbetia.shopifysampleapp.hotline;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valbetia.shopifysampleapp.R;

/**
 * The shop's hotline.
 */
public class HotLineClass {

    /**
     * Opens the dialler on the hotline number.
     */
    public static void dialHotLine(Context context) {
        // ACTION_DIAL only fills in the number and leaves the call to the user, so no call
        // permission is needed.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.hotline_number)));
        try {
            context.startActivity(dial);
        } catch (ActivityNotFoundException e) {
            // If no app can handle the dial intent, a toast is shown instead of the app crashing.
            Toast.makeText(context, context.getString(R.string.no_dialer), Toast.LENGTH_LONG).show();
        }
    }
}
