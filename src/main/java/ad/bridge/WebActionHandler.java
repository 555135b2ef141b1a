/*
 * Turns web and view callbacks into named events on an AdEventBridge. Each callback supplies its
 * own channel string and calls reportEvent. reportEvent derives the event name from that channel
 * and calls AdEventBridge.loadAd with the reportEnabled flag and a four-slot list. The list holds
 * the JSON payload, the view, the callback or null, and the activity. Callbacks with no callback
 * parameter put null in the third slot, and those that take the host as an Object cast it to
 * Activity first.
 */
package ad.bridge;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.a0_2;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

import org.json.JSONObject;

public final class WebActionHandler extends StringUtils {
   public final AdEventBridge handler;
   /**
    * Passed unchanged as the reportEnabled argument of loadAd for every event this handler
    * reports.
    */
   public final boolean reportEnabled;

   public WebActionHandler(AdEventBridge handler, boolean reportEnabled) {
      super(5);
      this.handler = handler;
      this.reportEnabled = reportEnabled;
   }

   @Override
   public final void onViewAction(JSONObject params, View webView, JsonCallback callback, Activity context) {
      this.reportEvent(StringFog.decrypt("", ""), params, webView, callback, context);
   }

   @Override
   public final void onWebAction(JSONObject originalRequest, WebView designatedWebView, Activity originalWebView) {
      // This callback has no listener, so the third slot of the reported list is null.
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, null, originalWebView);
   }

   @Override
   public final void onWebActionWithTarget(JSONObject originalRequest, WebView designatedWebView, ResultCallback callback, Activity originalWebView) {
      // The ResultCallback fills the listener slot, so the consumer finds it at the same position
      // as a JsonCallback.
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, callback, originalWebView);
   }

   @Override
   public final void onWebBridge(JSONObject originalRequest, WebView designatedWebView, Activity originalWebView) {
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, null, originalWebView);
   }

   /**
    * The list order is fixed for every event (payload, view, listener, activity), so consumers can
    * read arguments by position whichever callback fired.
    */
   public final void reportEvent(String channel, JSONObject payload, View view, Object listener, Activity timeout) {
      String eventName = a0_2.n("", "", channel);
      // Arrays.asList keeps null entries, so the slots stay aligned when the listener is absent;
      // the fourth loadAd argument is always false.
      AdEventBridge.loadAd(this.handler, eventName, reportEnabled, false, Arrays.asList(payload, view, listener, timeout));
   }

   @Override
   public final void onWebFallback(JSONObject originalRequest, WebView designatedWebView, Activity originalWebView) {
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, null, originalWebView);
   }

   @Override
   public final void onViewActionWithHost(JSONObject params, View webView, JsonCallback callback, Object timeout) {
      // The Object host is cast to Activity, so a value of another type throws ClassCastException
      // before anything is reported, while null passes the cast.
      this.reportEvent(StringFog.decrypt("", ""), params, webView, callback, (Activity)timeout);
   }

   @Override
   public final void onViewBridge(JSONObject params, View webView, Activity context) {
      this.reportEvent(StringFog.decrypt("", ""), params, webView, null, context);
   }

   @Override
   public final void onWebActionWithHost(JSONObject originalRequest, WebView designatedWebView, ResultCallback callback, Object originalWebView) {
      // The host gets the same Activity cast as in onViewActionWithHost, and the ResultCallback
      // takes the listener slot.
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, callback, (Activity)originalWebView);
   }

   @Override
   public final void onWebViewTarget(JSONObject originalRequest, WebView designatedWebView, JsonCallback view, Object originalWebView) {
      // The JsonCallback fills the listener slot, and the Object host is cast to Activity before
      // reporting.
      this.reportEvent(StringFog.decrypt("", ""), originalRequest, designatedWebView, view, (Activity)originalWebView);
   }

   @Override
   public final void onViewFallback(JSONObject params, View webView, Activity context) {
      // This callback has no listener, so null fills that slot.
      this.reportEvent(StringFog.decrypt("", ""), params, webView, null, context);
   }

   @Override
   public final void onWebViewAction(JSONObject params, WebView webView, JsonCallback callback, Activity context) {
      // The WebView is reported in the view slot, where it is read as a plain View.
      this.reportEvent(StringFog.decrypt("", ""), params, webView, callback, context);
   }
}
