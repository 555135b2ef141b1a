/*
 * A WebView that, in both constructors, accepts third-party cookies for itself and enables
 * JavaScript, DOM storage and media playback without a user gesture. Instances built in code and
 * instances inflated from XML end up with the same settings.
 */
package com.hs.steps;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
