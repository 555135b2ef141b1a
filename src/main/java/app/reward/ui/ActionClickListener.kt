package app.reward.ui

import android.view.View
import app.coin.CoinListHost
import app.steps.ui.CoinListAdapter

/**
 * The daily check-in button's listener; target must be a CoinListAdapter. (The coin reward
 * dialog's buttons, once also routed here, are handled by CoinRewardDialog itself.)
 */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            KIND_CHECK_IN -> handleCheckIn(target as CoinListAdapter, flag)
        }
    }

    private fun handleCheckIn(listener: CoinListAdapter, claimed: Boolean) {
        // A check-in already claimed today does nothing on click. bind also disables the button in
        // that state.
        if (!claimed) (listener.host as CoinListHost)("check_in", null)
    }

    companion object {
        /** Kind used for the daily check-in button. */
        const val KIND_CHECK_IN = 0
    }
}
