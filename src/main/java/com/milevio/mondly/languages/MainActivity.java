/*
 * Hosts the Cordova app inside a Crosswalk web view and adjusts that view before the page runs.
 * Cordova calls makeWebViewEngine while building its view. There the user agent is extended, the
 * web cache is dropped after a version change, and native helpers are exposed to page scripts.
 * onCreate then loads the start page and attaches the request cache to the same view. isAppUpdate
 * keeps the last seen version code in the activity's private preferences, so the first call after
 * an install or upgrade reports true and later calls report false.
 */
package com.milevio.mondly.languages;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.milevio.mondly.languages.config.Config;
import com.milevio.mondly.languages.cordova.RequestCache;
import com.milevio.mondly.languages.js.JsInterface;
import com.milevio.mondly.languages.js.Storage;
import com.facebook.FacebookSdk;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewEngine;
import org.crosswalk.engine.XWalkCordovaView;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkSettings;

public class MainActivity extends CordovaActivity {
    private static final String TAG = Config.genLogTag(MainActivity.class.getSimpleName());
    private SharedPreferences mSharedPrefs = null;
    private XWalkCordovaView mView = null;
    private XWalkSettings mSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remote inspection of the web view follows the build's debug flag, so release builds
        // leave it off.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, BuildConfig.DEBUG);
        FacebookSdk.sdkInitialize(getApplicationContext());

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // load Cordova app
        Log.d(TAG, "Loading URL: " + launchUrl);
        // Cordova's loadUrl creates appView when it is still null, so the cache setup below
        // normally finds the view already built.
        loadUrl(launchUrl);

        // set up the request cache
        initializeRequestCache();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected  void initializeRequestCache() {
        // This guard ensures the cache is never built against a null view.
        if (this.appView == null) {
            init();
        }

        RequestCache requestCache = new RequestCache(this.appView, getAssets());
        requestCache.createCachePlugin();
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        CordovaWebViewEngine cordovaWebViewEngine = super.makeWebViewEngine();
        // The cast assumes the configured engine is Crosswalk; any other engine would throw
        // ClassCastException here.
        XWalkWebViewEngine xWalkEngine = (XWalkWebViewEngine) cordovaWebViewEngine;
        mView = (XWalkCordovaView) xWalkEngine.getView();

        if (mView != null) {
            mSettings = mView.getSettings();

            String ua = mView.getUserAgentString();
            // The package name and a string resource are appended to the engine's default agent,
            // giving "<default agent> PackageName/<package> <suffix>".
            mView.setUserAgentString(ua + " PackageName/" + getPackageName() + " " +  getString(R.string.user_agent_suffix));

            // Invalidate cache for new app versions
            if (isAppUpdate()) {
                Log.d(TAG, "Clearing cache ..");
                mView.clearCache(true);
            }

            Storage storage = new Storage(this);
            // Page scripts reach JsInterface through the global name "android", and their
            // key-value calls go to the Storage built on this activity.
            mView.addJavascriptInterface(new JsInterface(this, mView, storage), "android");
        }

        return cordovaWebViewEngine;
    }

    public boolean isAppUpdate() {

        boolean isUpdate = false;

        // Get saved version code
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The stored code defaults to 0 when nothing was saved, so a fresh install compares 0
        // with, say, 2054 and counts as an update.
        Integer version = prefs.getInt("appVersionCode", 0);

        // Get actual version code
        Integer currentVersion = getVersionCode();

        // Verify both of them
        if (currentVersion != 0) {
            Log.d(TAG, "Saving appVersionCode: " + currentVersion);

            // Update current version code
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("appVersionCode", currentVersion);
            editor.apply();

            Log.d(TAG, "Comparing version " + version + " with current version " + currentVersion);

            // equals compares the values, whereas == on two Integer objects could compare
            // references once codes leave the small cached range.
            if (!version.equals(currentVersion))
                isUpdate = true;
        }

        return isUpdate;
    }

    public Integer getVersionCode() {
        Integer versionCode = 0;

        try {
            PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Version code not found.");
        }

        return versionCode;
    }

    public boolean isKidsApp() {
        // This is a plain substring test, so a package containing "kids" anywhere in its name
        // matches.
        return getPackageName().contains("kids");
    }

    public boolean isTabletDevice() {
        // True for the large and xlarge size classes, which sit at or above LARGE under the mask.
        boolean device_large = ((getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        if (device_large) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Only these densities qualify, so a large screen at an unlisted density such as
            // xxhigh still returns false.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            }
        }
        return false;
    }
}
