package com.android.core.theme

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.android.log.LogManager

// ================================================================
// ThemeComponent BG 应用扩展函数
// ================================================================
//
// 每个 applyThemeX 函数读取 ThemeManager.components 中对应的
// ThemeComponent，将其 BG Drawable 应用到目标 View。
//
// BG 非空时：deep copy（newDrawable().mutate()）替换 view.background。
// BG 为空时：合成带圆角的 GradientDrawable（纯色），
//   用对应 ThemeColors 色值 + 圆角 shape 作为兜底。
//

// ─── 卡片 ────────────────────────────────────────────────────────

/**
 * 卡片 — 使用 components.card 的 bg。
 * bg 为空时使用 ThemeManager.colors.wallpaperCard 作为兜底颜色。
 */
fun View.applyThemeCard() {
    applyThemeComponent(
        ThemeManager.components.card,
        ThemeManager.colors.wallpaperCard,
        ThemeManager.shapes.cardRadius
    )
}

// ─── 生态卡片 ─────────────────────────────────────────────────────

/**
 * 生态卡片 — 使用 components.ecoCard 的 bg。
 */
fun View.applyThemeEcoCard() {
    val comp = ThemeManager.components.ecoCard
    if (comp?.bg != null) {
        // This returns whenever bg is set, even if it can't be copied; in that case the background
        // becomes null instead of the gradient below.
        background = comp.bg.constantState?.newDrawable()?.mutate()
        return
    }
    // 回退：使用旧属性拼装
    val gradientBg = GradientDrawable(
        GradientDrawable.Orientation.TL_BR,
        intArrayOf(ThemeManager.colors.surfaceInput, ThemeManager.colors.wallpaperCard)
    ).apply { cornerRadius = ThemeManager.shapes.cardRadius }
    // The fallback is a top-left to bottom-right gradient from surfaceInput to wallpaperCard, with
    // card corners.
    background = gradientBg
}

// ─── 分页栏 ──────────────────────────────────────────────────────

/**
 * 悬浮分页栏（壁纸主题）— 使用 components.wallpaperTabBar 的 bg。
 * bg 为空时使用 ThemeManager.colors.wallpaperTabBar 作为兜底颜色。
 */
fun View.applyThemeWallpaperTabBar() {
    // A radius of 0f gives the fallback square corners for bars and page containers.
    applyThemeComponent(
        ThemeManager.components.wallpaperTabBar,
        ThemeManager.colors.wallpaperTabBar,
        0f
    )
}

// ─── 输入框 ──────────────────────────────────────────────────────

/**
 * 输入框（壁纸主题）— 使用 components.input 的 bg。
 * bg 为空时使用 ThemeManager.colors.surfaceInput 作为兜底颜色，同时调用 applyThemeEditTextColors。
 */
fun View.applyThemeInput() {
    applyThemeComponent(
        ThemeManager.components.input,
        ThemeManager.colors.surfaceInput,
        ThemeManager.shapes.inputRadius
    )
    applyThemeEditTextColors(this)
}

// ─── 导航栏 ──────────────────────────────────────────────────────

/**
 * 底部导航栏（壁纸主题）— 使用 components.navBar 的 bg。
 * bg 为空时使用 ThemeManager.colors.surfaceWallpaperNav 作为兜底颜色。
 */
fun View.applyThemeNavBar() {
    applyThemeComponent(
        ThemeManager.components.navBar,
        ThemeManager.colors.surfaceWallpaperNav,
        0f
    )
}

// ─── 标题栏 ──────────────────────────────────────────────────────

/**
 * 顶部标题栏（壁纸主题）— 使用 components.wallpaperTitleBar 的 bg。
 * bg 为空时使用 ThemeManager.colors.surfaceWallpaperTitleBar 作为兜底颜色。
 */
fun View.applyThemeTitleBar() {
    applyThemeComponent(
        ThemeManager.components.wallpaperTitleBar,
        ThemeManager.colors.surfaceWallpaperTitleBar,
        0f
    )
}

// ─── 页面容器 ───────────────────────────────────────────────────

