/*
 * Static helpers that read the active network from ConnectivityManager and that show toasts,
 * snackbars and Fresco's loading bar. Both network checks treat "not connected" the same way, but
 * isFastInternet also rules out 2G mobile links.
 */
package com.valbetia.shopifysampleapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.valbetia.shopifysampleapp.R;

/**
 * Connection checks and the small messages that the screens show.
 */
public class Utility {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network are both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the connection is fast enough for images: any connection but a 2G mobile one.
     */
    public static boolean isFastInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Wi-Fi and every other non-mobile type count as fast without the subtype being checked.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // These five subtypes are 2G-era radios, and every other subtype, including an unknown
        // one, counts as fast: EDGE returns false, while LTE returns true.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    public static void setSnackBar(View view, String message) {
        // The snackbar attaches to a suitable parent found from view, so view only needs to be
        // inside the screen.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void NonetworkToastMessage(Context context) {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }

    /**
     * The progress bar that Fresco shows while an image loads, in the app's colour.
     */
    public static Drawable getFrescoProgressBarDrawable(Context context) {
        ProgressBarDrawable progressBar = new ProgressBarDrawable();
        // The bar's colour comes from the colorPrimary resource.
        progressBar.setColor(context.getResources().getColor(R.color.colorPrimary));
        return progressBar;
    }
}
