/*
 * Routes each click by the integer type, casting target to the class that branch expects. The type
 * and target given at construction must therefore match, or the click throws a ClassCastException.
 * Most branches finish an activity or pass target and the clicked view to a static handler. The
 * rest record water intake, show a help dialog, load more history, start email binding or open a
 * guide page. Any type not listed, including negative ones, falls to the last branch.
 */
package app.steps.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.edit
import app.analytics.EventTracker
import app.reward.ui.AutoMoveViewHolder
import app.reward.ui.HistoryAdapter
import app.reward3.AddBeneficiaryDialog
import app.steps.MeFragment
import app.steps.WaterTabFragment
import app.water.WaterManager
import com.android.alarm.ReminderAlarmActivity
import com.android.core.login.LoginManager
import com.android.core.sound.SoundManager
import com.android.heartrate.BloodOxygenHistoryActivity
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.CommunityPostDetailActivity
import com.hs.steps.activity.HealthAnalysisActivity
import com.hs.steps.activity.MessageDetailActivity
import com.hs.steps.activity.NoticeActivity
import com.hs.steps.activity.RankingActivity
import com.hs.steps.activity.RulesActivity
import com.hs.steps.activity.SplashActivity
import com.hs.steps.activity.WaterReminderActivity
import com.hs.steps.activity.WebViewActivity
import user.session.UserManager
import com.inmobi.media.A3_2
import com.inmobi.media.M3_2
import com.inmobi.media.sm
import com.inmobi.media.tm
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import com.dallavik.automove.AutoMoveManager
import com.dallavik.eco.TreeSelectionActivity
import com.dallavik.feedback.FeedbackDetailActivity
import com.dallavik.reward.RewardHistoryActivity
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity
import com.dallavik.ui.widget.GeneralTipDialog

