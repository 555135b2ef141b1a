/*
 * Sends each WebView bridge event to two PrimaryWebViewListener instances. The primary handler
 * runs synchronously on the calling thread. The same arguments are then wrapped in a task and
 * posted through MainThreadDispatcher for the secondary handler. Callback-style events use
 * WebViewCallbackTask, plain events use WebViewActivityTask, and error and failure events use
 * WebViewErrorTask. Each method passes its own integer to its task type; for example, onMessage,
 * onRequest and onUpdate pass 0, 1 and 2 to WebViewActivityTask. The secondary task is created
 * only after the primary call returns, so it can never run before the primary handler finishes.
 */
package ad.bridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public final class DualWebViewDispatcher extends StringUtils {
    public final PrimaryWebViewListener primaryHandler;
    public final PrimaryWebViewListener secondaryHandler;

    public DualWebViewDispatcher(PrimaryWebViewListener primaryHandler, PrimaryWebViewListener secondaryHandler) {
        super(14);
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
    }

    @Override
    public final void onCallbackMessage(JSONObject jSONObject, WebView webView, JsonCallback jsonCallback, Activity activity) {
        // If the primary handler throws, the secondary task is never posted for this event.
        this.primaryHandler.onCallbackMessage(jSONObject, webView, jsonCallback, activity);
        MainThreadDispatcher.post(new WebViewCallbackTask(this.secondaryHandler, jSONObject, webView, jsonCallback, activity, 0));
    }

    @Override
    public final void onCallbackRequest(JSONObject jSONObject, WebView webView, JsonCallback jsonCallback, Activity activity) {
        this.primaryHandler.onCallbackRequest(jSONObject, webView, jsonCallback, activity);
        MainThreadDispatcher.post(new WebViewCallbackTask(this.secondaryHandler, jSONObject, webView, jsonCallback, activity, 1));
    }

    @Override
    public final void onMessage(JSONObject jSONObject, WebView webView, Activity activity) {
        this.primaryHandler.onMessage(jSONObject, webView, activity);
        MainThreadDispatcher.post(new WebViewActivityTask(this.secondaryHandler, jSONObject, webView, activity, 0));
    }

    @Override
    public final void onRequest(JSONObject jSONObject, WebView webView, Activity activity) {
        this.primaryHandler.onRequest(jSONObject, webView, activity);
        MainThreadDispatcher.post(new WebViewActivityTask(this.secondaryHandler, jSONObject, webView, activity, 1));
    }

    @Override
    public final void onUpdate(JSONObject jSONObject, WebView webView, Activity activity) {
        this.primaryHandler.onUpdate(jSONObject, webView, activity);
        MainThreadDispatcher.post(new WebViewActivityTask(this.secondaryHandler, jSONObject, webView, activity, 2));
    }

    @Override
    public final void onError(JSONObject jSONObject, WebView webView, Activity activity) {
        this.primaryHandler.onError(jSONObject, webView, activity);
        // Error and failure events share WebViewErrorTask and are told apart by the codes 0 and 1.
        MainThreadDispatcher.post(new WebViewErrorTask(this.secondaryHandler, jSONObject, webView, activity, 0));
    }

    @Override
    public final void onResultRequest(JSONObject jSONObject, WebView webView, ResultCallback resultCallback, Activity activity) {
        this.primaryHandler.onResultRequest(jSONObject, webView, resultCallback, activity);
        // Reuses WebViewCallbackTask with code 6, carrying the ResultCallback in the callback
        // position.
        MainThreadDispatcher.post(new WebViewCallbackTask(this.secondaryHandler, jSONObject, webView, resultCallback, activity, 6));
    }

    @Override
    public final void onFailure(JSONObject jSONObject, WebView webView, Activity activity) {
        this.primaryHandler.onFailure(jSONObject, webView, activity);
        MainThreadDispatcher.post(new WebViewErrorTask(this.secondaryHandler, jSONObject, webView, activity, 1));
    }
}
