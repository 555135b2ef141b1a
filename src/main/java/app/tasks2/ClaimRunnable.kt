package app.tasks2

import android.widget.ImageView
import android.widget.Toast
import app.reward3.CoinRewardDialog

/**
 * Kind 4 ends a bounce of the claim icon: the icon moves back to rest. Kind 5 shows the claim
 * message once the claim button is laid out.
 */
class ClaimRunnable(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (value as ImageView).animate().translationY(0f).setDuration(600L).start()
            else -> Toast.makeText((value as CoinRewardDialog).activity, target as String, Toast.LENGTH_SHORT).show()
        }
    }
}
