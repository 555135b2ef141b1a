/*
 * Shows the theme settings screen: the active theme's name and ten colour swatches, a card for the
 * built-in default theme, and a list of theme packs found on the device. onCreate inflates the
 * binding, themes the two cards and paints the swatches through bindThemeColors, then builds one
 * row by hand for each discovered pack. bindThemeColors reads ThemeManager's current colours and
 * is shared with the onApplyTheme override, so the cards and swatches can be repainted after a
 * theme change. Taps on the default card and on each pack row are passed to ThemeSettingsHandler
 * and ClickDispatcher objects, which decide what happens next.
 */
package com.hs.steps.activity

import app.steps.ui.ClickDispatcher
import app.steps.ui.ThemeSettingsHandler
import app.analytics.EventTracker
import app.binding.ThemeSettingsBinding

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.ThemePackDiscovery
import com.android.core.theme.applyThemeScreenCard
import com.dalvetix.carbon.tracker.reward.R

class ThemeSettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate, and every helper here reads it, so none of them may run before the
     * inflate call.
     */
    private lateinit var binding: ThemeSettingsBinding

    // ── Swatch 背景工具方法 ──────────────────────────────────────
    // bits: (and 4) != 0 → 左侧两角不做圆角；(and 8) != 0 → 右侧两角不做圆角
    private fun setRoundedSwatchBackground(view: View, color: Int, bits: Int) {
        // Despite the names, tl controls both left corners and tr controls both right corners; a
        // bits value of 12 clears both flags and gives a fully square block.
        val tl = (bits and 0b0100) == 0
        val tr = (bits and 0b1000) == 0
        // The radius is 6dp in pixels, for example 12px on a screen with density 2.0.
        val r = 6f * resources.displayMetrics.density
        view.background = GradientDrawable().apply {
            setColor(color)
            val tlRadius = if (tl) r else 0f
            val trRadius = if (tr) r else 0f
            val bRadius  = if (tr) r else 0f
            val blRadius = if (tl) r else 0f
            // GradientDrawable takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so bRadius fills the bottom-right slot and follows the right-side flag.
            cornerRadii = floatArrayOf(
                tlRadius, tlRadius,
                trRadius, trRadius,
                bRadius,  bRadius,
                blRadius, blRadius
            )
        }
    }

    // ── 颜色绑定（onCreate 和 onApplyTheme 共用）────────────────
    private fun bindThemeColors() {
        val tm = ThemeManager
        val c = tm.colors
        binding.tvCurrentTheme.text = tm.currentThemeName

        // The calls for primary through navSelected, and for surface through success, each follow
        // the pattern 8, 12, 12, 12, 4: the first swatch keeps only its left rounding, the middle
        // three are square, and the last keeps only its right rounding.
        setRoundedSwatchBackground(binding.viewSwatchPrimary,           c.primary,                8)
        setRoundedSwatchBackground(binding.viewSwatchGradientStart,      c.gradientStart,          12)
        setRoundedSwatchBackground(binding.viewSwatchGradientEnd,        c.gradientEnd,            12)
        setRoundedSwatchBackground(binding.viewSwatchTextAccent,         c.textAccent,             12)
        setRoundedSwatchBackground(binding.viewSwatchNavSelected,        c.navSelected,            4)
        setRoundedSwatchBackground(binding.viewSwatchSurface,            c.surface,                8)
        setRoundedSwatchBackground(binding.viewSwatchSurfaceCard,        c.wallpaperCard,          12)
        setRoundedSwatchBackground(binding.viewSwatchSurfaceCoinPill,    c.surfaceCoinPill,        12)
        setRoundedSwatchBackground(binding.viewSwatchTextPrimary,        c.textPrimary,            12)
        setRoundedSwatchBackground(binding.viewSwatchSuccess,            c.success,                4)
    }

    // ── BaseActivity 生命周期钩子 ────────────────────────────────
    override fun onApplyTheme() {
        // Only these two cards and the swatches are repainted here; the default check, the dots
        // and the external rows built in onCreate keep the colours they were given there.
        binding.cardCurrentTheme.applyThemeScreenCard()
        binding.llThemeDefault.applyThemeScreenCard()
        bindThemeColors()
    }

    // ── onCreate ─────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before anything below touches it, including bindThemeColors.
        binding = ThemeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cardCurrentTheme.applyThemeScreenCard()
        binding.llThemeDefault.applyThemeScreenCard()

        // ── 返回按钮 ────────────────────────────────────────────
        binding.ivBack.setOnClickWithSound { finish() }

        // ── 数据埋点 ────────────────────────────────────────────
        EventTracker.trackSimpleEvent("settings_theme_page_view")

        // ── 更新主题色卡颜色 ────────────────────────────────────
        bindThemeColors()

        // ── 默认主题勾选与色卡 ──────────────────────────────────
        val isDefault = ThemeManager.isDefaultTheme
        // The check mark is shown only while ThemeManager reports the default theme as active.
        binding.ivDefaultCheck.visibility = if (isDefault) View.VISIBLE else View.GONE
        // The dots use the default theme instance's palette rather than the current one, so they
        // preview the default even while another theme is active.
        val dp = ThemeManager.defaultThemeInstance.colors
        binding.viewDefaultDot1.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(dp.primary) }
        binding.viewDefaultDot2.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(dp.gradientStart) }
        binding.viewDefaultDot3.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(dp.gradientEnd) }

        // ── 默认主题卡片点击 ────────────────────────────────────
        binding.llThemeDefault.setOnClickWithSound { ThemeSettingsHandler(this, 1)(it) }

        // ── 外部主题列表 ─────────────────────────────────────────
        val installedVersionCode = try {
            // Reads this app's own version code to pass to discovery; if the package lookup fails,
            // the value is 0.
            val pi = packageManager.getPackageInfo(packageName, 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                // On API 28 and later, longVersionCode packs versionCodeMajor into the upper 32
                // bits, and toInt() keeps only the lower 32, which equal the legacy versionCode.
                pi.longVersionCode.toInt() else @Suppress("DEPRECATION") pi.versionCode
        } catch (_: PackageManager.NameNotFoundException) { 0 }

        val externalThemes = ThemePackDiscovery.discover(this, installedVersionCode, false)

        // When no packs are found, the hint takes the place of the list container; otherwise the
        // hint is hidden and the rows are appended to the container.
        if (externalThemes.isEmpty()) {
            binding.tvNoThemesHint.visibility = View.VISIBLE
            binding.llExternalThemes.visibility = View.GONE
        } else {
            binding.tvNoThemesHint.visibility = View.GONE
            binding.llExternalThemes.visibility = View.VISIBLE

            val d = resources.displayMetrics.density
            for (theme in externalThemes) {
                // isCurrent is fixed when the row is built, and nothing in this class updates the
                // check icon later.
                val isCurrent = ThemeManager.currentThemeId == theme.themeId

                // Sizes are dp times density: at density 3.0 the padding is 48px on the sides and
                // 42px top and bottom, with a 24px top margin between rows.
                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    val pad = (16 * d).toInt()
                    setPadding(pad, (14 * d).toInt(), pad, (14 * d).toInt())
                    background = getDrawable(R.drawable.bg_me_card)
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { topMargin = (8 * d).toInt() }
                    layoutParams = lp
                    isClickable = true
                    isFocusable = true
                }

                // The preview is optional; when it is absent, the text block's 16dp start margin
                // is measured from the row's padding.
                if (theme.preview != null) {
                    val sz = (48 * d).toInt()
                    row.addView(ImageView(this).apply {
                        layoutParams = LinearLayout.LayoutParams(sz, sz)
                        setImageDrawable(theme.preview)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        clipToOutline = true
                    })
                }

                val textBlock = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    // A width of 0 with weight 1 makes the text block take all the leftover space,
                    // which pushes the check icon to the end of the row.
                    layoutParams = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f,
                    ).apply { marginStart = (16 * d).toInt() }
                }
                textBlock.addView(TextView(this).apply {
                    text = theme.themeName; setTextColor(ThemeManager.colors.textPrimary)
                    textSize = 15f; setTypeface(typeface, Typeface.BOLD)
                })
                // The author line is skipped when the author is empty, so only the bold name
                // remains.
                if (theme.author.isNotEmpty()) {
                    textBlock.addView(TextView(this).apply {
                        text = theme.author; setTextColor(ThemeManager.colors.textTertiary)
                        textSize = 12f; setPadding(0, (2 * d).toInt(), 0, 0)
                    })
                }
                row.addView(textBlock)

                if (isCurrent) {
                    val sz = (22 * d).toInt()
                    row.addView(ImageView(this).apply {
                        layoutParams = LinearLayout.LayoutParams(sz, sz)
                        setImageResource(R.drawable.ic_check_circle_filled)
                        imageTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
                    })
                }

                // Each row gets its own ClickDispatcher, which holds that theme and this activity.
                row.setOnClickListener(ClickDispatcher(6, theme, this))
                binding.llExternalThemes.addView(row)
            }
        }
    }
}
