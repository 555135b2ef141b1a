package bindings

import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of activity_invite_friends, set one by one by the invite screen once all are found. */
class InviteFriendsBinding {
    lateinit var rootView: FrameLayout
    lateinit var btnGetInvite: Button
    lateinit var btnInvite: Button
    lateinit var cardExtraKamai: LinearLayout
    lateinit var etInviteCode: EditText
    lateinit var ivBack: ImageView
    lateinit var ivClearCode: ImageView
    lateinit var rvInviteRewards: RecyclerView
    lateinit var tvExtraKamaiDesc: TextView
    lateinit var tvPendingCoins: TextView
    lateinit var tvPendingRupee: TextView
    lateinit var tvSuccessInvitation: TextView
}
