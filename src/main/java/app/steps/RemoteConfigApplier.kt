/*
 * Handles a remote-config update in one of two ways, chosen by kind. Kind 0 forwards the notice to
 * a StepsFragment on the UI thread. Any other kind copies each non-null config field into the
 * in-memory singletons and, for some fields, into SharedPreferences. Fields that are null leave
 * both the memory value and the stored value unchanged, and empty lists are skipped so that
 * earlier values stay in place.
 */
package app.steps

import android.content.ComponentCallbacks
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import app.beneficiary.BeneficiaryStorage
import app.beneficiary.InviteRewards
import app.reward3.OfficialMediaDialog
import app.tasks3.RewardRuleManager
import app.tasks3.TaskManager
import app.update.UpdateInfo
import com.android.ad.AdManager
import com.android.config.RemoteConfigs
import com.android.log.LogManager
import com.google.gson.Gson
import com.hs.steps.MyApplication
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.hs.steps.activity.ProfileSettingsActivity
import com.hs.steps.model.toMilestones
import com.hs.steps.model.toRedeemOptions
import com.hs.steps.model.toRewardRules
import com.dallavik.login.LoginManagerImpl
import dispatch.DispatchTask

/**
 * Kind 0 shows the server notice on a [StepsFragment]; any other kind applies
 * the remote configs to the application state held by a [MyApplication].
 */
