package app.reward3

import androidx.fragment.app.FragmentActivity

/** A reward dialog the earn and steps tabs show and close (CoinRewardDialog). */
interface RewardDialog {
    val activity: FragmentActivity
    var onDismiss: (() -> Unit)?
    var hideShareButtons: Boolean
    fun isDialogShowing(): Boolean
    fun showDialog()
}