/** 通用点击监听器，按 type 分发到对应目标的点击处理。 */
class ClickRouter(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as CommunityPostDetailActivity).finish()
            1 -> (target as HealthAnalysisActivity).finish()
            2 -> {
                val adapter = target as MessageAdapter
                // Nothing happens when noticeText is null, and a null noticeHandler also skips the
                // call.
                adapter.noticeText?.let { text -> adapter.noticeHandler?.invoke(text) }
            }
            3 -> (target as MessageDetailActivity).finish()
            4 -> (target as NoticeActivity).finish()
            5 -> (target as RankingActivity).finish()
            6 -> (target as RulesActivity).finish()
            7 -> {
                val activity = target as SplashActivity
                val binding = activity.binding
                // Disabling the button and the agreement text first stops further taps from
                // repeating these steps while the app moves on.
                binding.btnEnter.isEnabled = false
                binding.tvAgreementText.isClickable = false
                EventTracker.trackCustomEvent("privacy_agreed", emptyMap())
                // The first-launch flag is set to false before the session call and navigation, so
                // it is written even if either later call throws.
                activity.sp.edit { putBoolean(activity.firstLaunchKey, false) }
                UserManager.ensureSession()
                activity.goToMain()
            }
            8 -> {
                val steps = WaterManager.getTodaySteps()
                val activity = target as WaterReminderActivity
                // The limit is inclusive: at 3999 a cup of cupCapacityMl is still recorded, while
                // 4000 or more only shows the water_max_reached toast.
                if (steps >= 4000) {
                    Toast.makeText(activity, R.string.water_max_reached, Toast.LENGTH_SHORT).show()
                } else {
                    SoundManager.play(SoundManager.SoundType.WATER_DRINK)
                    EventTracker.trackSimpleEvent("water_drink_record")
                    WaterManager.recordSteps(activity.cupCapacityMl)
                }
            }
            9 -> WebViewActivity.invokeBackPressed(target as WebViewActivity)
            10 -> {
                val ctx = (target as AutoMoveViewHolder).itemView.context
                val activity = ctx as? Activity
                // The dialog is shown only when the holder's context is a live Activity; otherwise
                // the click is ignored.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    val sps = AutoMoveManager.getStepsPerSecond(ctx)
                    val cost = AutoMoveManager.PURCHASE_COST
                    val durationMs = AutoMoveManager.DURATION_MS
                    // Picks the largest unit that fits and divides with truncation: 5,400,000 ms
                    // gives 1 hours, 90,000 ms gives 1 minutes, and 45,000 ms gives 45 seconds.
                    val (durationTime, unit) = when {
                        durationMs >= 3600_000L -> (durationMs / 3600_000L).toInt() to " hours"
                        durationMs >= 60_000L -> (durationMs / 60_000L).toInt() to " minutes"
                        else -> (durationMs / 1_000L).toInt() to " seconds"
                    }
                    val durationStr = "$durationTime$unit"
                    // The help text is formatted with steps per second, purchase cost and the
                    // duration string, in that order, and confirming only closes the dialog.
                    GeneralTipDialog(
                        context = ctx,
                        title = activity.getString(R.string.auto_move_help_title),
                        content = activity.getString(R.string.auto_move_help_content, sps, cost, durationStr),
                        confirmText = "Got it",
                        onConfirmClick = {},
                    ).show()
                }
            }
            11 -> {
                val adapter = target as HistoryAdapter
                // Both flags must allow it, so a tap during a load or after the last page does not
                // request another page; a null listener also does nothing.
                if (!adapter.isLoading && adapter.hasMore) adapter.onLoadMoreListener?.invoke()
            }
            // requireContext throws IllegalStateException if the fragment is not attached.
            12 -> LoginManager.startBindEmail((target as MeFragment).requireContext())
            13 -> {
                val steps = WaterManager.getTodaySteps()
                val fragment = target as WaterTabFragment
                // Uses the same 4000 limit as type 8, but the cup size comes from the fragment's
                // cupCapacity.
                if (steps >= 4000) {
                    Toast.makeText(fragment.requireContext(), R.string.water_max_reached, Toast.LENGTH_SHORT).show()
                } else {
                    SoundManager.play(SoundManager.SoundType.WATER_DRINK)
                    EventTracker.trackSimpleEvent("water_drink_record")
                    WaterManager.recordSteps(fragment.cupCapacity)
                }
            }
            14 -> com.vungle.ads.internal.ui.view.n_2.a(target as com.vungle.ads.internal.ui.view.n_2, v)
            15 -> (target as TreeSelectionActivity).finish()
            16 -> {
                val ctx = (target as AddBeneficiaryDialog).context
                // Starts WebViewActivity from the dialog's context with page_type custom_url, a
                // bundled asset page as the URL and Guide as the title.
                ctx.startActivity(
                    Intent(ctx, WebViewActivity::class.java).apply {
                        putExtra("page_type", "custom_url")
                        putExtra("extra_url", "file:///android_asset/ippb_card_guide.html")
                        putExtra("extra_title", "Guide")
                    }
                )
            }
            17 -> FeedbackDetailActivity.onBackClicked(target as FeedbackDetailActivity, v)
            18 -> A3_2.a(target as A3_2, v)
            19 -> M3_2.a(target as M3_2, v)
            20 -> sm.a(target as tm, v)
            21 -> (target as RewardHistoryActivity).finish()
            22 -> (target as MyOrdersActivity).finish()
            23 -> (target as StoreActivity).finish()
            24 -> ReminderAlarmActivity.onDismissClick(target as ReminderAlarmActivity, v)
            25 -> BloodOxygenHistoryActivity.onBackButtonClick(target as BloodOxygenHistoryActivity, v)
            // As in the other forwarding branches, the clicked view is passed along unchanged with
            // the cast target.
            26 -> MaxNativeAdView.b(target as MaxNativeAd, v)
            // Unlike the forwarding branches around it, this one passes only the cast calendar to
            // the accessor and drops the clicked view.
            27 -> com.google.android.material.datepicker.MaterialCalendarAccess.toggleVisibleSelector(target as com.google.android.material.datepicker.MaterialCalendar<*>)
            28 -> MoreOfferContainerView.c(target as MoreOfferContainerView, v)
            else -> SoundImageView.b(target as SoundImageView, v)
        }
    }
}
