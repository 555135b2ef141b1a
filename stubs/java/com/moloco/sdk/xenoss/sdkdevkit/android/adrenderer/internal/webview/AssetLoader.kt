// Stand-in for the Moloco SDK's internal asset reader interface (not served here), under the name
// the first commit implements: the one member its implementation overrides.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

internal interface AssetLoader {
    fun readAsset(fileName: String): String
}
