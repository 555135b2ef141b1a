/*
 * Reads an image from a content URI, decodes it once, shrinks it so its long side is at most 1920
 * px, and re-encodes it as JPEG in memory. A second pass at quality 65 runs only when the first
 * pass at 85 comes out above 1 MiB. The result is an ImageInfo holding the JPEG bytes and the
 * post-scaling size, or null if the stream cannot be opened, decoding fails, or any exception is
 * thrown.
 */
package app.reward3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.scale
import app.steps.ui.SplashBinding
import com.android.log.LogManager
import java.io.ByteArrayOutputStream

class ImageInfoLoader(private val state: SplashBinding, private val uri: Uri) {
    suspend fun load(): ImageInfo? {
        val context = state.context
        return try {
            // A null stream returns null without logging anything.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // 1. 先读取原始字节（仍然需要用来解码，不省这一步）
            val rawBytes = input.use { it.readBytes() }

            // 2. 解码原图（只解码一次！）
            var bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
                ?: return null

            // 3. 如果太大，缩放（在内存里缩放，不写临时文件）
            val maxSizePx = 1920 // 长边最大像素
            if (bitmap.width > maxSizePx || bitmap.height > maxSizePx) {
                // The longer side sets the factor. For example, 4000x3000 gives 1920/4000 = 0.48,
                // which yields 1920x1440.
                val scale = maxSizePx.toFloat() / maxOf(bitmap.width, bitmap.height)
                val newWidth = (bitmap.width * scale).toInt()
                val newHeight = (bitmap.height * scale).toInt()
                val scaled = bitmap.scale(newWidth, newHeight, filter = true)
                // scale can return the same instance when the size is unchanged. Recycling it in
                // that case would destroy the bitmap that is still in use.
                if (scaled != bitmap) bitmap.recycle()
                bitmap = scaled
            }

            // 4. 在内存里压缩为 JPEG
            val outputStream = ByteArrayOutputStream()
            val compressFormat = Bitmap.CompressFormat.JPEG
            val initialQuality = 85  // 第一档压缩质量

            bitmap.compress(compressFormat, initialQuality, outputStream)

            // 5. 如果压缩后仍然 > 1MB，再降一档
            if (outputStream.size() > 1_048_576) {
                // Without the reset, the quality-65 bytes would be appended after the quality-85
                // bytes in the same stream.
                outputStream.reset()
                bitmap.compress(compressFormat, 65, outputStream) // 第二档
            }

            val compressedBytes = outputStream.toByteArray()
            outputStream.close()

            // The size is read before recycle and reflects any scaling, not the source image.
            val width = bitmap.width
            val height = bitmap.height

            // 6. 释放内存（很重要！）
            bitmap.recycle()

            // 日志
            LogManager.d(
                "CommunityShareDialog",
                "Image compressed: raw=${rawBytes.size}B → ${compressedBytes.size}B " +
                    "(${width}x${height})"
            )

            ImageInfo(
                compressedBytes,   // 压缩后的字节
                width,      // 缩放后的宽高
                height
            )
        } catch (e: Exception) {
            LogManager.e("CommunityShareDialog", "readImageInfo failed: ${e.message}")
            null
        }
    }
}
