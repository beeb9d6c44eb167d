/*
 * Backs IStorage with SharedPreferences, whose apply updates memory at once and writes to disk
 * later, so getItem right after setItem already sees the value.
 */
package com.milevio.mondly.languages.js;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Keeps the web app's items in the activity's own preferences, which MondlyUtils reads too, so
 * they outlive the activity.
 */
public class Storage implements IStorage {
    private final SharedPreferences mPrefs;

    public Storage(Activity activity) {
        // getPreferences names its file after the activity's class, so each start of the same
        // activity shares one store.
        mPrefs = activity.getPreferences(Activity.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    @Override
    public String getItem(String key) {
        return mPrefs.getString(key, null);
    }

    @Override
    public void removeItem(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
