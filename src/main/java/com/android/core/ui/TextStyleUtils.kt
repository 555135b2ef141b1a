/*
 * Builds styled SpannableStrings. One function joins a number and a unit with a space and colors
 * each side. The other formats a string resource with a number and highlights the first place that
 * number appears.
 */
package com.android.core.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 给数字和单位添加颜色
 * @param numberColorRes 对应数字颜色资源
 * @param unitColorRes 对应单位颜色资源
 */
fun getColoredNumberUnitText(
    context: Context,
    number: String,
    unit: String,
    @ColorRes numberColorRes: Int,
    @ColorRes unitColorRes: Int
): SpannableString {
    val fullText = "$number $unit"
    // The first space is the split point, so a number that contains a space would put part of
    // itself in the unit color.
    val separatorIndex = fullText.indexOf(" ")

    val spannableString = SpannableString(fullText)

    // 解析颜色资源
    val numberColor = ContextCompat.getColor(context, numberColorRes)
    val unitColor = ContextCompat.getColor(context, unitColorRes)

    // 数字部分设置颜色
    spannableString.setSpan(
        ForegroundColorSpan(numberColor),
        0,
        separatorIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // 单位部分设置颜色
    spannableString.setSpan(
        ForegroundColorSpan(unitColor),
        separatorIndex + 1,
        fullText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * 高亮显示目标字符串中的指定内容
 * @param context 上下文对象
 * @param resId 字符串资源ID
 * @param number 要高亮的数字参数
 * @param bold 是否加粗显示（true=加粗，false=正常字重）
 * @param colorRes 高亮颜色资源ID
 * @return 高亮处理后的 SpannableString
 */
fun highlightNumberInString(
    context: Context,
    @StringRes resId: Int,
    number: Int,
    bold: Boolean,
    @ColorRes colorRes: Int
): SpannableString {

    val fullText = context.getString(resId, number)
    // Only the first match of the number's digits is styled, and it may sit inside a longer
    // number: for 5 in "Top 15 of 5" the span is 5 to 6.
    val endIndex = fullText.indexOf("$number") + number.toString().length
    val startIndex = fullText.indexOf("$number")
    val spannableString = SpannableString(fullText)
    // If the formatted text never shows the number, it is returned unstyled.
    if (startIndex < 0) return spannableString
    // 高亮颜色效果
    spannableString.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
        startIndex,
        endIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // 根据参数设置加粗属性
    if (bold) {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}
