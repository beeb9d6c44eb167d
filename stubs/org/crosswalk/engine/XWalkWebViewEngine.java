// Stand-in for Crosswalk's Cordova web view engine: loads pages into the stand-in XWalkCordovaView
// and tells Cordova that each load started and finished; the rest does nothing.
package org.crosswalk.engine;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

public class XWalkWebViewEngine implements CordovaWebViewEngine {
    private final XWalkCordovaView mView;
    private CordovaWebView mParentWebView;
    private Client mClient;

    public XWalkWebViewEngine(Context context, CordovaPreferences preferences) {
        mView = new XWalkCordovaView(context, this);
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
                     CordovaResourceApi resourceApi, PluginManager pluginManager,
                     NativeToJsMessageQueue nativeToJsMessageQueue) {
        mParentWebView = parentWebView;
        mClient = client;
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return mParentWebView;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        // Null here, where Crosswalk's engine returns a cookie manager.
        return null;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        // Both client calls run at once around the load, unlike Crosswalk, which reports them as
        // the page actually starts and finishes; clearNavigationStack is ignored.
        mClient.onPageStarted(url);
        mView.loadUrl(url);
        mClient.onPageFinishedLoading(url);
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public String getUrl() {
        return mView.getUrl();
    }

    @Override
    public void clearCache() {
        mView.clearCache(true);
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void setPaused(boolean value) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
    }
}
