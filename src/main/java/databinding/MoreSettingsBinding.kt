/*
 * Wraps a LinearLayout inflated from activity_more_settings and finds each settings view in it
 * once, when the binding is constructed. The constructor is public, so a root from elsewhere works
 * only if it holds every id listed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dalvetix.carbon.tracker.reward.R

/** Typed handles to the views of activity_more_settings. */
class MoreSettingsBinding(val root: LinearLayout) {
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    /**
     * Cards are typed as ViewGroup and rows as plain View, so any container or row element in the
     * layout satisfies the cast.
     */
    val cardEffects: ViewGroup = root.findViewById(R.id.card_effects)
    val switchSound: SwitchCompat = root.findViewById(R.id.switch_sound)
    val switchAnimation: SwitchCompat = root.findViewById(R.id.switch_animation)
    val llPowerMode: View = root.findViewById(R.id.ll_power_mode)
    val tvPowerMode: TextView = root.findViewById(R.id.tv_power_mode)
    val ivPowerModeHelp: ImageView = root.findViewById(R.id.iv_power_mode_help)
    val cardTheme: ViewGroup = root.findViewById(R.id.card_theme)
    val llTheme: View = root.findViewById(R.id.ll_theme)
    val cardAbout: ViewGroup = root.findViewById(R.id.card_about)
    val llAbout: View = root.findViewById(R.id.ll_about)
    val llContactUs: View = root.findViewById(R.id.ll_contact_us)
    val llVersion: View = root.findViewById(R.id.ll_version)
    val tvVersion: TextView = root.findViewById(R.id.tv_version)
    val viewVersionBadge: View = root.findViewById(R.id.view_version_badge)

    companion object {
        // The cast requires activity_more_settings to have a LinearLayout root.
        fun inflate(inflater: LayoutInflater) =
            MoreSettingsBinding(inflater.inflate(R.layout.activity_more_settings, null, false) as LinearLayout)
    }
}
