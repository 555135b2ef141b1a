package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Typed handles to the views of activity_profile_settings; ProfileSettingsActivity looks them up. */
class ProfileBinding(
    val root: LinearLayout,
    val cardBodyMetrics: LinearLayout,
    val cardDailyGoal: LinearLayout,
    val cardProfile: LinearLayout,
    val ivAvatarPreview: ImageView,
    val ivBack: ImageView,
    val llAge: LinearLayout,
    val llAvatar: LinearLayout,
    val llDailyGoal: LinearLayout,
    val llEmail: LinearLayout,
    val llGender: LinearLayout,
    val llHeight: LinearLayout,
    val llNickname: LinearLayout,
    val llPhone: LinearLayout,
    val llSignature: LinearLayout,
    val llWeight: LinearLayout,
    val tvAge: TextView,
    val tvGender: TextView,
    val tvHeight: TextView,
    val tvNickname: TextView,
    val tvSignature: TextView,
    val tvWeight: TextView,
    val viewDobRedDot: View,
    val viewGenderRedDot: View,
    val viewHeightRedDot: View,
    val viewWeightRedDot: View,
)