/**
 * 页面容器 — 使用 components.page 的 bg。
 *
 * 壁纸模式（wallpaperDrawable != null）：
 *   直接 deep copy components.page.bg，为空时背景置空。
 *
 * 非壁纸模式：
 *   使用 components.page.bg（深拷贝），为空时用 colors.surface 兜底。
 */
fun View.applyThemePage() {
    if (ThemeManager.wallpaperDrawable != null) {
        // In wallpaper mode a missing page bg clears the background rather than painting
        // colors.surface over the view.
        background = ThemeManager.components.page?.bg
            ?.constantState?.newDrawable()?.mutate()
    } else {
        applyThemeComponent(ThemeManager.components.page, ThemeManager.colors.surface, 0f)
    }
}

// ─── 按钮 ────────────────────────────────────────────────────────

/**
 * 主要按钮（壁纸主题）— 使用 components.btnPrimary 的 bg。
 * bg 为空时使用 ThemeManager.colors.primary 作为兜底颜色。
 */
fun View.applyThemePrimaryButton() {
    applyThemeComponent(
        ThemeManager.components.btnPrimary,
        ThemeManager.colors.primary,
        ThemeManager.shapes.buttonRadius
    )
}

/**
 * 渐变按钮（壁纸主题）— 使用 components.btnGradient 的 bg。
 * bg 为空时使用 ThemeManager.createGradientButtonBackground() 兜底。
 */
fun View.applyThemeGradientButton() {
    val comp = ThemeManager.components.btnGradient
    if (comp?.bg != null) {
        // bg is non-null here, so gradientStart is used only when bg has no constant state to
        // copy.
        applyThemeComponent(comp, ThemeManager.colors.gradientStart, ThemeManager.shapes.buttonRadius)
    } else {
        // createGradientButtonBackground is used only when no btnGradient bg is set.
        background = ThemeManager.createGradientButtonBackground()
    }
}

// ─── 下拉选择器 ──────────────────────────────────────────────────

/**
 * 下拉选择器（壁纸主题）— 使用 components.spinner 的 bg。
 * bg 为空时从 view.background 提取 GradientDrawable 再设置 stroke。
 */
fun View.applyThemeSpinnerBorder() {
    val comp = ThemeManager.components.spinner
    if (comp?.bg != null) {
        background = comp.bg.constantState?.newDrawable()?.mutate()
    } else {
        // 兜底：从当前 background 提取 GradientDrawable 并设置边框
        val bg = background
        // Only a GradientDrawable can take a stroke. Any other current background is left as it
        // is.
        val gradientDrawable = when (bg) {
            is GradientDrawable -> bg.mutate() as GradientDrawable
            else -> null
        }
        if (gradientDrawable != null) {
            // This is 1.5 dp in pixels, truncated: density 2.0 gives 3 px, and density 1.0 gives 1
            // px.
            val strokeWidth = (context.resources.displayMetrics.density * 1.5f).toInt()
            // setStroke changes this view's mutated drawable in place, leaving the shared state untouched.
            gradientDrawable.setStroke(strokeWidth, ThemeManager.colors.primary)
        }
    }
}

// ─── 开关 ────────────────────────────────────────────────────────

/**
 * SwitchCompat 开关 — 使用 colors 字段设置 trackTintList / thumbTintList。
 *
 * switch 比较特殊，thumb + track 两个 Drawable，用 colors 里的色值处理 tint 更合适。
 */
fun SwitchCompat.applyThemeSwitch() {
    val c = ThemeManager.colors
    // ColorStateList picks the first matching entry. The checked entry must come before the empty
    // catch-all set, or the unchecked color would always win.
    trackTintList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ),
        intArrayOf(
            c.primary40,
            c.switchTrackInactive
        )
    )
    // Uses the same state order as the track: checked first, then the default.
    thumbTintList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ),
        intArrayOf(
            c.primary,
            c.textDisabled
        )
    )
}

// ─── 文本颜色 ──────────────────────────────────────

/**
 * 为 EditText 设置文字/提示/选区颜色，Android Q 及以上同时处理光标。
 */
