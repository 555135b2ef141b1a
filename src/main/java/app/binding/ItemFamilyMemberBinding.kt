package app.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of item_family_member, looked up by the members grid's adapter. */
class ItemFamilyMemberBinding(
    val root: LinearLayout,
    val flEmptySlot: FrameLayout,
    val ivAvatar: ImageView,
    val tvLeaderBadge: TextView,
    val tvName: TextView,
    val tvYouBadge: TextView,
)
