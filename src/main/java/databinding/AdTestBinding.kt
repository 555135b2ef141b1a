/*
 * Holds typed handles to the views of activity_ad_test. Unlike the redeem binding, the constructor
 * is public, so any ScrollView may be wrapped, but each id below must then exist inside it. All
 * lookups run once, during construction.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dalvetix.carbon.tracker.reward.R

/** Typed handles to the views of activity_ad_test. */
class AdTestBinding(val root: ScrollView) {
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val tvSdkStatus: TextView = root.findViewById(R.id.tv_sdk_status)
    val btnRefreshStatus: Button = root.findViewById(R.id.btn_refresh_status)
    val rgAdUnit: RadioGroup = root.findViewById(R.id.rg_ad_unit)
    val tvAdUnitInfo: TextView = root.findViewById(R.id.tv_ad_unit_info)
    val btnLoadReward: Button = root.findViewById(R.id.btn_load_reward)
    val btnShowReward: Button = root.findViewById(R.id.btn_show_reward)
    val btnLoadInterstitial: Button = root.findViewById(R.id.btn_load_interstitial)
    val btnShowInterstitial: Button = root.findViewById(R.id.btn_show_interstitial)
    val tvMaxRolloutLabel: TextView = root.findViewById(R.id.tv_max_rollout_label)
    val tvMediationInfo: TextView = root.findViewById(R.id.tv_mediation_info)
    /**
     * SwitchCompat fields need the matching layout elements to be SwitchCompat or a subclass,
     * since the assignment casts.
     */
    val switchMinuteMode: SwitchCompat = root.findViewById(R.id.switch_minute_mode)
    val btnResetRollout: Button = root.findViewById(R.id.btn_reset_rollout)
    val btnAdInspector: Button = root.findViewById(R.id.btn_ad_inspector)
    val btnMaxDebugger: Button = root.findViewById(R.id.btn_max_debugger)
    val btnTestApi: Button = root.findViewById(R.id.btn_test_api)
    val tvResult: TextView = root.findViewById(R.id.tv_result)
    val switchAllowUpdateBeneficiary: SwitchCompat = root.findViewById(R.id.switch_allow_update_beneficiary)
    val switchCardIdRefreshOn: SwitchCompat = root.findViewById(R.id.switch_card_id_refresh_on)
    val switchVerboseLog: SwitchCompat = root.findViewById(R.id.switch_verbose_log)

    companion object {
        // inflate passes no parent and attachToRoot false, so the root's own layout_ attributes
        // are not applied until the caller attaches it.
        fun inflate(inflater: LayoutInflater) =
            AdTestBinding(inflater.inflate(R.layout.activity_ad_test, null, false) as ScrollView)
    }
}
