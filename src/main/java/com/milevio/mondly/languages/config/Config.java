/*
 * Static helper for log tags: genLogTag("Main") returns "Languages.Main", and a null name gives
 * "Languages.null".
 */
package com.milevio.mondly.languages.config;

public class Config {
    private static final String LOG_TAG_PREFIX = "Languages.";

    /**
     * The log tag of a class: its simple name behind the app's prefix.
     */
    public static String genLogTag(String name) {
        return LOG_TAG_PREFIX + name;
    }
}
