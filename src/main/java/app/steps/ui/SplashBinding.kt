package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.reward3.TipClickListener
import com.dalvetix.carbon.tracker.reward.R

/**
 * The community share dialog of the cash-out record [recordId]: a title, a text and one picture,
 * posted to the community. [callbacks] is the host's picture picker.
 */
class SplashBinding(val activity: FragmentActivity, val recordId: String, val callbacks: Any?) {
    val context: Context get() = activity
    val lifecycleScope get() = activity.lifecycleScope
    var dialog: Dialog? = null

    /** The picked pictures; the dialog takes one at most. */
    val items = ArrayList<Any?>()
    val images: List<Uri> get() = items.filterIsInstance<Uri>()

    fun show() {
        val d = Dialog(activity)
        d.setContentView(R.layout.dialog_community_share)
        dialog = d
        val tip = d.findViewById<TextView>(R.id.tv_share_tip)
        val image = d.findViewById<ImageView>(R.id.iv_share_image)
        val submit = d.findViewById<Button>(R.id.btn_share_submit)
        tip.setOnClickListener(TipClickListener(this, 0))
        image.setOnClickListener(TipClickListener(this, 1))
        submit.setOnClickListener(ShareClickListener(d.findViewById<EditText>(R.id.et_share_title), d.findViewById<EditText>(R.id.et_share_content), this, submit, tip, image))
        d.show()
    }

    /** Shows the picked picture in place of the add button. */
    fun update() {
        dialog?.findViewById<ImageView>(R.id.iv_share_image)?.setImageURI(images.firstOrNull())
    }
}
