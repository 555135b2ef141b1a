package L5

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Typed handles to the views of activity_about; AboutActivity looks them up. */
class SplashBinding(
    val root: LinearLayout,
    val btnDeleteAccount: Button,
    val ivBack: ImageView,
    val llPrivacyPolicy: LinearLayout,
    val llTermsOfService: LinearLayout,
    val tvAppVersion: TextView,
    val tvTitle: TextView,
    val tvUuid: TextView,
)
