// Stand-in for a web view container of the Unity Ads SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, the insets pass through.
package com.unity3d.ads.adplayer;

public class AndroidWebViewContainer {
    public static androidx.core.view.WindowInsetsCompat b(AndroidWebViewContainer self, android.view.View view, androidx.core.view.WindowInsetsCompat insets) { return insets; }
}
