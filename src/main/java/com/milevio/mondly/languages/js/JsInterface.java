/*
 * Bridge object whose annotated methods page scripts call directly: the key-value methods log the
 * call and pass it to the injected IStorage, and the rest return app identity values. Package
 * name, app name and version are read once in the constructor and never refreshed, so an instance
 * keeps reporting the values from its creation.
 */
package com.milevio.mondly.languages.js;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.milevio.mondly.languages.R;
import com.milevio.mondly.languages.config.Config;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class JsInterface implements IStorage, IUtils {

    private static final String TAG = Config.genLogTag(JsInterface.class.getSimpleName());

    private final String mPackageName;
    private final String mAppName;
    private int mVersionCode;
    private String mVersionName;
    private final IStorage mStorage;
    private final XWalkView mWebView;

    public JsInterface(Activity activity, XWalkView webview, IStorage storage) {
        mPackageName = activity.getPackageName();
        mAppName = activity.getString(R.string.app_name);

        // get version name and code of the application
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // If the lookup fails, the version name stays null and the code stays 0, and those are
            // what scripts receive.
            mVersionName = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Version name not found.");
        }

        mWebView = webview;
        mStorage = storage;
    }

    @Override
    @JavascriptInterface
    public void setItem(String key, String value) {
        Log.d(TAG, "setItem key:" + key + " value:" + value);
        mStorage.setItem(key, value);
    }

    @Override
    @JavascriptInterface
    public String getItem(String key) {
        Log.d(TAG, "getItem key:" + key);
        return mStorage.getItem(key);
    }

    @Override
    @JavascriptInterface
    public void removeItem(String key) {
        Log.d(TAG, "removeItem key:" + key);
        mStorage.removeItem(key);
    }

    @Override
    @JavascriptInterface
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    @JavascriptInterface
    public String getAppName() {
        return mAppName;
    }

    @Override
    @JavascriptInterface
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    @JavascriptInterface
    public int getVersionCode() {
        return mVersionCode;
    }
}
