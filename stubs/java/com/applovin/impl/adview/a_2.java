// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;
import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void a(a_2 self, MotionEvent event) {}

    public static void s(a_2 self, WebView webView) {}

    public static void o(a_2 self, AppLovinAd ad) {}

    public static void n(a_2 self, String first, String second) {}
}
