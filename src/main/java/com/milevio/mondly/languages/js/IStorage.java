/*
 * Contract between the web app and the native store that keeps its strings, with Storage as one
 * implementation.
 */
package com.milevio.mondly.languages.js;

/**
 * The web app's key-value store, as the web's localStorage: getItem gives null for a missing key.
 */
public interface IStorage {
    void setItem(String key, String value);

    String getItem(String key);

    void removeItem(String key);
}
