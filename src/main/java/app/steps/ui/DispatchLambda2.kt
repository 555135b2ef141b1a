/*
 * Implements one Function1 that runs one of twenty-one callback bodies chosen by caseId. Each body
 * uses receiver and argument as values bound when the object was built, and p1 as the value passed
 * at call time. Cases 0 to 5 serve app screens: redeem navigation, an adapter item callback,
 * updating a cashout share task in the coin list, releasing reward dialogs after a claim, and
 * setting install attribution. Cases 6 to 18 forward to static helpers of ad SDK and coroutine
 * library classes, case 19 records a value, and any other id shuts down a ShutdownController.
 * Every case casts its inputs without checks, so a caseId paired with the wrong receiver type
 * throws ClassCastException.
 */
package app.steps.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.core.content.edit
import app.analytics.EventTracker
import app.reward.ui.RedeemAdapter
import app.steps.CoinFragment
import app.steps.StepsFragment
import app.steps.checkFirstBubblesReward
import app.reward3.CoinRewardDialog
import app.tasks3.ClaimResult
import collection.ValueSet
import com.android.log.LogManager
import com.hs.steps.MyApplication
import com.hs.steps.activity.CommunitySquareActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.model.CashoutShareTask
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.RedeemOption
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hf
import com.inmobi.media.Jc
import com.inmobi.media.gi
import com.inmobi.media.lk
import com.inmobi.media.xa_2
import com.moloco.sdk.common_adapter_internal.ScreenData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.O_2
import handler.PendingRunnable
import layout.MeasuredLayout
import runtime.ControllerState
import runtime.ShutdownController
import runtime.StateValue
import runtime.ValueRecorder
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContextAccess
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.future.FutureCompletion

