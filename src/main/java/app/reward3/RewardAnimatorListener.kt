package app.reward3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RewardAnimatorListener(
    private val action: ClaimSource,
    private val host: CoinRewardDialog,
    private val onDone: () -> Unit
) : AnimatorListenerAdapter() {

    /**
     * A claim (free, claim or double button) calls onDone. SKIP calls onDone before release(). isClaiming is cleared for every source, after those
     * calls return.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (action) {
            ClaimSource.FREE_CLICK, ClaimSource.CLAIM_CLICK, ClaimSource.DOUBLE_CLICK -> onDone()
            ClaimSource.AUTO -> host.release()
            ClaimSource.SKIP -> {
                onDone()
                host.release()
            }
        }
        host.isClaiming = false
    }
}
