// Stand-in for Crosswalk's Cordova engine view: the stand-in XWalkView that Cordova shows.
package org.crosswalk.engine;

import android.content.Context;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.xwalk.core.XWalkView;

public class XWalkCordovaView extends XWalkView implements CordovaWebViewEngine.EngineView {
    private final XWalkWebViewEngine mEngine;

    public XWalkCordovaView(Context context, XWalkWebViewEngine engine) {
        super(context);
        mEngine = engine;
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return mEngine.getCordovaWebView();
    }
}
