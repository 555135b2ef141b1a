package app.steps.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.google.android.material.search.SearchView
import com.hs.steps.activity.InviteFriendsActivity
import com.dallavik.feedback.FeedbackActivity

class InviteTextWatcher(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

    override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
        when (kind) {
            0 -> Unit

            1 -> Unit

            2 -> {
                (target as SearchView).k.visibility = if (p1!!.isNotEmpty()) View.VISIBLE else View.GONE
            }

            else -> {
                with(target as androidx.appcompat.widget.SearchView) {
                    V = p_3.getText()
                    val isEmpty = TextUtils.isEmpty(V)
                    x(!isEmpty)
                    var visibility = View.GONE
                    if (U && !N && isEmpty) {
                        u.visibility = View.GONE
                        visibility = View.VISIBLE
                    }
                    w.visibility = visibility
                    t()
                    w()
                    p1!!.toString()
                }
            }
        }
    }

    override fun afterTextChanged(p1: Editable?) {
        when (kind) {
            0 -> {
                ((target as InviteFriendsActivity).binding.ivClearCode as ImageView).visibility =
                    if (p1 == null || p1.isEmpty()) View.GONE else View.VISIBLE
            }

            1 -> {
                with(target as FeedbackActivity) {
                    binding.tvCharCount.text = "${p1?.length ?: 0}/2000"
                    updateSubmitState()
                }
            }

            else -> Unit
        }
    }
}
