/*
 * Colors a TextView's text with a left-to-right gradient that is set as a shader on the view's
 * paint.
 */
package com.android.core.ui

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.annotation.ColorInt

object GradientTextUtil {
    fun setGradientText(textView: TextView, @ColorInt startColor: Int, @ColorInt endColor: Int) {
        val paint = textView.paint
        // The gradient width is measured once from the current text, and with CLAMP, pixels past
        // that width take endColor.
        val rect = floatArrayOf(0f, 0f, paint.measureText(textView.text.toString()), 0f)
        val shader = LinearGradient(
            rect[0], rect[1], rect[2], rect[3],
            startColor, endColor, Shader.TileMode.CLAMP
        )
        paint.shader = shader
    }
}
