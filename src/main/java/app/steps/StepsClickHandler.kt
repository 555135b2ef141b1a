/*
 * Handles click events on the steps screen, and the constructor's kind picks the action. Kind 0
 * first hides the redeem guide if it is visible and then opens RedeemActivity. Kind 1 opens
 * RedeemActivity directly, and kind 2 passes the current step count to EcoSupport.launchActivity.
 * Kinds 3 to 5 open the coin reward dialog with index 0 to 2.
 */
package app.steps

import android.content.Intent
import android.view.View
import com.android.core.eco.EcoSupport
import com.hs.steps.activity.RedeemActivity

class StepsClickHandler(val fragment: StepsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0-> {
                val fragment2 = fragment
                // The guide is dismissed and its shown flag is saved in private
                // prefs only if it was on screen, but RedeemActivity opens either way.
                if (fragment2.binding!!.llRedeemGuide.visibility == View.VISIBLE) {
                    fragment2.binding!!.llRedeemGuide.clearAnimation()
                    fragment2.binding!!.llRedeemGuide.visibility = View.GONE
                    val context = fragment2.context
                    if (context != null) {
                        val editor = context.getSharedPreferences("guide_prefs", 0).edit()
                        editor.putBoolean("redeem_ready_guide_shown", true)
                        editor.apply()
                    }
                }
                // requireContext throws if the fragment is detached at click time, unlike the
                // null-checked prefs write above.
                fragment2.startActivity(Intent(fragment2.requireContext(), RedeemActivity::class.java))
            }
            1 -> {
                fragment.startActivity(Intent(fragment.requireContext(), RedeemActivity::class.java))
            }
            2 -> {
                EcoSupport.launchActivity(fragment.requireContext(), fragment.viewModel.getStepCount())
            }
            3 -> {
                fragment.showCoinRewardDialog(0)
            }
            4 -> {
                fragment.showCoinRewardDialog(1)
            }
            5 -> {
                fragment.showCoinRewardDialog(2)
            }
            else -> {
                fragment.showCoinRewardDialog(3)
            }
        }
    }
}
