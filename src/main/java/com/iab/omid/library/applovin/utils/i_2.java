/*
 * Thin instance wrapper over WebViewMessaging: one overload removes the named handler from a
 * WebView, and the other registers a handler under that name with the given string set.
 */
package com.iab.omid.library.applovin.utils;

import messaging.MessageHandler;
import messaging.WebViewMessaging;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String name) {
        WebViewMessaging.removeHandler(webView, name);
    }

    public void a(@NonNull WebView webView, @NonNull String name, @NonNull Set<String> set, @NonNull MessageHandler handler) {
        WebViewMessaging.addHandler(webView, name, set, handler);
    }
}
