package app.reward3

import android.view.KeyEvent
import android.widget.TextView

/** The keyboard's action key runs [action], as the submit button does. */
class SubmitEditorActionListener(private val action: () -> Any?) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        action()
        return true
    }
}
