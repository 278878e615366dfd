package com.valbetia.shopifysampleapp.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app's main activity under Robolectric outside surefire:
 * mvn -q test-compile exec:exec@run-app
 * System.exit at the end: Robolectric's main thread and Fresco's executors are non-daemon threads.
 */
public class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(ShowMainScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app started and rendered" : "app failed to start");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
