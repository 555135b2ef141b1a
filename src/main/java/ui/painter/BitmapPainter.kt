/*
 * Paints a sub-rectangle of an image, given as a packed offset and size, by handing it with the
 * current alpha, color filter and filter quality to a draw helper. Its alpha and color-filter
 * hooks store the value and return true, so Painter.draw never turns on its layer for them.
 * Equality and hashing cover the image, offset, size and filter quality, but not alpha or color
 * filter.
 */
package ui.painter

import G0.f_2
import G0.k
import G0.x_2
import I0.e_2
import o1.j_2

internal class BitmapPainter(
    private val image: x_2,
    private val srcOffset: Long,
    private val srcSize: Long
) : Painter() {

    private var alpha: Float = 1.0f
    private var colorFilter: k? = null
    /**
     * Filter quality stays 1, which toString shows as Low; nothing in this class changes it.
     */
    private var filterQuality: Int = 1
    private val size: Long

    /**
     * The check rejects a negative offset or size, and a width or height larger than the image's.
     * For example, a size packing 100 and 50 against an 80-wide image throws
     * IllegalArgumentException.
     */
    init {
        // Offsets and sizes are packed as two ints: x/width in the high half, y/height in the low half
        require((srcOffset shr 32).toInt() >= 0 && (srcOffset and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() >= 0 && (srcSize and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() <= (image as f_2).a.width &&
                (srcSize and 0xffffffffL).toInt() <= (image as f_2).a.height
        )
        // The intrinsic size comes from the source size, not the whole image.
        size = srcSize
    }

    override val intrinsicSize: Long
        get() = ab.a_2.G(size)

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: k?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun e_2.onDraw() {
        e_2.M(
            this,
            image,
            srcOffset,
            srcSize,
            ab.a_2.a(
                ab.a_2.D(F0.f_2.d(this.d())),
                ab.a_2.D(F0.f_2.b(this.d()))
            ),
            alpha,
            colorFilter,
            filterQuality,
            328
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (!o1.k.a(srcSize, other.srcSize)) return false
        if (filterQuality != other.filterQuality) return false
        return true
    }

    override fun hashCode(): Int {
        // The image, offset and size are folded together first, and the filter quality's hash is
        // added to that result last.
        val result = i0.a_2.f(i0.a_2.f(image.hashCode() * 31, srcOffset, 31), srcSize, 31)
        return filterQuality.hashCode() + result
    }

    override fun toString(): String {
        // Quality codes 0 to 3 map to names, and any other value prints Unknown.
        val quality = when (filterQuality) {
            0 -> "None"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else -> "Unknown"
        }
        return "BitmapPainter(image=$image, srcOffset=${j_2.a(srcOffset)}, srcSize=${o1.k.b(srcSize)}, filterQuality=$quality)"
    }
}
