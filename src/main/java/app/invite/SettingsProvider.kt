package app.invite

import androidx.fragment.app.Fragment
import app.steps.WaterTabFragment
import automove.AutoMoveConfigStore
import com.android.core.TimeUtils
import com.android.core.alarm.AlarmSupport
import com.android.core.heartrate.HeartrateSupport
import com.android.network.NetworkManager
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.api.ApiService
import com.hs.steps.api.BeneficiaryApiService
import com.hs.steps.model.InviteReward
import state.AppState
import user.AccountPrefs
import user.InviteRewardConfig

class SettingsProvider(
    @JvmField val kind: Int
) :
    () -> Any? {

    /**
     * The activity is not stored; this only selects kind 11.
     */
    constructor(activity: InviteFriendsActivity) : this(11)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val config = AutoMoveConfigStore.serverConfig
                // 500 is used when no server config has loaded.
                config?.purchaseCost ?: 500
            }
            1 -> {
                val config = AutoMoveConfigStore.serverConfig
                when {
                    // A positive durationSeconds takes precedence over durationHours. With no
                    // config the default is 86400000 ms (24 h). A config with durationHours 0
                    // yields 0.
                    config != null && config.durationSeconds > 0 -> config.durationSeconds * 1000L
                    config != null -> config.durationHours * 3600000L
                    else -> 86400000L
                }
            }
            2 -> {
                val config = AutoMoveConfigStore.serverConfig
                config?.stepsPerSecond ?: 3
            }
            3 -> {
                val config = AutoMoveConfigStore.serverConfig
                // A null, zero or negative waitFreeSeconds falls back to 24 h.
                config?.waitFreeSeconds?.takeIf { it > 0 }?.let { it * 1000L } ?: 86400000L
            }
            4 -> {
                AppState.primaryState.get()
            }
            5 -> {
                // True while fewer than 4 items are active.
                AppState.activeItems.size < 4
            }
            6 -> {
                AppState.currentValue
            }
            7 -> {
                AppState.secondaryState.get()
            }
            8 -> {
                mb.a_2("io.ktor.util.date.WeekDay", Ea.f_2.values())
            }
            9 -> {
                mb.a_2("io.ktor.util.date.Month", Ea.e_2.values())
            }
            10 -> {
                Unit
            }
            11 -> {
                InviteRewardConfig.tiers.map {
                    // claimedTierIds() is called once per tier, not once per list.
                    InviteReward(it.id, it.name, it.target, it.reward, it.id in InviteRewardConfig.claimedTierIds())
                }
            }
            12 -> {
                Unit
            }
            13 -> {
                Unit
            }
            14 -> {
                "walk_" + T4.a_2.s().a()
            }
            15 -> {
                Unit
            }
            16 -> {
                Unit
            }
            17 -> {
                NetworkManager.mainRetrofit.create(ApiService::class.java)
            }
            18 -> {
                NetworkManager.secondaryRetrofit.create(BeneficiaryApiService::class.java)
            }
            19 -> {
                WaterTabFragment()
            }
            20 -> {
                val factory = HeartrateSupport.tabFragmentFactory
                (factory?.invoke() as? Fragment) ?: Fragment()
            }
            21 -> {
                val factory = AlarmSupport.tabFragmentFactory
                (factory?.invoke() as? Fragment) ?: Fragment()
            }
            22 -> {
                // Each call builds a new calendar, so callers never share mutable state.
                TimeUtils.makeIsoCalendar()
            }
            23 -> {
                TimeUtils.makeIsoCalendar()
            }
            24 -> {
                TimeUtils.makeIsoCalendar()
            }
            25 -> {
                TimeUtils.makeIsoCalendar()
            }
            26 -> {
                // An unset key reads as not locked.
                AccountPrefs.preferences().getBoolean("key_account_locked", false)
            }
            27 -> {
                AppState.primaryState.get()
            }
            28 -> {
                Unit
            }
            else -> {
                f5.h_2.f()
            }
        }
    }
}
