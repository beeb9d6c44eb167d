/*
 * Gives the app a lasting installation id and the device's time zone id. The supplier reads or
 * makes the id only when called; the first call stores a random UUID, and every later call, even
 * after a restart, returns that string.
 */
package com.milevio.mondlyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * This installation of the app: its id, made on first use and kept in the app's private storage.
 */
public class ParseInstallation {
    private static final String PREFS_NAME = "installation";
    private static final String INSTALLATION_ID_KEY = "installation_id";

    private final SharedPreferences mPrefs;

    public ParseInstallation(Activity activity) {
        mPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Supplier<String> installationId() {
        return () -> {
            // Locking on the class stops two suppliers from each making a different id on first
            // use.
            synchronized (ParseInstallation.class) {
                String id = mPrefs.getString(INSTALLATION_ID_KEY, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    // commit writes synchronously, so the id is on disk before it is returned.
                    mPrefs.edit().putString(INSTALLATION_ID_KEY, id).commit();
                }
                return id;
            }
        };
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}
