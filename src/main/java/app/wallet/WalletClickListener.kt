/*
 * Routes a click by the action code fixed at construction: 0 closes the activity, 1 logs a redeem
 * event and calls config.onRedeem, and 2 calls config.onDetail.
 */
package app.wallet

import android.view.View
import android.widget.Toast
import app.pipeline.config
import com.android.wallet.R
import com.android.wallet.WalletActivity

class WalletClickListener(
    private val activity: WalletActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                WalletActivity.logEvent("wallet_redeem_click", emptyMap())
                config.onRedeem(activity)
            }

            2 -> {
                config.onDetail(activity)
            }

            else -> {
                // Any other code only shows a short coming-soon toast.
                Toast.makeText(activity, R.string.wt_coming_soon, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
