// Stand-in for an internal interface of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: receives a web view's bridge messages and its page load.
package ad.bridge;

public interface BridgeListener {
    void onMessage(android.webkit.WebView webView, String message);

    void onPageLoaded(android.webkit.WebView webView);
}
