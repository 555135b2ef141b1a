package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

/**
 * A class that implements DisposableEffectResult to clean up a WebView from its parent view
 * when the composable hosting the WebView is no longer part of the layout.
 *
 * @property view The WebView instance that needs to be removed from its parent on disposal.
 */
internal class WebViewDisposable(
    private val view: WebView
) : DisposableEffectResult {
    /**
     * Does nothing when the view is already detached or its parent is not a ViewGroup. Detaching
     * lets the same WebView be added to a new container later.
     */
    override fun dispose() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
