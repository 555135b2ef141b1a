package app.steps.ui

import android.content.Context
import android.widget.CompoundButton
import androidx.core.content.edit
import app.beneficiary.BeneficiaryStorage
import com.android.ad.AdManager
import com.android.log.LogManager
import com.hs.steps.activity.AdTestActivity

/**
 * The debug switches of the ad test screen: kind 0 verbose log, 1 rollout minute mode,
 * 2 beneficiary edit test, any other kind card id refresh.
 */
class DebugSwitchListener(
    private val activity: AdTestActivity,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> LogManager.setVerboseEnabled(activity, isChecked)
            1 -> {
                AdManager.testMinuteMode = isChecked
                activity.updateRolloutInfo()
            }
            2 -> activity.getSharedPreferences("debug_config", Context.MODE_PRIVATE).edit {
                putBoolean("allow_update_beneficiary", isChecked)
            }
            else -> BeneficiaryStorage.preferences.edit { putBoolean("key_card_id_refresh_on", isChecked) }
        }
    }
}
