// Stand-in for a web view of the Unity Ads SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, the insets pass through.
package com.unity3d.services.core.webview;

public class WebView {
    public static androidx.core.view.WindowInsetsCompat a(WebView self, android.view.View view, androidx.core.view.WindowInsetsCompat insets) { return insets; }
}
