// Stand-in for a Moloco renderer's overlay content (ad SDK code, not served here; WebViewKt names it CoinListFragment): called members only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

interface CoinListFragment {
    fun Content(content: () -> Unit)
}
