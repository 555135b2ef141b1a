package ad.bridge;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public interface WebViewBridgeCallbacks {
    void onViewMessage(JSONObject message, View view, Object object);
    void onViewMessageWithResult(JSONObject message, View view, JsonCallback callback, Object object);
    void onViewNotify(JSONObject message, View view, Object object);
    void onWebMessage(JSONObject message, WebView webview, Object object);
    void onWebMessageWithResult(JSONObject message, WebView webview, ResultCallback resultCallback, Object object);
    void onWebCallback(JSONObject message, WebView webview, JsonCallback callback, Object object);
    void onWebNotify(JSONObject message, WebView webview, Object object);
    void onWebEvent(JSONObject message, WebView webview, Object object);
}
