/*
 * Opens a legal page in WebViewActivity from the main screen, choosing the page_type extra by the
 * id fixed at construction: 0 gives privacy_policy and any other value gives user_agreement.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.WebViewActivity

/** Drawer privacy/agreement link listener: dispatches by per-link id (0 = privacy, else user agreement). */
class LegalPageClickListener(
    private val activity: MainActivity,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored, so an instance behaves the same wherever it is attached.
        when (id) {
            0 -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("page_type", "privacy_policy")
                activity.startActivity(intent)
            }

            else -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("page_type", "user_agreement")
                activity.startActivity(intent)
            }
        }
    }

}
