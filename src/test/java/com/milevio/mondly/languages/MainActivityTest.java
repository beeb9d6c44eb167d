/*
 * Robolectric tests that start MainActivity through TestApp and check what it sets up: the
 * application singleton and its analytics fields, the launch page, portrait orientation, the user
 * agent and JS bridge, the cache clear once per version code, and tablet detection by screen size
 * and density.
 */
package com.milevio.mondly.languages;

import static com.milevio.mondly.languages.TestApp.start;
import static com.milevio.mondly.languages.TestApp.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsLaunchPageInPortrait() {
        MainActivity activity = start().get();

        // The activity's application must be the MondlyApplication singleton, with its static
        // analytics and tracker fields set by the time setup returns.
        assertSame(activity.getApplication(), MondlyApplication.get());
        assertNotNull(MondlyApplication.analytics);
        assertNotNull(MondlyApplication.tracker);
        // The launch page comes from the bundled assets, not from a server.
        assertEquals("file:///android_asset/www/index.html", webView(activity).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void webViewIdentifiesApp() {
        MainActivity activity = start().get();

        String defaultAgent = new WebView(activity).getSettings().getUserAgentString();
        // The expected agent is the platform default plus the package name and a resource suffix,
        // so the app appends to the agent rather than replacing it.
        assertEquals(defaultAgent + " PackageName/com.milevio.italk.es " + activity.getString(R.string.user_agent_suffix),
                TestApp.engineView(activity).getUserAgentString());
        assertNotNull(TestApp.android(activity));
    }

    @Test
    public void cacheIsClearedOncePerVersion() {
        // The first start finds no stored version code and clears the cache; the second finds the
        // current one stored and skips the clear.
        assertTrue(webView(start().get()).wasClearCacheCalled());

        MainActivity second = start().get();
        assertFalse(webView(second).wasClearCacheCalled());

        // Storing 2053, one below the manifest's 2054 that JsInterfaceTest checks, makes the next
        // start treat the version as changed and clear again.
        second.getPreferences(Context.MODE_PRIVATE).edit().putInt("appVersionCode", 2053).commit();
        assertTrue(webView(start().get()).wasClearCacheCalled());
    }

    @Test
    @Config(qualifiers = "large-mdpi")
    public void largeMediumDensityScreenIsTablet() {
        MainActivity activity = start().get();
        assertTrue(activity.isTabletDevice());
        assertFalse(activity.isKidsApp());
    }

    @Test
    @Config(qualifiers = "normal-hdpi")
    public void normalScreenIsNoTablet() {
        assertFalse(start().get().isTabletDevice());
    }

    @Test
    @Config(qualifiers = "large-xxhdpi")
    public void largeScreenOfUnlistedDensityIsNoTablet() {
        assertFalse(start().get().isTabletDevice());
    }
}
