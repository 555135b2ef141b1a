package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.util.Base64

/**
 * Internal implementation for encoding strings to Base64.
 */
internal class Base64Encoder : AdLoadResult {
    override fun encodeBase64(content: String): String {
        // Common leading indentation is stripped before the UTF-8 bytes are encoded, and trailing
        // '=' padding is omitted.
        return Base64.encodeToString(content.trimIndent().toByteArray(), Base64.NO_PADDING)
    }
}
