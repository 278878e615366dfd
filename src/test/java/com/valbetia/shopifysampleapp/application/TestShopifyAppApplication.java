package com.valbetia.shopifysampleapp.application;

import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Robolectric's host part: it uses this class for the manifest's application because of its name.
 * Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, which Robolectric leaves null.
 */
public class TestShopifyAppApplication extends ShopifyAppApplication {
    @Override
    public void onCreate() {
        ApplicationInfo info = getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            File dir = new File(getFilesDir().getParentFile(), "lib");
            dir.mkdirs();
            info.nativeLibraryDir = dir.getAbsolutePath();
        }
        super.onCreate();
    }
}
