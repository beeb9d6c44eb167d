/*
 * Checks the RequestCache plugin through Cordova's resource API, which asks each plugin's remapUri
 * and keeps the URI when all return null.
 */
package com.milevio.mondly.languages.cordova;

import static com.milevio.mondly.languages.TestApp.cordovaWebView;
import static com.milevio.mondly.languages.TestApp.start;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.apache.cordova.CordovaResourceApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestCacheTest {

    @Test
    public void bundledFilesAreServedFromAssets() {
        CordovaResourceApi api = cordovaWebView(start().get()).getResourceApi();

        // Any host maps into assets: only the path index.html decides.
        assertEquals(Uri.parse("file:///android_asset/www/index.html"),
                api.remapUri(Uri.parse("https://any.host/index.html")));
        Uri missing = Uri.parse("https://any.host/missing.png");
        // A missing asset and a file URL both come back unchanged, because the plugin returns null
        // for them.
        assertEquals(missing, api.remapUri(missing));
        Uri local = Uri.parse("file:///android_asset/www/index.html");
        assertEquals(local, api.remapUri(local));
    }
}
