/*
 * Cordova plugin that answers four actions sent from page scripts: locale price formatting,
 * installation details, ad conversion reports, and a channel the page registers to hear about
 * shutdown. The first three do their work on Cordova's thread pool and reply through the callback
 * context; the fourth only stores its callback. When the plugin is destroyed, it signals that
 * stored callback. It also folds the time since the last recorded event into session and
 * installation totals, which are kept as JSON in the activity's private preferences.
 */
package com.milevio.mondlyUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MondlyUtils extends CordovaPlugin {
    public static final String TAG = "MondlyUtils";
    public static final String ACTION_GET_LOCALE_PRICE = "getLocalePrice";
    public static final String ACTION_GET_INSTALLATION = "getInstallation";
    public static final String ACTION_ADWORDS_CONVERSION_REPORT = "sendAdwordsConversionReport";
    public static final String ACTION_ON_DESTROY = "onDestroy";

    /**
     * These numeric codes go to callbackContext.error: FORMAT_ERROR when input or configuration
     * cannot be used, and RESPONSE_ERROR when the reply object cannot be built.
     */
    public static final int FORMAT_ERROR = 1;
    public static final int RESPONSE_ERROR = 2;
    public static final int GENERAL_ERROR = -1;

    /**
     * The callback is held across calls so onDestroy can notify the page; a later registration
     * replaces the earlier one.
     */
    private CallbackContext onDestroyChannel = null;

    // save collected application analytics
    private final String sessionAnalyticsKey = "session_analytics";
    private final String installationAnalyticsKey = "installation_analytics";


    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) throws JSONException {

        boolean handled = false;

        // Arguments are positional: getLocalePrice expects [currency code, locale, price], for
        // example ["EUR", "de", 9.99].
        if (action.equals(ACTION_GET_LOCALE_PRICE)) {
            final String code = data.getString(0);
            final String locale = data.getString(1);
            final double price = data.getDouble(2);

            this.getLocalePrice(code, locale, price, callbackContext);
            handled = true;
        }
        else if (action.equals(ACTION_GET_INSTALLATION)) {
            getInstallation(callbackContext);
            handled = true;
        }
        else if (action.equals(ACTION_ADWORDS_CONVERSION_REPORT)) {
            final String type = data.getString(0);
            sendAdwordsConversionReport(type, callbackContext);
            handled = true;
        }
        else if (action.equals(ACTION_ON_DESTROY)) {
            onDestroyChannel = callbackContext;
            handled = true;
        }

        // Returning false for an unrecognised action lets Cordova report it to the caller as an
        // invalid action.
        return handled;
    }

    @Override
    public void onDestroy() {

        if (onDestroyChannel != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
            // Keeping the callback leaves the page's handler registered after this result.
            pluginResult.setKeepCallback(true);
            onDestroyChannel.sendPluginResult(pluginResult);

            SharedPreferences sharedPrefs = cordova.getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            String sessionAnalytics = sharedPrefs.getString(sessionAnalyticsKey, "");
            String installationAnalytics = sharedPrefs.getString(installationAnalyticsKey, "");

            try {
                // If either stored string is not valid JSON, the catch below skips the whole
                // update and neither preference changes.
                JSONObject sessionObj = new JSONObject(sessionAnalytics);
                JSONObject installationObj = new JSONObject(installationAnalytics);

                long sessionTimeSpent = sessionObj.optLong("sessionTimeSpent", 0);
                long lastEventAt = sessionObj.optLong("lastEventAt", 0);

                // Milliseconds are converted to whole seconds before lastEventAt is subtracted.
                long now = System.currentTimeMillis() / 1000;
                // Elapsed time counts only when an event was recorded and lies in the past:
                // lastEventAt 1000 with now 1300 adds 300, while 0 or a future value adds nothing.
                long diff = (lastEventAt != 0 && now - lastEventAt > 0) ? (now - lastEventAt) : 0;

                // update session time
                sessionObj.put("sessionTimeSpent", sessionTimeSpent + diff);
                sessionObj.put("sessionClosedAt", now);

                // update installation time
                long installationTimeSpent = installationObj.optLong("installationTimeSpent", 0);
                installationObj.put("installationTimeSpent", installationTimeSpent + diff);
                // The same new total goes into both objects, so the session record carries a copy
                // of the installation total.
                sessionObj.put("installationTimeSpent", installationTimeSpent + diff);

                // The count defaults to 1 when the installation record has none; it is copied
                // here, not incremented.
                long installationSessionNumber = installationObj.optLong("installationSessionNumber", 1);
                sessionObj.put("installationSessionNumber", installationSessionNumber);

                editor.putString(sessionAnalyticsKey, sessionObj.toString());
                editor.putString(installationAnalyticsKey, installationObj.toString());
                // commit writes synchronously, so the totals are stored before super.onDestroy
                // runs.
                editor.commit();
            }
            catch (JSONException je) {

            }
        }

        super.onDestroy();
    }

    private void getLocalePrice(final String code, final String locale, final double price, final CallbackContext callbackContext) {
        // Formatting runs off the calling thread, and the reply reaches the page through
        // callbackContext.
        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    // Currency.getInstance throws IllegalArgumentException for a code that is not
                    // an ISO 4217 currency and NullPointerException for null; both are answered
                    // with FORMAT_ERROR below.
                    Currency currency = Currency.getInstance(code);
                    NumberFormat fmt;

                    if (locale.isEmpty())
                        fmt = NumberFormat.getCurrencyInstance();
                    else
                        fmt = NumberFormat.getCurrencyInstance(new Locale(locale));

                    fmt.setCurrency(currency);
                    JSONObject responseData = new JSONObject();

                    try {
                        // With "EUR", "de" and 9.99, the value follows German conventions, for
                        // example "9,99 €".
                        responseData.put("value", fmt.format(price));
                    }
                    catch (JSONException je) {
                        Log.e(TAG, je.getMessage());
                        callbackContext.error(RESPONSE_ERROR);
                    }

                    callbackContext.success(responseData);
                }
                catch (NullPointerException npe) {
                   Log.e(TAG, npe.getMessage());
                   callbackContext.error(FORMAT_ERROR);
                }
                catch (IllegalArgumentException iae) {
                    Log.e(TAG, iae.getMessage());
                    callbackContext.error(FORMAT_ERROR);
                }
                catch(UnsupportedOperationException usoe) {
                    Log.e(TAG, usoe.getMessage());
                    callbackContext.error(FORMAT_ERROR);
                }
            }
        });
    }

    private void getInstallation(final CallbackContext callbackContext) {
        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                ParseInstallation installation = new ParseInstallation(cordova.getActivity());
                JSONObject responseData = new JSONObject();

                try {
                    // The reply carries two fields, installation_id and time_zone, both taken from
                    // the ParseInstallation built on the activity.
                    responseData.put("installation_id", installation.installationId().get());
                    responseData.put("time_zone", installation.getTimezone());
                } catch (JSONException je) {
                    Log.e(TAG, je.getMessage());
                    callbackContext.error(RESPONSE_ERROR);
                }

                callbackContext.success(responseData);
            }
        });
    }

    private void sendAdwordsConversionReport(final String type, final CallbackContext callbackContext) {
        cordova.getThreadPool().execute(new Runnable() {
            public void run() {
                int appResId = cordova.getActivity().getResources().getIdentifier("adwords_conversion_id", "string", cordova.getActivity().getPackageName());
                String conversion_id = cordova.getActivity().getString(appResId);

                String tracking_label = "";
                String tracking_value = "";

                // Label and value come from string resources named after the type: type "purchase"
                // looks up adwords_purchase_label and adwords_purchase_value. A missing resource
                // yields id 0 and leaves the empty string in place.
                int labelId = cordova.getActivity().getResources().getIdentifier("adwords_" + type + "_label", "string", cordova.getActivity().getPackageName());
                if ( labelId != 0 )
                    tracking_label = cordova.getActivity().getString(labelId);

                int valueId = cordova.getActivity().getResources().getIdentifier("adwords_" + type + "_value", "string", cordova.getActivity().getPackageName());
                if ( valueId != 0 )
                    tracking_value = cordova.getActivity().getString(valueId);

                try {
                    AdWordsConversionReporter.reportWithConversionId(cordova.getActivity().getApplicationContext(), conversion_id, tracking_label, tracking_value, true);
                }
                catch (Exception e) {
                    callbackContext.error(FORMAT_ERROR);
                }

                callbackContext.success();
            }
        });
    }
}
