/*
 * Drives the MondlyUtils Cordova plugin through execute and catches each reply with Recorder, a
 * CallbackContext whose first PluginResult completes a future. It covers locale price formatting
 * and its errors, the installation id and time zone, AdWords conversion reports read back from the
 * log, the analytics totals written when the activity is destroyed, and unknown actions. Each test
 * starts its own activity, and the persistence tests restart it to prove values come from storage.
 */
package com.milevio.mondlyUtils;

import static com.milevio.mondly.languages.TestApp.android;
import static com.milevio.mondly.languages.TestApp.cordovaWebView;
import static com.milevio.mondly.languages.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.milevio.mondly.languages.MainActivity;
import com.milevio.mondly.languages.js.JsInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MondlyUtilsTest {

    /** Records the first result that the plugin sends, as Cordova's bridge would pass it on. */
    static class Recorder extends CallbackContext {
        /**
         * Only the first result counts: complete ignores later ones, so a callback that is kept
         * open still yields one value.
         */
        final CompletableFuture<PluginResult> result = new CompletableFuture<>();

        Recorder() {
            // A null web view is enough, because sendPluginResult is overridden and never forwards
            // anything.
            super("callback", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result.complete(pluginResult);
        }

        PluginResult await() throws Exception {
            // The wait allows the plugin to reply from another thread; no reply within ten seconds
            // fails the test with a TimeoutException.
            return result.get(10, TimeUnit.SECONDS);
        }
    }

    private static MondlyUtils plugin(MainActivity activity) {
        // Looked up by its service name in the plugin manager of the started activity.
        return (MondlyUtils) cordovaWebView(activity).getPluginManager().getPlugin("MondlyUtils");
    }

    private static PluginResult run(MondlyUtils plugin, String action, String args) throws Exception {
        Recorder recorder = new Recorder();
        // true only says the action was handled; the reply may come later, hence await.
        assertTrue(plugin.execute(action, new JSONArray(args), recorder));
        return recorder.await();
    }

    @Test
    public void localePriceIsFormattedForTheLocale() throws Exception {
        MondlyUtils plugin = plugin(start().get());

        PluginResult german = run(plugin, "getLocalePrice", "[\"EUR\",\"de\",9.99]");
        assertEquals(PluginResult.Status.OK.ordinal(), german.getStatus());
        // German puts the symbol after the amount with a no-break space and uses a decimal comma.
        assertEquals("9,99\u00a0€", new JSONObject(german.getMessage()).getString("value"));

        PluginResult byDefault = run(plugin, "getLocalePrice", "[\"EUR\",\"\",9.99]");
        // An empty language code still yields a price, here with the symbol first and a decimal
        // point.
        assertEquals("€9.99", new JSONObject(byDefault.getMessage()).getString("value"));
    }

    @Test
    public void localePriceRejectsBadInput() throws Exception {
        MondlyUtils plugin = plugin(start().get());

        PluginResult unknown = run(plugin, "getLocalePrice", "[\"XYZ\",\"de\",9.99]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.getStatus());
        // An unknown currency is reported as ERROR with FORMAT_ERROR as the message rather than
        // thrown.
        assertEquals(String.valueOf(MondlyUtils.FORMAT_ERROR), unknown.getMessage());

        // With the language and amount missing, reading the arguments throws JSONException out of
        // execute itself, so no reply is sent.
        assertThrows(JSONException.class,
                () -> plugin.execute("getLocalePrice", new JSONArray("[\"EUR\"]"), new Recorder()));
    }

    private static JSONObject installation(MainActivity activity) throws Exception {
        return new JSONObject(run(plugin(activity), "getInstallation", "[]").getMessage());
    }

    @Test
    public void installationIdIsKeptAcrossStarts() throws Exception {
        ActivityController<MainActivity> first = start();
        JSONObject installation = installation(first.get());
        String id = installation.getString("installation_id");
        // Fails the test unless the id parses as a UUID.
        UUID.fromString(id);
        assertEquals(TimeZone.getDefault().getID(), installation.getString("time_zone"));
        // A second call in the same activity and one after a restart both return the first id.
        assertEquals(id, installation(first.get()).getString("installation_id"));
        first.pause().stop().destroy();

        assertEquals(id, installation(start().get()).getString("installation_id"));
    }

    @Test
    public void conversionReportUsesTheTypesResources() throws Exception {
        MondlyUtils plugin = plugin(start().get());

        assertEquals(PluginResult.Status.OK.ordinal(), run(plugin, "sendAdwordsConversionReport", "[\"purchase\"]").getStatus());
        run(plugin, "sendAdwordsConversionReport", "[\"signup\"]");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AdWordsConversionReporter.TAG);
        // The purchase type resolves to its own label and a value of 1.00, while signup's label
        // and value come out empty.
        assertEquals("conversion id: 000000000 label: purchase-label value: 1.00", logs.get(0).msg);
        assertEquals("conversion id: 000000000 label:  value: ", logs.get(1).msg);
    }

    @Test
    public void destroyAddsSessionTimeToStoredAnalytics() throws Exception {
        ActivityController<MainActivity> controller = start();
        Recorder channel = new Recorder();
        // onDestroy only keeps the channel; the reply comes when the activity is destroyed, as the
        // isDone check confirms.
        assertTrue(plugin(controller.get()).execute("onDestroy", new JSONArray(), channel));
        JsInterface js = android(controller.get());
        long now = System.currentTimeMillis() / 1000;
        // The last event was 90 seconds ago, with 10 session seconds and 100 installation seconds
        // stored.
        js.setItem("session_analytics", "{\"sessionTimeSpent\":10,\"lastEventAt\":" + (now - 90) + "}");
        js.setItem("installation_analytics", "{\"installationTimeSpent\":100}");
        assertFalse(channel.result.isDone());

        controller.pause().stop().destroy();

        PluginResult result = channel.await();
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        // keepCallback stays true so the same channel can receive further replies.
        assertTrue(result.getKeepCallback());
        JSONObject session = new JSONObject(js.getItem("session_analytics"));
        JSONObject installation = new JSONObject(js.getItem("installation_analytics"));
        // Destroy adds the 90 seconds since lastEventAt: session 10 + 90 = 100 and installation
        // 100 + 90 = 190, written into both items; a delta of 1 allows for a clock tick.
        assertEquals(100, session.getLong("sessionTimeSpent"), 1);
        assertEquals(190, session.getLong("installationTimeSpent"), 1);
        assertEquals(190, installation.getLong("installationTimeSpent"), 1);
        // With no session number stored, installationSessionNumber becomes 1.
        assertEquals(1, session.getLong("installationSessionNumber"));
        // sessionClosedAt is in seconds, like lastEventAt.
        assertEquals(now, session.getLong("sessionClosedAt"), 1);
    }

    @Test
    public void destroyWithNothingStoredStoresNothing() throws Exception {
        ActivityController<MainActivity> controller = start();
        Recorder channel = new Recorder();
        plugin(controller.get()).execute("onDestroy", new JSONArray(), channel);
        JsInterface js = android(controller.get());

        controller.pause().stop().destroy();

        // With neither item stored, destroy still replies OK but writes nothing.
        assertEquals(PluginResult.Status.OK.ordinal(), channel.await().getStatus());
        assertNull(js.getItem("session_analytics"));
        assertNull(js.getItem("installation_analytics"));
    }

    @Test
    public void unknownActionIsNotHandled() throws Exception {
        // Unknown actions return false, which Cordova reports to the page as an invalid action.
        assertFalse(plugin(start().get()).execute("unknown", new JSONArray(), new Recorder()));
    }
}
