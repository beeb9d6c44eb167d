// Stand-in for Crosswalk's XWalkView, a web runtime that can't be had here: a FrameLayout holding
// the platform's WebView, to which each call is handed on.
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {
    private final WebView mWebView;

    public XWalkView(Context context) {
        super(context);
        mWebView = new WebView(context);
        addView(mWebView);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(mWebView.getSettings());
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }
}
