/*
 * Holds text styling as a span part, a paragraph part and an optional platform part, and derives
 * new styles from them. copyWith rebuilds both parts with selected fields replaced. merge passes
 * the given values into mergeSpanStyle and mergeParagraphStyle. The companion supplies a default
 * whose fields are all unspecified or null.
 */
package ui.text

import ui.graphics.Color
import ui.text.font.FontFamily
import ui.text.font.FontWeight
import ui.text.style.ColorForeground
import ui.text.style.Hyphens
import ui.text.style.LineBreak
import ui.text.style.LineHeightStyle
import ui.text.style.TextAlign
import ui.text.style.TextDirection
import ui.text.style.UnspecifiedForeground
import ui.unit.TextUnit

/**
 * Styling configuration for a text, made of a span style, a paragraph style and an optional
 * platform style.
 */
data class TextStyle(
    val spanStyle: SpanStyle,
    val paragraphStyle: ParagraphStyle,
    val platformStyle: PlatformStyle?
) {
    /**
     * The platform style is derived from the paragraph style's platformHint and is left null when
     * there is no hint.
     */
    constructor(spanStyle: SpanStyle, paragraphStyle: ParagraphStyle) : this(
        spanStyle,
        paragraphStyle,
        paragraphStyle.platformHint?.let { PlatformStyle(it)}
    )

    /**
     * This is read from the span style's foreground, so it follows whatever foreground that style
     * holds.
     */
    val color: Color
        get() = spanStyle.foreground.color

    /**
     * Each parameter defaults to the current value, so only named arguments change; the foreground
     * and every other span and paragraph field are copied from this instance.
     */
    fun copyWith(
        fontSize: TextUnit = spanStyle.fontSize,
        fontWeight: FontWeight? = spanStyle.fontWeight,
        fontFamily: FontFamily? = spanStyle.fontFamily,
        letterSpacing: TextUnit = spanStyle.letterSpacing,
        lineHeight: TextUnit = paragraphStyle.lineHeight,
        platformStyle: PlatformStyle? = this.platformStyle,
        lineHeightStyle: LineHeightStyle? = paragraphStyle.lineHeightStyle
    ): TextStyle {
        val color = spanStyle.foreground.color
        // Keep the current foreground while its color is unchanged
        val foreground = if (color == spanStyle.foreground.color) {
            spanStyle.foreground
        } else if (color != Color.Unspecified) {
            ColorForeground(color)
        } else {
            UnspecifiedForeground
        }
        // The paragraph part takes its platform paragraph style from the platformStyle argument,
        // so passing another platform style also changes the paragraph style.
        return TextStyle(
            SpanStyle(
                foreground, fontSize, fontWeight, spanStyle.fontStyle, spanStyle.fontSynthesis, fontFamily,
                spanStyle.fontFeatureSettings, letterSpacing, spanStyle.baselineShift,
                spanStyle.textGeometricTransform, spanStyle.localeList, spanStyle.background,
                spanStyle.textDecoration, spanStyle.shadow, spanStyle.drawStyle
            ),
            ParagraphStyle(
                paragraphStyle.textAlign, paragraphStyle.textDirection, lineHeight, paragraphStyle.textIndent,
                platformStyle?.paragraphStyle, lineHeightStyle, paragraphStyle.lineBreak,
                paragraphStyle.hyphens, paragraphStyle.textMotion
            ),
            platformStyle
        )
    }

    /**
     * The defaults are the same unspecified markers used in defaultStyle, such as
     * TextAlign(Int.MIN_VALUE) and TextUnit.Unspecified; only color, fontSize, fontWeight,
     * fontFamily, letterSpacing, textAlign and lineHeight can be supplied by a caller.
     */
    fun merge(
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign = TextAlign(Int.MIN_VALUE),
        lineHeight: TextUnit = TextUnit.Unspecified
    ): TextStyle {
        // Every span field other than the parameters is passed as null, NaN or Color.Unspecified.
        val mergedSpanStyle = mergeSpanStyle(
            spanStyle, color, null, Float.NaN, fontSize, fontWeight, null, null, fontFamily, null,
            letterSpacing, null, null, null, Color.Unspecified, null, null, null
        )
        // Every paragraph field other than textAlign and lineHeight is passed as an unspecified
        // marker, null or LineBreak(0).
        val mergedParagraphStyle = mergeParagraphStyle(
            paragraphStyle, textAlign, TextDirection(Int.MIN_VALUE), lineHeight, null, null, null,
            LineBreak(0), Hyphens.Unspecified, null
        )
        // Reuse this instance when the merge changed nothing
        if (spanStyle === mergedSpanStyle && paragraphStyle === mergedParagraphStyle) {
            return this
        }
        // This goes through the secondary constructor, so the platform style is rebuilt from the
        // merged paragraph style's platformHint rather than copied from this instance.
        return TextStyle(mergedSpanStyle, mergedParagraphStyle)
    }

    /**
     * Prints every span and paragraph field flat, writes hyphens by name and shows any value other
     * than the three known ones as Invalid.
     */
    override fun toString(): String =
        "TextStyle(color=$color, brush=${spanStyle.foreground.brush}, alpha=${spanStyle.foreground.alpha}, " +
            "fontSize=${spanStyle.fontSize}, fontWeight=${spanStyle.fontWeight}, " +
            "fontStyle=${spanStyle.fontStyle}, fontSynthesis=${spanStyle.fontSynthesis}, " +
            "fontFamily=${spanStyle.fontFamily}, fontFeatureSettings=${spanStyle.fontFeatureSettings}, " +
            "letterSpacing=${spanStyle.letterSpacing}, baselineShift=${spanStyle.baselineShift}, " +
            "textGeometricTransform=${spanStyle.textGeometricTransform}, localeList=${spanStyle.localeList}, " +
            "background=${spanStyle.background}, textDecoration=${spanStyle.textDecoration}, " +
            "shadow=${spanStyle.shadow}, drawStyle=${spanStyle.drawStyle}, " +
            "textAlign=${paragraphStyle.textAlign}, textDirection=${paragraphStyle.textDirection}, " +
            "lineHeight=${paragraphStyle.lineHeight}, textIndent=${paragraphStyle.textIndent}, " +
            "platformStyle=$platformStyle, lineHeightStyle=${paragraphStyle.lineHeightStyle}, " +
            "lineBreak=${paragraphStyle.lineBreak}, hyphens=" +
            when (paragraphStyle.hyphens) {
                Hyphens.None -> "Hyphens.None"
                Hyphens.Auto -> "Hyphens.Auto"
                Hyphens.Unspecified -> "Hyphens.Unspecified"
                else -> "Invalid"
            } +
            ", textMotion=${paragraphStyle.textMotion})"

    companion object {
        /**
         * Every span and paragraph field is unspecified, null or LineBreak(0), and the platform
         * style is null, which matches the markers merge passes by default.
         */
        val defaultStyle = TextStyle(
            spanStyle = SpanStyle(
                Color.Unspecified, TextUnit.Unspecified, null, null, null, null, null, TextUnit.Unspecified,
                null, null, null, Color.Unspecified, null, null
            ),
            paragraphStyle = ParagraphStyle(
                TextAlign(Int.MIN_VALUE), TextDirection(Int.MIN_VALUE), TextUnit.Unspecified, null, null, null,
                LineBreak(0), Hyphens.Unspecified, null
            ),
            platformStyle = null
        )
    }
}
