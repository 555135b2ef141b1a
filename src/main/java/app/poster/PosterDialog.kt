package app.poster

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R

/** The poster shown after a cash-out of [amount] rupees, with the user's invite code [inviteeName]. */
class PosterDialog(val context: Context, val amount: Int, val inviteeName: String) {
    fun showPoster() {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_cashout_share_poster)
        dialog.findViewById<TextView>(R.id.tv_poster_amount).text = "₹$amount"
        dialog.findViewById<TextView>(R.id.tv_poster_code).text = context.getString(R.string.poster_invite_code, inviteeName)
        dialog.findViewById<TextView>(R.id.btn_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