private fun applyThemeEditTextColors(view: View) {
    // Non-EditText views are ignored, so the background-only part still applies to any View.
    if (view is EditText) {
        val c = ThemeManager.colors
        view.setTextColor(c.textPrimary)
        view.setHintTextColor(c.textTertiary)
        // The cursor is reset only on API 29 (Q) and above; older versions keep their cursor as
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.textCursorDrawable = null
        }
        view.highlightColor = c.primary40
    }
}

// ─── 内部工具函数 ────────────────────────────────────────────────

/**
 * 通用组件应用：读取 ThemeComponent.bg，deep copy 替换 view.background。
 * bg 为空（或无法复制）时合成圆角 GradientDrawable 兜底。
 */
fun View.applyThemeComponent(
    slot: ThemeComponent?,
    fallbackColor: Int,
    fallbackRadius: Float
) {
    // This logs on every theme application, including whether a slot exists and the fallback color
    // in hex.
    LogManager.d("ThemeComponent", "applyThemeComponent: slot=${slot != null}, fallbackColor=0x${Integer.toHexString(fallbackColor)}, themeId=${ThemeManager.currentThemeId}")
    val bg = slot?.bg
    val drawable: Drawable = if (bg != null) {
        // Copies through constantState and mutates the copy, so later changes to this view's
        // background leave the shared theme drawable and other views untouched. A drawable without
        // a constant state can't be copied and falls back to the synthesized shape.
        bg.constantState?.newDrawable()?.mutate() ?: synthesizeBg(fallbackColor, fallbackRadius)
    } else {
        synthesizeBg(fallbackColor, fallbackRadius)
    }
    background = drawable
}

/** 合成简单圆角 GradientDrawable */
private fun synthesizeBg(color: Int, radius: Float): GradientDrawable {
    // A GradientDrawable with no shape set draws a solid rectangle; cornerRadius rounds all four
    // corners equally.
    return GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
    }
}

// ─── 屏幕级组件 ────────────────────────────────────────────────

/**
 * 屏幕卡片 — 使用 components.screenCard 的 bg。
 * bg 为空时使用 colors.surfaceScreenCard 兜底颜色。
 */
fun View.applyThemeScreenCard() {
    applyThemeComponent(
        ThemeManager.components.screenCard,
        ThemeManager.colors.surfaceScreenCard,
        ThemeManager.shapes.cardRadius
    )
}

/**
 * 屏幕输入框 — 使用 components.screenInput 的 bg。
 * bg 为空时使用 colors.surfaceInputField 兜底颜色，同时设置 EditText 文字颜色。
 */
fun View.applyThemeScreenInput() {
    applyThemeComponent(
        ThemeManager.components.screenInput,
        ThemeManager.colors.surfaceInputField,
        ThemeManager.shapes.inputRadius
    )
    applyThemeEditTextColors(this)
}

/**
 * 屏幕导航栏 — 使用 components.screenNavBar 的 bg。
 * bg 为空时使用 colors.surfaceScreen 兜底颜色。
 */
fun View.applyThemeScreenNavBar() {
    applyThemeComponent(
        ThemeManager.components.screenNavBar,
        ThemeManager.colors.surfaceScreen,
        0f
    )
}

/**
 * 屏幕标题栏 — 使用 components.screenTitleBar 的 bg。
 * bg 为空时使用 colors.surfaceScreen 兜底颜色。
 */
fun View.applyThemeScreenTitleBar() {
    applyThemeComponent(
        ThemeManager.components.screenTitleBar,
        ThemeManager.colors.surfaceScreen,
        0f
    )
}

/**
 * 屏幕分页栏 — 使用 components.screenTabBar 的 bg。
 * bg 为空时使用 colors.screenTabBar 兜底颜色。
 */
fun View.applyThemeScreenTabBar() {
    applyThemeComponent(
        ThemeManager.components.screenTabBar,
        ThemeManager.colors.screenTabBar,
        0f
    )
}

/**
 * 屏幕页面容器 — 使用 components.screenPage 的 bg。
 * bg 为空时使用 colors.surfaceScreen 兜底颜色。
 */
fun View.applyThemeScreenPage() {
    applyThemeComponent(
        ThemeManager.components.screenPage,
        ThemeManager.colors.surfaceScreen,
        0f
    )
}
