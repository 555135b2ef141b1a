/*
 * WebView client whose mode 0 loads each requested URL in the same WebView and reports it handled.
 * Other modes use the default handling.
 */
package app.steps.ui

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideClient(
    private val mode: Int
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when (mode) {
            0 -> {
                view.loadUrl(url)
                true
            }
            else -> {
                super.shouldOverrideUrlLoading(view, url)
            }
        }
    }
}
