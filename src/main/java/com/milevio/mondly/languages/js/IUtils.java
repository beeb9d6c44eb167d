/*
 * Read-only facts about the installed package, each answered by a single call.
 */
package com.milevio.mondly.languages.js;

/**
 * What the web app may read of the installed app.
 */
public interface IUtils {
    String getPackageName();

    String getAppName();

    String getVersionName();

    int getVersionCode();
}
