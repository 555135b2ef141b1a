package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.CoinListFragment

/**
 * WebViewContent composable that displays a WebView inside a Compose layout.
 *
 * @param webView The WebView instance to display.
 * @param modifier The Modifier to be applied to the AndroidView.
 * @param content Optional overlay composed after the WebView.
 */
@Composable
internal fun WebViewContent(
    webView: android.webkit.WebView,
    modifier: Modifier = Modifier,
    content: CoinListFragment? = null,
) {
    // The factory runs once when this node enters the composition. The WebView must have no parent
    // then, and the disposal below is what detaches it when this composable leaves.
    AndroidView(
        factory = { context ->
            context.createContainer(webView)
        },
        modifier = modifier,
    )

    // Nothing is composed here when content is null.
    content?.Content {}

    // Detach the WebView from its container when it leaves the composition.
    DisposableEffect(webView) {
        // Keyed on the WebView: passing a different instance disposes this effect and detaches the
        // old view before the new effect starts.
        WebViewDisposable(webView)
    }
}

/**
 * Prepares the WebView for display by setting its properties and wrapping it in a FrameLayout.
 */
private fun Context.createContainer(webView: android.webkit.WebView): FrameLayout {
    // Transparent background and visible.
    webView.setBackgroundColor(Color.TRANSPARENT)
    // Set visible on every wrap, so a WebView left hidden elsewhere still shows here.
    webView.visibility = View.VISIBLE

    // MATCH_PARENT makes the WebView fill the container, so the modifier alone decides its size.
    return FrameLayout(this).apply {
        addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
