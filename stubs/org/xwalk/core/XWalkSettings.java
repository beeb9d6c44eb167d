// Stand-in for Crosswalk's XWalkSettings: the settings of the WebView inside a stand-in XWalkView.
package org.xwalk.core;

import android.webkit.WebSettings;

public class XWalkSettings {
    private final WebSettings mSettings;

    XWalkSettings(WebSettings settings) {
        mSettings = settings;
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        mSettings.setUserAgentString(userAgent);
    }
}
