// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import android.webkit.WebView;

public class p8_2 {
    public static void b(WebView webView, String value, u4_2 task) {}
}
