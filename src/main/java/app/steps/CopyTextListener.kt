/*
 * Routes a click on a Me-tab text view by action code: codes 0 and 1 pass the view's current text
 * to the fragment's copyToClipboard with the same message resource, and any other code hands the
 * host activity and the view to StepUtils.handleTextClick.
 */
package app.steps

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.steps2.StepUtils
import com.dalvetix.carbon.tracker.reward.R

/**
 * 我的Tab页面的点击处理：复制邀请码，或把文本交给工具方法处理
 */
class CopyTextListener(val fragment: MeFragment, val textView: TextView, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val text = textView.text.toString()
                fragment.copyToClipboard(R.string.invitation_code_copied, text)
            }
            1 -> {
                val text = textView.text.toString()
                fragment.copyToClipboard(R.string.invitation_code_copied, text)
            }
            else -> {
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                val activity: FragmentActivity = fragment.requireActivity()
                StepUtils.handleTextClick(activity, textView)
            }
        }
    }
}
