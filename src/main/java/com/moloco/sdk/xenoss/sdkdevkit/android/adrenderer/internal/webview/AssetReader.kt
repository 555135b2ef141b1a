/*
 * Reads a whole file from the application's assets as one UTF-8 string, buffering the reader and
 * closing it once reading ends or throws.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context

/**
 * Internal implementation for reading files from application assets.
 */
internal class AssetReader(
    private val context: Context
) : AssetLoader {

    companion object {
        /**
         * 8 * 1024 = 8192 characters per buffered read.
         */
        private const val BUFFER_SIZE = 8 * 1024
    }

    override fun readAsset(fileName: String): String {
        return context.assets
            .open(fileName)
            .reader(Charsets.UTF_8)
            .buffered(BUFFER_SIZE)
            .use { it.readText() }
    }
}
