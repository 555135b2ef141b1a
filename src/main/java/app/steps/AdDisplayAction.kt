package app.steps

import androidx.fragment.app.FragmentActivity
import app.reward3.RewardDialog
import app.tasks3.UserTask
import com.android.ad.AdManager
import kotlin.jvm.internal.Ref

/**
 * Kind 0 shows a rewarded ad, any other kind an interstitial ad, before the task action runs.
 */
class AdDisplayAction(@JvmField val activity: FragmentActivity, @JvmField val fragment: StepsFragment, @JvmField val task: UserTask, @JvmField val rewardDialogRef: Ref.ObjectRef<*>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The ref must be filled before invoke runs; a null value throws the same
                // exception an unset lateinit would.
                val dialog = rewardDialogRef.element as RewardDialog?
                if (dialog == null) {
                    throw UninitializedPropertyAccessException("lateinit property rewardDialog has not been initialized")
                } else {
                    // The task claim runs from the ad listener once the ad is over.
                    AdManager.showRewardedAd(activity, callback = RewardTaskAdListener(fragment, task, dialog))
                    return
                }
            }
            else -> {
                val dialog = rewardDialogRef.element as RewardDialog?
                if (dialog == null) {
                    throw UninitializedPropertyAccessException("lateinit property rewardDialog has not been initialized")
                } else {
                    AdManager.showInterstitialAd(activity, callback = InterstitialAdListener(fragment, task, dialog))
                    return
                }
            }
        }
    }
}
