package com.valbetia.shopifysampleapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valbetia.shopifysampleapp.activity.MainActivity;
import com.valbetia.shopifysampleapp.utils.Utility;

/**
 * The no-connection screen. Retry goes back to the screen that opened it once a connection is
 * there; the home screen is started again, since it may have finished itself on a failed fetch.
 */
public class CheckInternetConnectionActivity extends AppCompatActivity {
    private static final String TAG = "CheckInternetConnection";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_internet_connection);

        Button retry = (Button) findViewById(R.id.retry_button);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utility.isConnectingToInternet(CheckInternetConnectionActivity.this)) {
                    Utility.NonetworkToastMessage(CheckInternetConnectionActivity.this);
                    return;
                }
                String fromClass = getIntent().getStringExtra(MainActivity.EXTRAS_FROM_CLASS_INTENT);
                Log.d(TAG, "connected, back to " + fromClass);
                if ("MainActivity".equals(fromClass)) {
                    Intent mainIntent = new Intent(CheckInternetConnectionActivity.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                }
                finish();
            }
        });
    }
}
