/*
 * Test helpers that start MainActivity and walk down from it: the Crosswalk engine view at the
 * content id, its Cordova web view, the platform WebView inside as a Robolectric shadow, and the
 * JsInterface registered under "android".
 */
package com.milevio.mondly.languages;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.milevio.mondly.languages.js.JsInterface;

import org.apache.cordova.CordovaWebView;
import org.crosswalk.engine.XWalkCordovaView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as its manifest does, and reaches the views that it shows. */
public final class TestApp {
    public static ActivityController<MainActivity> start() {
        // setup runs create, start, postCreate, resume and visible, so the page has loaded when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The activity's content view is the Crosswalk engine view, which Cordova gives id 100. */
    public static XWalkCordovaView engineView(MainActivity activity) {
        return (XWalkCordovaView) activity.findViewById(100);
    }

    public static CordovaWebView cordovaWebView(MainActivity activity) {
        return engineView(activity).getCordovaWebView();
    }

    public static ShadowWebView webView(MainActivity activity) {
        // The XWalkView here holds the platform WebView as its only child at index 0; the cast
        // fails with any other layout.
        return shadowOf((WebView) engineView(activity).getChildAt(0));
    }

    /** The "android" object that the web app calls. */
    public static JsInterface android(MainActivity activity) {
        return (JsInterface) webView(activity).getJavascriptInterface("android");
    }
}
