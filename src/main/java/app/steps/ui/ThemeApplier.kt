package app.steps.ui

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeNavBar
import androidx.core.content.ContextCompat
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity

/** Helper that applies the current theme to a MainActivity's UI widgets. */
internal object ThemeApplier {

    /** Fallback drawable IDs (selected, unselected) for each tab icon. */
    private val navIconMap: Map<Int, Pair<Int, Int>> = mapOf(
        R.id.iv_main to Pair(
            com.android.theme.R.drawable.theme_ic_tab_steps_selected,
            com.android.theme.R.drawable.theme_ic_tab_steps_unselected
        ),
        R.id.iv_third to Pair(
            com.android.theme.R.drawable.theme_ic_tab_coins_selected,
            com.android.theme.R.drawable.theme_ic_tab_coins_unselected
        ),
        R.id.iv_health to Pair(
            com.android.theme.R.drawable.theme_ic_tab_health_selected,
            com.android.theme.R.drawable.theme_ic_tab_health_unselected
        ),
        R.id.iv_me to Pair(
            com.android.theme.R.drawable.theme_ic_tab_me_selected,
            com.android.theme.R.drawable.theme_ic_tab_me_unselected
        )
    )

    /** Tab icon view ID with the theme icon names for its selected and unselected state. */
    private val tabItems = listOf(
        Triple(R.id.iv_main, "theme_ic_tab_steps_selected", "theme_ic_tab_steps_unselected"),
        Triple(R.id.iv_third, "theme_ic_tab_coins_selected", "theme_ic_tab_coins_unselected"),
        Triple(R.id.iv_health, "theme_ic_tab_health_selected", "theme_ic_tab_health_unselected"),
        Triple(R.id.iv_me, "theme_ic_tab_me_selected", "theme_ic_tab_me_unselected")
    )

    /**
     * Each lookup tolerates a missing view and skips it. Icons are set up before the tint pass
     * because that pass reads themeExcludedIds.
     */
    fun applyThemeColors(activity: MainActivity) {
        val colors = ThemeManager.colors

        val currentThemeId = ThemeManager.currentThemeId
        
        // The hex strings feed only the log line below.
        val surfStr = Integer.toHexString(colors.surface)
        val surfNavStr = Integer.toHexString(colors.surfaceNav)
        val primaryStr = Integer.toHexString(colors.primary)
        val navSelStr = Integer.toHexString(colors.navSelected)
        
        LogManager.d(
            "MainThemeExt",
            "applyThemeColors: themeId=$currentThemeId, surface=0x$surfStr, surfaceNav=0x$surfNavStr, primary=0x$primaryStr, navSelected=0x$navSelStr"
        )

        // Bottom navigation bar
        activity.findViewById<View>(R.id.bottom_nav)?.let {
            it.applyThemeNavBar()
        }

        // Icons
        // Determine which tabs have theme overrides (their icons should NOT be recolored by code)
        val excludedIds = mutableSetOf<Int>()
        // A theme override counts only when both icons resolve. If either is missing, both states
        // fall back to the bundled pair.
        for ((tabId, selectedName, unselectedName) in tabItems) {
            val iv = activity.findViewById<ImageView>(tabId) ?: continue
            val selected = ThemeManager.getIcon(selectedName)
            val unselected = ThemeManager.getIcon(unselectedName)
            if (selected != null && unselected != null) {
                // Theme override present: use the themed drawables as-is, no recoloring
                val sd = StateListDrawable()
                // The selected state must be added before the empty state set. StateListDrawable
                // uses the first match, and an empty set matches every state.
                sd.addState(intArrayOf(android.R.attr.state_selected), selected)
                sd.addState(intArrayOf(), unselected)
                iv.setImageDrawable(sd)
                // Clears any filter left on this view by an earlier call.
                iv.clearColorFilter()
                excludedIds.add(tabId)
            } else {
                // No theme override: fall back to the bundled drawables
                val pair = navIconMap[tabId] ?: continue
                val selectedDrawable = ContextCompat.getDrawable(activity, pair.first) ?: continue
                val unselectedDrawable = ContextCompat.getDrawable(activity, pair.second) ?: continue
                val sd = StateListDrawable()
                sd.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
                sd.addState(intArrayOf(), unselectedDrawable)
                iv.setImageDrawable(sd)
                iv.clearColorFilter()
            }
        }
        // Remember which tabs use themed icons so they are not recolored
        activity.themeExcludedIds = excludedIds

        // Tint the bottom tab icons and labels by selection state
        val tc = com.android.core.theme.ThemeManager.colors
        val normalColor = tc.navUnselected
        val selectedColor = tc.navSelected
        // Under the default theme, no tab icon is recolored, even for tabs without a theme
        // override.
        val isDefault = com.android.core.theme.ThemeManager.isDefaultTheme

        // These are icon and label ID pairs read two at a time, so keep icon before label and the
        // length even. iv_second is absent from tabItems, so here it is only tinted.
        val tabIds = intArrayOf(
            R.id.iv_main, R.id.tv_main,
            R.id.iv_second, R.id.tv_second,
            R.id.iv_third, R.id.tv_third,
            R.id.iv_health, R.id.tv_health,
            R.id.iv_me, R.id.tv_me
        )

        for (i in tabIds.indices step 2) {
            val iconId = tabIds[i]
            val textId = tabIds[i + 1]
            val iv = activity.findViewById<ImageView>(iconId)
            val tv = activity.findViewById<TextView>(textId)

            // Selection is read from the icon. A missing icon counts as unselected, so its label
            // gets the normal color.
            val isSelected = iv?.isSelected == true
            val targetColor = if (isSelected) selectedColor else normalColor

            if (isDefault || activity.themeExcludedIds.contains(iconId)) {
                // Default theme or themed icons keep their own colors, no filter
                iv?.clearColorFilter()
            } else {
                // Theme override absent — apply color filter based on selection state
                iv?.setColorFilter(targetColor, android.graphics.PorterDuff.Mode.SRC_IN)
            }
            tv?.setTextColor(targetColor)
        }

        // Drawer background
        activity.findViewById<DrawerLayout>(R.id.drawer_layout)?.let { drawer ->
            // Find the drawer panel (the child with START gravity)
            for (i in 0 until drawer.childCount) {
                val child = drawer.getChildAt(i)
                val lp = child.layoutParams as? DrawerLayout.LayoutParams
                // Only the first child with START gravity gets the drawer surface; other children
                // keep their backgrounds.
                if (lp != null && (lp.gravity == Gravity.START || lp.gravity == GravityCompat.START)) {
                    child.setBackgroundColor(tc.surfaceDrawer)
                    break
                }
            }
        }

        // Edit icon
        activity.findViewById<ImageView>(R.id.iv_edit)?.let { iv ->
            iv.imageTintList = ColorStateList.valueOf(tc.textPrimary)
            // A fresh oval is built on each call, so no drawable state is shared with earlier
            // calls.
            iv.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(tc.primary)
            }
        }