class RemoteConfigApplier(@JvmField val target: ComponentCallbacks, @JvmField val kind: Int) : StepsThemeListener {
    /**
     * The target is cast according to kind, so a target that is not a StepsFragment (kind 0) or a
     * MyApplication (other kinds) throws ClassCastException.
     */
    override fun applyConfigs(configs: RemoteConfigs) {
        when (kind) {
            0 -> {
                // A null or blank notice is passed on as null, so DispatchTask never receives a
                // blank string.
                val notice = configs.notice?.takeIf { it.isNotBlank() }
                val stepsFragment = target as StepsFragment
                val activity = stepsFragment.activity
                // A fragment that is not attached has no activity, and in that case the notice is
                // dropped.
                if (activity != null) {
                    activity.runOnUiThread(DispatchTask(23, stepsFragment, notice))
                }
                return
            }
            else -> {
                // This context is only used to open the luck and media-URL preference files.
                val context = target as MyApplication
                val options = configs.redeemOptions
                if (options != null) {
                    val list = options.toRedeemOptions()
                    // An empty converted list is ignored rather than clearing the redeem options
                    // already held.
                    if (list.isNotEmpty()) {
                        BeneficiaryStorage.redeemOptions = list
                        val editor = BeneficiaryStorage.preferences.edit()
                        // The list is kept in memory and also written as JSON under
                        // key_redeem_options.
                        editor.putString("key_redeem_options", Gson().toJson(list))
                        editor.apply()
                    }
                }
                val cardOn = configs.cardIdRefreshOn
                if (cardOn != null) {
                    val editor = BeneficiaryStorage.preferences.edit()
                    editor.putBoolean("key_card_id_refresh_on", cardOn)
                    editor.apply()
                }
                val rules = configs.rewardRules
                if (rules != null) {
                    val newRules = rules.toRewardRules()
                    if (newRules.isNotEmpty()) {
                        // The rules are copied into a new ArrayList, and the JSON written below is
                        // built from RewardRuleManager.rules after that assignment.
                        RewardRuleManager.rules = ArrayList(newRules)
                        // Reward rules go to the default shared preferences of the app context,
                        // not to BeneficiaryStorage's preferences.
                        val prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                        val editor = prefs.edit()
                        editor.putString("reward_rules", Gson().toJson(RewardRuleManager.rules))
                        editor.apply()
                    }
                }
                val minReward = configs.minReward
                if (minReward != null) {
                    // The floor is set in memory only and is not written to preferences here.
                    val floorMin = minReward.toInt()
                    RewardRuleManager.minRewardFloor = floorMin
                    LogManager.d("RewardRuleManager", "updateFloorMin: $floorMin")
                }
                val invites = configs.inviteRewards
                if (invites != null) {
                    val milestones = invites.toMilestones()
                    // An empty milestone list is logged as DEFAULT, and the existing milestones
                    // are left in place.
                    if (milestones.isNotEmpty()) {
                        InviteRewards.milestones = milestones
                        val editor = InviteRewards.sp.edit()
                        editor.putString("invite_milestones_json", Gson().toJson(milestones))
                        editor.apply()
                        Log.d("InviteStorage", "milestones source=SERVER count=${milestones.size}")
                        for (milestone in milestones) {
                            Log.d(
                                "InviteStorage",
                                "  milestone id=${milestone.id} title=${milestone.title} requiredInvites=${milestone.requiredInvites} coinReward=${milestone.coinReward}"
                            )
                        }
                    } else {
                        Log.d("InviteStorage", "milestones source=DEFAULT (server list empty)")
                    }
                }
                val reward = configs.inviteRewardPerInvite
                if (reward != null) {
                    val editor = InviteRewards.sp.edit()
                    editor.putInt("invite_reward_per_invite", reward.toInt())
                    editor.apply()
                }
                val ad = configs.inviteAdThreshold
                if (ad != null) {
                    val editor = InviteRewards.sp.edit()
                    // SharedPreferences has no double type, so the threshold is stored as the raw
                    // bits of a Double; reading it back needs Double.fromBits on the stored Long.
                    editor.putLong("invite_ad_threshold", ad.toDouble().toBits())
                    editor.apply()
                }
                val maxVal = configs.luckyMax
                if (maxVal != null) {
                    val editor = context.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE).edit()
                    editor.putInt("luck_max", maxVal.toInt())
                    editor.apply()
                }
                // The profile, check-in, email and goal tracking flags below are set in memory
                // only and are not persisted here.
                val profile = configs.tkProfile
                if (profile != null) {
                    ProfileSettingsActivity.sPendingRefresh = profile
                }
                val checkin = configs.tkCheckin
                if (checkin != null) {
                    TaskManager.checkinTrackingEnabled = checkin
                }
                val email = configs.tkEmail
                if (email != null) {
                    LoginManagerImpl.setEmailBindTrackingEnabled(email)
                }
                val goal = configs.tkGoal
                if (goal != null) {
                    DailyGoalSettingsActivity.dirtyFlag = goal
                }
                val version = configs.latestVersion
                if (version != null) {
                    // The version is converted to Long and kept in memory only.
                    UpdateInfo.latestVersion = version.toLong()
                }
                val beforeTg = OfficialMediaDialog.telegramUrl
                val tg = configs.socialMediaTg
                val dc = configs.socialMediaDiscord
                val wa = configs.socialMediaWhatsapp
                val yt = configs.socialMediaYoutube
                // Each URL is replaced only when the server sends it, so a missing entry keeps its
                // current value.
                if (tg != null) {
                    OfficialMediaDialog.telegramUrl = tg
                }
                if (dc != null) {
                    OfficialMediaDialog.discordUrl = dc
                }
                if (wa != null) {
                    OfficialMediaDialog.whatsappUrl = wa
                }
                if (yt != null) {
                    OfficialMediaDialog.youtubeUrl = yt
                }
                // All URLs that are present are written through a single editor and committed
                // once; keys for absent URLs are not touched.
                if (tg != null || dc != null || wa != null || yt != null) {
                    // The scope function apply returns the editor itself, so the trailing apply()
                    // is Editor.apply, which commits the writes asynchronously. Mode 0 is
                    // MODE_PRIVATE.
                    context.getSharedPreferences("official_media_urls", 0).edit().apply {
                        if (tg != null) {
                            this.putString("url_telegram", tg)
                        }
                        if (dc != null) {
                            this.putString("url_discord", dc)
                        }
                        if (wa != null) {
                            this.putString("url_whatsapp", wa)
                        }
                        if (yt != null) {
                            this.putString("url_youtube", yt)
                        }
                    }.apply()
                }
                val units = configs.adUnits
                if (units != null) {
                    // Only the first ad-unit entry is used, and an empty list leaves the ad units
                    // unchanged.
                    val au = units.firstOrNull()
                    if (au != null) {
                        AdManager.updateAdUnits(
                            au.reward,
                            au.interstitial,
                            au.altReward,
                            au.altInterstitial,
                            au.chReward,
                            au.chInterstitial,
                            au.maxReward,
                            au.maxInterstitial,
                            au.maxAltReward,
                            au.maxAltInterstitial
                        )
                    }
                }
            }
        }
        return
    }
}