// Dispatches to one of several merged callbacks, selected by caseId
class DispatchLambda2(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Function1<Any?, Any?> {

    /**
     * The app cases, case 19 and the default return Unit; cases 6 to 18 return whatever their
     * helper returns.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> {
                val __p1 = p1 as android.view.View
                val __this = receiver as RedeemActivity
                // Hides the cashout wall dot and stores dot_dismissed = true in the given
                // preferences before opening the community square.
                __this.binding.vCashoutWallDot.visibility = android.view.View.GONE
                val __prefs = argument as SharedPreferences
                __prefs.edit { putBoolean("dot_dismissed", true) }
                // 跳转到社群动态广场
                __this.startActivity(
                    Intent(__this, CommunitySquareActivity::class.java)
                )
                Unit
            }
            1 -> {
                val __p1 = p1 as android.view.View
                val __this = receiver as RedeemAdapter
                val __redeemOption = argument as RedeemOption
                // The bound RedeemOption, not the clicked view, is what reaches the adapter's
                // callback.
                __this.callback(__redeemOption)
                Unit
            }
            2 -> {
                val __postId = p1 as String
                val __this = receiver as CoinFragment
                val __cachedTask = argument as CashoutShareTask
                // Finds the first SECTION_GROUP whose children hold a CASHOUT_SHARE_TASK with the
                // cached task's uniqueId; -1 means no group holds it, and nothing changes.
                val __index = __this.items.indexOfFirst { item ->
                    item.type == CoinItemType.SECTION_GROUP && item.groupChildren?.any {
                        it.type == CoinItemType.CASHOUT_SHARE_TASK && it.cashoutShareTask?.uniqueId == __cachedTask.uniqueId
                    } == true
                }
                if (__index != -1) {
                    val __oldItem = __this.items[__index]
                    val __newChildren = __oldItem.groupChildren?.map {
                        // Only the matching child is replaced, with a copy of the cached task that
                        // keeps its first two fields and sets the third to 1; other children stay
                        // as they are.
                        if (it.type == CoinItemType.CASHOUT_SHARE_TASK && it.cashoutShareTask?.uniqueId == __cachedTask.uniqueId) it.copy(
                            cashoutShareTask = __cachedTask.copy(__cachedTask.component1(), __cachedTask.component2(), 1)
                        ) else it
                    }
                    // The group item is replaced rather than changed in place, and only its
                    // position is refreshed in the adapter.
                    __this.items[__index] = __oldItem.copy(groupChildren = __newChildren)
                    __this.coinAdapter.notifyItemChanged(__index)
                }
                Unit
            }
            3 -> {
                val __result = p1 as ClaimResult?
                val __this = receiver as Ref.ObjectRef<*>
                val __fragment = argument as StepsFragment
                val __finalReward = __result?.finalReward

                LogManager.d("StepsFragment", "VIP_REWARD_DEBUG: claimResult=$__result finalReward=$__finalReward")

                // A null result skips the bubble reward check, but the dialog held in the Ref is
                // released either way; a Ref that was never set throws
                // UninitializedPropertyAccessException for rewardDialog.
                if (__result != null) {
                    LogManager.d("StepsFragment", "claimCoinTimerTask->NORMAL: $__result")
                    __fragment.checkFirstBubblesReward()
                }
                ((__this.element
                    ?: throw UninitializedPropertyAccessException("rewardDialog")) as CoinRewardDialog).release()
                Unit
            }
            4 -> {
                // Same steps as case 3, except the dialog arrives directly as receiver instead of
                // through a Ref.
                val __result = p1 as ClaimResult?
                val __rewardDialog = receiver as CoinRewardDialog
                val __fragment = argument as StepsFragment
                if (__result != null) {
                    LogManager.d("StepsFragment", "claimCoinTimerTask->AD_INTERSTITIAL: $__result")
                    __fragment.checkFirstBubblesReward()
                }
                __rewardDialog.release()
                Unit
            }
            5 -> {
                val __this = receiver as MyApplication
                val __onSuccess = argument as () -> Unit
                // Collect attribution data
                val __adStats = EventTracker.bridge.collectStats(__this) as Map<String, String>

                var __network = __adStats["network"] ?: ""
                val __campaign = __adStats["campaign"] ?: ""

                // Fallback: derive the network from the installing store when no attribution is reported
                if (__network.isEmpty()) {
                    // API 30 (R) and newer use getInstallSourceInfo, and older versions use the
                    // deprecated getInstallerPackageName; any throwable, such as an unknown
                    // package, counts as no installer.
                    val __installSource = try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            __this.packageManager.getInstallSourceInfo(__this.packageName).installingPackageName
                        } else {
                            @Suppress("DEPRECATION") __this.packageManager.getInstallerPackageName(__this.packageName)
                        }
                    } catch (_: Throwable) { null }
                    // A null or empty installer means organic; known store packages map to short
                    // labels, and any other installer is kept as its raw package name, e.g.
                    // com.example.store stays com.example.store.
                    __network = when {
                        __installSource.isNullOrEmpty() -> "organic"
                        __installSource == "com.android.vending" -> "google_play"
                        __installSource == "com.huawei.appmarket" -> "huawei"
                        __installSource == "com.xiaomi.market" || __installSource == "com.miui.packageinstaller" -> "xiaomi"
                        __installSource == "com.oppo.market" -> "oppo"
                        __installSource == "com.bbk.appstore" -> "vivo"
                        __installSource == "com.samsung.android.vending" -> "samsung"
                        __installSource == "com.amazon.venezia" -> "amazon"
                        else -> __installSource
                    }
                }

                EventTracker.setAttribution(
                    __this,
                    __network,
                    __campaign.ifEmpty { "none" }
                )
                // onSuccess runs only after attribution is set, whether the network came from the
                // tracker or from the fallback.
                __onSuccess()
                Unit
            }
            6 -> {
                // Cases 6 to 18 only unpack and forward, always passing receiver, argument, then
                // p1; in cases 6 to 8 the argument's type selects which overload of the same
                // helper is called.
                val __inMobiNative = p1 as InMobiNative
                val __this = receiver as Jc
                val __inMobiAdMetaInfo = argument as AdMetaInfo
                Jc.a(__this, __inMobiAdMetaInfo, __inMobiNative)
            }
            7 -> {
                val __inMobiNative = p1 as InMobiNative
                val __this = receiver as Jc
                val __inMobiError = argument as lk
                Jc.a(__this, __inMobiError, __inMobiNative)
            }
            8 -> {
                val __inMobiNative = p1 as InMobiNative
                val __this = receiver as Jc
                val __inMobiAdRequestStatus = argument as InMobiAdRequestStatus
                Jc.a(__this, __inMobiAdRequestStatus, __inMobiNative)
            }
            9 -> {
                val __assetContainer = p1 as gi
                val __this = receiver as xa_2
                val __param = argument as Hf
                xa_2.a(__this, __param, __assetContainer)
            }
            10 -> {
                val __success = p1 as Boolean
                val __this = receiver as com.moloco.sdk.internal.publisher.J_2
                val __loadedAdShowListener = argument as com.moloco.sdk.internal.publisher.H_2
                com.moloco.sdk.internal.publisher.H_2.a(__this, __loadedAdShowListener, __success)
            }
            11 -> {
                val __vastAdLoader = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2
                val __this = receiver as O_2
                val __adLoad = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.w_2
                O_2.b.a(__this, __adLoad, __vastAdLoader)
            }
            12 -> {
                val __url = p1 as String
                val __this = receiver as Function0<*>
                val __component = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2.a(__this, __component, __url)
            }
            13 -> {
                val __layout = p1 as MeasuredLayout
                val __this = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2
                val __callback = argument as Function1<*, *>
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.modifiers.a_2.a(__this, __callback, __layout)
            }
            14 -> {
                val __adSize = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2
                val __this = receiver as Function1<*, *>
                val __state = argument as StateValue
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.z_2.a(__this, __state, __adSize)
            }
            15 -> {
                val __context = p1 as Context
                val __this = receiver as Function2<*, *, *>
                val __vastAsset = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.c_2.a(__this, __vastAsset, __context)
            }
            16 -> {
                val __list = p1 as List<*>
                val __this = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2
                val __screenMetrics = argument as ScreenData
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.e_2.a(__this, __screenMetrics, __list)
            }
            17 -> {
                // p1 is a nullable Throwable here and in case 18, and it is passed on unchanged,
                // null included.
                val __throwable = p1 as Throwable?
                val __this = receiver as HandlerDispatcher
                val __block = argument as PendingRunnable
                HandlerContextAccess.m(__this, __block, __throwable)
            }
            18 -> {
                val __throwable = p1 as Throwable?
                val __future = receiver as CompletableFuture<*>
                val __deferred = argument as Deferred<*>
                FutureCompletion.b(__future, __deferred, __throwable)
            }
            19 -> {
                val __this = receiver as ValueRecorder
                // The value is recorded first, then added to the set only when argument is
                // non-null.
                __this.record(p1)
                val __values = argument as ValueSet?
                __values?.add(p1)
                Unit
            }
            else -> {
                // Any caseId outside 0 to 19 lands here.
                val __this = receiver as ShutdownController
                val __runnerCause = argument as Throwable?
                val __throwable = p1 as Throwable?
                synchronized(__this.stateLock) {
                    // Keep the runner's cause, with a non-cancellation failure attached as suppressed
                    __this.closeCause = __runnerCause?.apply {
                        // For example, with a runner cause of IOException and a p1 of
                        // IllegalStateException, closeCause is the IOException with the other
                        // attached as suppressed; a CancellationException is not attached, and a
                        // null runner cause leaves closeCause null even when p1 is set.
                        __throwable?.takeIf { it !is CancellationException }?.let { addSuppressed(it) }
                    }
                    // The state changes under the same lock as closeCause, so code holding
                    // stateLock sees both updates together.
                    __this.state.value = ControllerState.ShutDown
                }
                Unit
            }
        }
    }
}
