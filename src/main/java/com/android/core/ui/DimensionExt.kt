package com.android.core.ui

import android.content.Context
import android.util.TypedValue

/**
 * Truncates toward zero: 3dp at density 1.5 gives 4.5, returned as 4.
 */
fun Int.dpToPx(context: Context): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()

/**
 * Unlike the Int version, no rounding or truncation is applied.
 */
fun Float.dpToPx(context: Context): Float =
    this * context.resources.displayMetrics.density

/** The same as [Int.dpToPx], for callers that pass the dp value first. */
@JvmName("dpValueToPx")
fun dpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)
