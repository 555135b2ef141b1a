// Stand-in for androidx.webkit's web-message listener calls (not linked here; the OMID utils/i_2 copies name it messaging.WebViewMessaging): no message channel, so adding and removing do nothing.
package messaging;

import android.webkit.WebView;

import java.util.Set;

public final class WebViewMessaging {
    public static void addHandler(WebView webView, String name, Set<String> allowedOrigins, MessageHandler handler) {
    }

    public static void removeHandler(WebView webView, String name) {
    }
}
