/*
 * Looks up every view of activity_theme_settings once, when the binding is built, so each property
 * is a plain field afterwards. inflate creates the layout with no parent and does not attach it,
 * so the caller must place root in a window or view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R

/** Typed handles to the views of activity_theme_settings. */
class ThemeSettingsBinding(val root: View) {
    /**
     * Each value is stored in a non-null property, so an id missing from the layout makes
     * construction throw rather than failing later at first use.
     */
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val cardCurrentTheme: View = root.findViewById(R.id.card_current_theme)
    val tvCurrentTheme: TextView = root.findViewById(R.id.tv_current_theme)
    /**
     * Ten swatch views follow, one per colour role of a theme.
     */
    val viewSwatchPrimary: View = root.findViewById(R.id.view_swatch_primary)
    val viewSwatchGradientStart: View = root.findViewById(R.id.view_swatch_gradient_start)
    val viewSwatchGradientEnd: View = root.findViewById(R.id.view_swatch_gradient_end)
    val viewSwatchTextAccent: View = root.findViewById(R.id.view_swatch_text_accent)
    val viewSwatchNavSelected: View = root.findViewById(R.id.view_swatch_nav_selected)
    val viewSwatchSurface: View = root.findViewById(R.id.view_swatch_surface)
    val viewSwatchSurfaceCard: View = root.findViewById(R.id.view_swatch_surface_card)
    val viewSwatchSurfaceCoinPill: View = root.findViewById(R.id.view_swatch_surface_coin_pill)
    val viewSwatchTextPrimary: View = root.findViewById(R.id.view_swatch_text_primary)
    val viewSwatchSuccess: View = root.findViewById(R.id.view_swatch_success)
    val llThemeDefault: View = root.findViewById(R.id.ll_theme_default)
    val ivDefaultCheck: ImageView = root.findViewById(R.id.iv_default_check)
    val viewDefaultDot1: View = root.findViewById(R.id.view_default_dot1)
    val viewDefaultDot2: View = root.findViewById(R.id.view_default_dot2)
    val viewDefaultDot3: View = root.findViewById(R.id.view_default_dot3)
    val tvNoThemesHint: TextView = root.findViewById(R.id.tv_no_themes_hint)
    val llExternalThemes: LinearLayout = root.findViewById(R.id.ll_external_themes)

    companion object {
        // With a null parent and attachToRoot false, the root's layout_ attributes from the XML
        // are not applied until the caller attaches it.
        fun inflate(inflater: LayoutInflater) =
            ThemeSettingsBinding(inflater.inflate(R.layout.activity_theme_settings, null, false))
    }
}
