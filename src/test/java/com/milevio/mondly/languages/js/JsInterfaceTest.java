/*
 * Tests the "android" bridge: its items outlive a destroyed activity, removed and unknown keys
 * give null, and package, name and version come from the manifest.
 */
package com.milevio.mondly.languages.js;

import static com.milevio.mondly.languages.TestApp.android;
import static com.milevio.mondly.languages.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milevio.mondly.languages.MainActivity;
import com.milevio.mondly.languages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {

    @Test
    public void storageKeepsItemsAcrossStarts() {
        ActivityController<MainActivity> first = start();
        JsInterface js = android(first.get());
        js.setItem("lang", "es");
        js.setItem("level", "2");
        assertEquals("es", js.getItem("lang"));
        // Destroying the first activity shows the items live in preferences rather than in the
        // JsInterface instance.
        first.pause().stop().destroy();

        // The new activity gets a fresh JsInterface that reads the same store.
        js = android(start().get());
        assertEquals("es", js.getItem("lang"));
        assertEquals("2", js.getItem("level"));

        js.removeItem("lang");
        assertNull(js.getItem("lang"));
        // A key that was never set gives null, not an empty string.
        assertNull(js.getItem("never-set"));
    }

    @Test
    public void appInfoComesFromManifest() {
        MainActivity activity = start().get();
        JsInterface js = android(activity);

        // Package, version name 6.3.4 and code 2054 are the values the test build's manifest
        // declares.
        assertEquals("com.milevio.italk.es", js.getPackageName());
        assertEquals(activity.getString(R.string.app_name), js.getAppName());
        assertEquals("6.3.4", js.getVersionName());
        assertEquals(2054, js.getVersionCode());
    }
}
