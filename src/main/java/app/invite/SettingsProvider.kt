/*
 * Supplies values on demand through one no-argument function object whose result depends on kind.
 * Sources include settings from TaskApiRepository.autoMoveConfig with fallback defaults, counters
 * from TaskManager, enum serializers, Retrofit services, tab fragments, calendars and a stored
 * flag. Nothing is cached, so every call reads the current state or builds a new object. Several
 * kinds simply return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.invite

import androidx.fragment.app.Fragment
import app.beneficiary.BeneficiaryStorage
import app.beneficiary.InviteRewards
import app.community.TaskApiRepository
import app.steps.WaterTabFragment
import com.android.core.TimeUtils
import com.android.core.alarm.AlarmSupport
import com.android.core.heartrate.HeartrateSupport
import com.android.network.NetworkManager
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.api.ApiService
import com.hs.steps.api.BeneficiaryApiService
import com.hs.steps.model.InviteReward
import app.steps2.StepUtils
import app.tasks3.TaskManager
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import kotlinx.serialization.internal.createSimpleEnumSerializer

class SettingsProvider(
    @JvmField val kind: Int
) :
    () -> Any? {

    /**
     * Always builds kind 11; the activity is not stored.
     */
    constructor(activity: InviteFriendsActivity) : this(11)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val config = TaskApiRepository.autoMoveConfig
                config?.purchaseCost ?: 500
            }
            1 -> {
                val config = TaskApiRepository.autoMoveConfig
                // Durations come back in milliseconds, with durationSeconds preferred when
                // positive. Example: durationSeconds 0 and durationHours 2 give 7200000; a null
                // config gives 86400000, one day.
                when {
                    config != null && config.durationSeconds > 0 -> config.durationSeconds * 1000L
                    config != null -> config.durationHours * 3600000L
                    else -> 86400000L
                }
            }
            2 -> {
                val config = TaskApiRepository.autoMoveConfig
                config?.stepsPerSecond ?: 3
            }
            3 -> {
                val config = TaskApiRepository.autoMoveConfig
                // A null, zero or negative waitFreeSeconds all fall back to 86400000 ms.
                config?.waitFreeSeconds?.takeIf { it > 0 }?.let { it * 1000L } ?: 86400000L
            }
            4 -> {
                TaskManager.coinBalance.get()
            }
            5 -> {
                // True while fewer than four tasks are available.
                TaskManager.availableTasks.size < 4
            }
            6 -> {
                TaskManager.stepCount
            }
            7 -> {
                TaskManager.totalEarned.get()
            }
            8 -> {
                // Kinds 8 and 9 build a new enum serializer under the given serial name on each
                // call.
                createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            }
            9 -> {
                createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values())
            }
            10 -> {
                Unit
            }
            11 -> {
                InviteRewards.milestones.map {
                    // getClaimedMilestones() is called once per tier, not once per list.
                    InviteReward(it.id, it.title, it.requiredInvites, it.coinReward, it.id in InviteRewards.getClaimedMilestones())
                }
            }
            12 -> {
                Unit
            }
            13 -> {
                Unit
            }
            14 -> {
                "walk_" + StepUtils.getInstance().id
            }
            15 -> {
                Unit
            }
            16 -> {
                Unit
            }
            17 -> {
                // Retrofit.create runs on every invocation; kinds 17 and 18 use different Retrofit
                // instances.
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
                // Kinds 22 to 25 all return a new calendar from the same call.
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
                // Reads false when the key has never been written.
                BeneficiaryStorage.preferences.getBoolean("key_account_locked", false)
            }
            27 -> {
                // Reads the same balance as kind 4.
                TaskManager.coinBalance.get()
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
