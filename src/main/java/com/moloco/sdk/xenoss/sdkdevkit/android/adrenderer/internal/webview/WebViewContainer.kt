package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Internal helper to wrap a WebView in a FrameLayout.
 */
internal class WebViewContainer {

    /**
     * Wraps a WebView in a FrameLayout container.
     *
     * Configures the WebView with transparent background and sets up layout parameters
     * to fill the container.
     *
     * @param context The context for creating the FrameLayout.
     * @param webView The WebView to wrap.
     * @return A FrameLayout containing the WebView.
     */
    fun wrapInLayout(context: Context, webView: WebView): FrameLayout {
        // Remove from previous parent if needed
        (webView.parent as? ViewGroup)?.removeView(webView)

        // Configure WebView for display
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Set visible on every wrap, so a WebView left hidden elsewhere still shows here.
        webView.visibility = WebView.VISIBLE

        // Wrap in layout
        return FrameLayout(context).apply {
            // addView throws if the WebView still has a parent, and the removal above prevents
            // that. The same WebView can therefore be rewrapped repeatedly.
            addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }
}
