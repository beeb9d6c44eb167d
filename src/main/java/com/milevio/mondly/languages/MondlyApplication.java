/*
 * Sets up one analytics tracker for the whole process at app start and keeps a static handle to
 * the running Application object. The constructor fills the handle before onCreate, while
 * analytics and tracker stay null until onCreate has run.
 */
package com.milevio.mondly.languages;

import android.app.Application;
import android.support.annotation.NonNull;

import com.milevio.mondly.languages.config.Config;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MondlyApplication extends Application {
    private static final String TAG = Config.genLogTag(MondlyApplication.class.getSimpleName());

    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @NonNull
    private static MondlyApplication instance;

    public MondlyApplication () {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        analytics = GoogleAnalytics.getInstance(getApplicationContext());
        // Batched hits are dispatched every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(getString(R.string.google_tracking_id));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public static MondlyApplication get() {
        return instance;
    }
}
