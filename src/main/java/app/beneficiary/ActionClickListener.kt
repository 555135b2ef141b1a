package app.beneficiary

import android.app.Dialog
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.android.core.LocaleHelper
import com.google.android.material.textfield.TextInputEditText
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import kotlinx.coroutines.launch

class ActionClickListener(
    private val secondary: Any?,
    private val primary: Any?,
    private val tertiary: Any?,
    private val quaternary: Any?,
    val type: Int
) : View.OnClickListener {

    constructor(view: TextInputEditText, activity: FamilyActivity, dialog: Dialog, message: String) : this(
        type = 1, primary = message, secondary = view, tertiary = activity, quaternary = dialog
    )

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val popup = secondary as PopupWindow
                val previousLang = tertiary as String
                val currentLang = primary as String
                popup.dismiss()
                // Setting the locale, tracking and recreating happen only when a different
                // language was picked.
                if (currentLang != previousLang) {
                    LocaleHelper.setLanguage(quaternary as FragmentActivity, currentLang)
                    EventTracker.trackEventFull("settings_language_changed", null, mapOf("language" to currentLang))
                    quaternary.recreate()
                }
            }
            1 -> {
                val inputText = (secondary as TextInputEditText).text?.toString()?.trim().orEmpty()
                val activity = tertiary as FamilyActivity
                // A blank or whitespace-only input shows a toast and keeps the dialog open.
                if (inputText.isEmpty()) {
                    Toast.makeText(activity, R.string.family_invite_device_id_empty, Toast.LENGTH_SHORT).show()
                } else {
                    (quaternary as Dialog).dismiss()
                    (primary as String).let { msg ->
                        activity.lifecycleScope.launch { activity.sendInvite(msg, inputText) }
                    }
                }
            }
            // Types 2 and up were SDK and reward-dialog internals that no caller of this app creates.
        }
    }
}
