/*
 * A layout and draw modifier that sizes its node from the intrinsic size of the AsyncImagePainter
 * and the content scale, then draws that painter centered behind the child. measure raises the
 * incoming minimum width and height to the size returned by computeDrawSize, measures the child
 * and places it at the origin. draw calls computeDrawSize for the node's size, centers the result,
 * shifts the canvas, draws the painter and shifts back before drawing the child. equals, hashCode
 * and toString all cover the painter, alignment, contentScale and alpha.
 */
package painter

import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

class ContentPainterModifier(
    val painter: AsyncImagePainter,
    val contentScale: ContentScale
) : InspectorValueInfo(NoInspectorInfo), LayoutModifier, DrawModifier {

    /**
     * Fixed to Center; draw uses it to compute the painter's offset.
     */
    val alignment: Alignment = Alignment.Center
    /**
     * Always DefaultAlpha, so draw never fades the painter.
     */
    val alpha: Float = DefaultAlpha


    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        var coerceIn = constraints
        val minWidth = coerceIn.minWidth
        val maxWidth = coerceIn.maxWidth
        val minHeight = coerceIn.minHeight
        val maxHeight = coerceIn.maxHeight

        // Constraints that are exact on both axes are used as given, since the painter cannot
        // change them.
        if (minWidth == maxWidth && minHeight == maxHeight) {
            coerceIn = constraints
        } else {
            val isBoundedSize = constraints.hasBoundedWidth && constraints.hasBoundedHeight
            val intrinsicSize = painter.intrinsicSize
            // With no intrinsic size, bounded constraints are filled completely by raising each
            // minimum to its maximum; unbounded ones pass through unchanged.
            if (intrinsicSize == Size.Unspecified) {
                coerceIn = constraints
                if (isBoundedSize) {
                    coerceIn = constraints.copy(minWidth = maxWidth, minHeight = maxHeight)
                }
            } else {
                val fixedWidth = minWidth == maxWidth
                val fixedHeight = minHeight == maxHeight
                // When both axes are bounded and one is fixed, both sizes start from the maximums.
                // For example, width 300..300 and height 0..500 give 300x500.
                val widthScale = if (isBoundedSize && (fixedWidth || fixedHeight)) {
                    maxWidth.toFloat()
                } else {
                    val intrinsicWidth = intrinsicSize.width
                    // An infinite or NaN intrinsic width falls back to minWidth; otherwise it is
                    // clamped to the range, so 800 within 0..400 becomes 400.
                    if (intrinsicWidth.isInfinite() || intrinsicWidth.isNaN()) {
                        minWidth.toFloat()
                    } else {
                        intrinsicWidth.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
                    }
                }
                val heightScale = if (isBoundedSize && (fixedWidth || fixedHeight)) {
                    maxHeight.toFloat()
                } else {
                    val intrinsicHeight = intrinsicSize.height
                    if (intrinsicHeight.isInfinite() || intrinsicHeight.isNaN()) {
                        minHeight.toFloat()
                    } else {
                        intrinsicHeight.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
                    }
                }

                // With intrinsic size 800x400, constraints of 0..400 on both axes and Fit: the
                // start size is 400x400, the factor is min(400/800, 400/400) = 0.5, and the result
                // is 400x200.
                val scaledSize = computeDrawSize(Size(widthScale, heightScale))
                // Only the minimums are raised; each is clamped to the original range and the
                // maximums stay, so the child can still grow.
                coerceIn = coerceIn.copy(
                    minWidth = coerceIn.constrainWidth(scaledSize.width.roundToInt()),
                    minHeight = coerceIn.constrainHeight(scaledSize.height.roundToInt())
                )
            }
        }

        // The layout takes the child's measured size, not the painter's.
        val placeable = measurable.measure(coerceIn)

        return layout(
            placeable.width,
            placeable.height,
            emptyMap()
        ) {
            placeable.placeRelative(0, 0)
        }
    }

    override fun ContentDrawScope.draw() {
        val srcSize = this.size
        // The painter is scaled to the node's size. For example, a 400x400 node with a 400x200
        // result gets the Center offset (0,100).
        val canvasSize = computeDrawSize(srcSize)
        val packedSize = IntSize(
            canvasSize.width.roundToInt(),
            canvasSize.height.roundToInt()
        )
        val packedSrcSize = IntSize(
            srcSize.width.roundToInt(),
            srcSize.height.roundToInt()
        )
        val layoutDirection = this.layoutDirection
        val offset = alignment.align(packedSize, packedSrcSize, layoutDirection)
        val dx = offset.x.toFloat()
        val dy = offset.y.toFloat()
        // This shift places the painter at its aligned offset. It is undone before drawContent, so
        // the child is not shifted.
        drawContext.transform.translate(dx, dy)

        with(painter) {
            // The color filter is always null and alpha is the constant above.
            draw(canvasSize, this@ContentPainterModifier.alpha, null)
        }

        drawContext.transform.translate(-dx, -dy)
        // The child is drawn after the painter, so it appears on top.
        drawContent()


    }

    override fun equals(other: Any?): Boolean {
        // Compares the same fields that hashCode combines; alpha uses Float equals.
        return this === other ||
                (other is ContentPainterModifier && painter == other.painter && alignment == other.alignment &&
                        contentScale == other.contentScale && alpha.equals(other.alpha) )
    }

    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        // Trailing factor for the always-null color filter
        return 31 * result
    }

    override fun toString(): String {
        return "ContentPainterModifier(painter=${painter}, alignment=${alignment}, contentScale=${contentScale}, alpha=${alpha}, colorFilter=null)"
    }

    fun computeDrawSize(dstSize: Size): Size {
        // Returns Size.Zero when either side of the destination is zero or negative.
        if (dstSize.isEmpty()) {
            return Size.Zero
        }
        val intrinsicSizeVal: Size = painter.intrinsicSize
        // With no intrinsic size, the painter fills the whole destination.
        if (intrinsicSizeVal == Size.Unspecified) {
            return dstSize
        }
        val semWidth = intrinsicSizeVal.width
        val semHeight = intrinsicSizeVal.height
        // An infinite or NaN intrinsic side is replaced by the destination's side, which keeps the
        // scale factor finite.
        val constraints = Size(
            if (semWidth.isInfinite() || semWidth.isNaN()) dstSize.width else semWidth,
            if (semHeight.isInfinite() || semHeight.isNaN()) dstSize.height else semHeight
        )
        val scaleFactor = this.contentScale.computeScaleFactor(constraints, dstSize)
        // Each side of the source size is multiplied by the contentScale factor for the
        // destination.
        return constraints * scaleFactor
    }
}
