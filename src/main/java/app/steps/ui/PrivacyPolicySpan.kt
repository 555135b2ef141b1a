package app.steps.ui

import android.app.Activity
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.hs.steps.activity.WebViewActivity

/** The privacy policy link in a text: opens the policy page. */
class PrivacyPolicySpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("page_type", "privacy_policy"))
    }
}
