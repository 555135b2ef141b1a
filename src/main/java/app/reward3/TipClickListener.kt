/*
 * Handles taps for a SplashBinding host by type. Type 0 shows a general tip dialog with the
 * community photo-sharing title and body, an OK label and an empty trailing lambda. Any other type
 * passes a DispatchLambda built from the host to the host's callbacks.
 */
package app.reward3

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.steps.CoinListCallbacks
import app.steps.ui.DispatchLambda
import app.steps.ui.SplashBinding
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.ui.widget.GeneralTipDialog

class TipClickListener(
    private val host: SplashBinding,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // This cast throws unless host.activity is a FragmentActivity, and the cast below
                // throws unless the callbacks are CoinListCallbacks.
                val activity = host.activity as FragmentActivity
                val dialog = GeneralTipDialog(
                    activity,
                    activity.getString(R.string.community_share_photo_tip_title),
                    activity.getString(R.string.community_share_photo_tip_body),
                    activity.getString(android.R.string.ok)
                ) {}
                dialog.show()
            }
            else -> {
                (host.callbacks as CoinListCallbacks).invoke(DispatchLambda(host, 11))
            }
        }
    }
}