        // Update name
        activity.findViewById<TextView>(R.id.tv_name)?.setTextColor(tc.textPrimary)

        // Drawer items: the first icon of a row is tinted primary, other icons textTertiary,
        // texts use textPrimary
        val tintActive = ColorStateList.valueOf(tc.primary)
        val tintInactive = ColorStateList.valueOf(tc.textTertiary)
        val drawerRowIds = intArrayOf(
            R.id.ll_drawer_setting, R.id.ll_drawer_sound,
            R.id.ll_drawer_rate_us, R.id.ll_drawer_feedback,
            R.id.ll_drawer_help, R.id.ll_drawer_about,
            R.id.ll_drawer_beneficiary
        )
        for (id in drawerRowIds) {
            val row = activity.findViewById<LinearLayout>(id) ?: continue
            for (c in 0 until row.childCount) {
                val child = row.getChildAt(c)
                when (child) {
                    is ImageView -> child.imageTintList = if (c == 0) tintActive else tintInactive
                    is TextView -> child.setTextColor(tc.textPrimary)
                }
            }
        }

        // Sound switch
        activity.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_sound)?.let { sw ->
            sw.thumbTintList = android.content.res.ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(tc.primary, tc.textDisabled)
            )
            sw.trackTintList = android.content.res.ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(tc.primary40, tc.switchTrackInactive)
            )
        }


        // Invitation / contact inputs share a rounded background
        val inputBg = android.graphics.drawable.GradientDrawable().apply {
            setColor(tc.surfaceInput)
            // A 33dp radius converted to pixels, e.g. density 3.0 gives 99px.
            cornerRadius = 33f * activity.resources.displayMetrics.density
        }
        activity.findViewById<TextView>(R.id.tv_invitation_code)?.let {
            // Each view gets its own mutated copy, so later changes to one background do not
            // affect the other.
            it.background = inputBg.constantState?.newDrawable()?.mutate()
            it.setTextColor(tc.textPrimary)
        }

        activity.findViewById<TextView>(R.id.tv_contact_email)?.let {
            it.background = inputBg.constantState?.newDrawable()?.mutate()
            it.setTextColor(tc.textPrimary)
        }


        // Footer texts
        listOf(
            R.id.tv_privacy, R.id.tv_tos, R.id.tv_version
        ).forEach { id ->
            activity.findViewById<TextView>(id)?.setTextColor(tc.textTertiary)
        }

        // Wallpaper and background management
        // If a wallpaper drawable is active, show it through the transparent fragment container.
        // Otherwise, use the surface color.
        val hasWallpaper = ThemeManager.wallpaperDrawable != null
        // With a wallpaper, the container goes transparent so the wallpaper shows through.
        activity.findViewById<android.view.View>(R.id.fragment_container)
            ?.setBackgroundColor(
                if (hasWallpaper) android.graphics.Color.TRANSPARENT
                else colors.surface
            )
        // With a wallpaper, the decor view background is left as it was.
        if (!hasWallpaper) {
            // Without a wallpaper the window background takes the nav surface color
            activity.window.decorView.setBackgroundColor(colors.surfaceNav)
        }



        // Lottie dock animation
        val lottieView = activity.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottie_dock_animation) ?: return
        // The return above ends the method when the dock view is absent, so any step that must
        // always run belongs before it.
        val dockJson = ThemeManager.components.dockAnimation
        // The key includes the theme id, so Lottie's cache does not hand back another theme's
        // animation after a switch.
        val dockCacheKey = "theme_dock_anim_" + ThemeManager.currentThemeId

        if (dockJson != null) {
            lottieView.setAnimationFromJson(dockJson, dockCacheKey)
            lottieView.visibility = android.view.View.VISIBLE
            lottieView.playAnimation()
        } else {
            // No dock animation in this theme
            lottieView.cancelAnimation()
            lottieView.visibility = android.view.View.GONE
        }
    }
}
