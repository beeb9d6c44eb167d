package com.milevio.mondly.languages.cordova;

import android.content.res.AssetManager;
import android.net.Uri;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;

import java.io.IOException;

/**
 * Serves http and https requests for files that the app bundles under assets/www from the bundle.
 */
public class RequestCache {
    private static final String ASSETS_DIR = "www";

    private final CordovaWebView mWebView;
    private final AssetManager mAssets;

    public RequestCache(CordovaWebView webView, AssetManager assets) {
        mWebView = webView;
        mAssets = assets;
    }

    /**
     * Adds the plugin whose remapUri Cordova's resource API consults for each request.
     */
    public void createCachePlugin() {
        // Needs the web view's plugin manager to exist already, since it is fetched here and not
        // checked.
        mWebView.getPluginManager().addService(new PluginEntry("RequestCache", new CordovaPlugin() {
            @Override
            public Uri remapUri(Uri uri) {
                // null leaves the request unchanged
                if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                    return null;
                }
                String asset = ASSETS_DIR + uri.getPath();
                try {
                    // Opening and closing only tests that the asset exists, at the cost of one
                    // open per matching request.
                    mAssets.open(asset).close();
                } catch (IOException e) {
                    return null;
                }
                return Uri.parse("file:///android_asset/" + asset);
            }
        }));
    }
}
