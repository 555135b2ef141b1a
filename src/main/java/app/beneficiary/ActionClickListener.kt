/*
 * Handles clicks for several unrelated screens through one listener: the integer type picks a
 * branch and the four untyped slots carry that branch's arguments. Each branch casts the slots to
 * the classes it expects, so whoever creates the listener must pair the type code with matching
 * slot contents, or the click throws ClassCastException. Branches 0 and 1 act directly, and
 * branches 2 and 3 pass their slots and the clicked view to external handlers.
 */
package app.beneficiary

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.android.core.LocaleHelper
import com.applovin.impl.b2_2
import com.google.android.material.textfield.TextInputEditText
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import com.dallavik.ui.widget.GoldRewardDialog
import kotlinx.coroutines.launch

class ActionClickListener(
    private val secondary: Any?,
    private val primary: Any?,
    private val tertiary: Any?,
    private val quaternary: Any?,
    val type: Int
) : View.OnClickListener {

    /**
     * Builds the invite-dialog listener (type 1), with the input field in secondary, the message
     * in primary, the activity in tertiary and the dialog in quaternary.
     */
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
                // The new locale is saved, logged and applied only when the user picks a different
                // language, and recreate rebuilds the activity so it loads resources in that
                // language.
                if (currentLang != previousLang) {
                    LocaleHelper.setLanguage(quaternary as FragmentActivity, currentLang)
                    EventTracker.trackEventFull("settings_language_changed", null, mapOf("language" to currentLang))
                    quaternary.recreate()
                }
            }
            1 -> {
                val inputText = (secondary as TextInputEditText).text?.toString()?.trim().orEmpty()
                val activity = tertiary as FamilyActivity
                // The input is trimmed first, so text made only of spaces counts as empty: the
                // toast shows and the dialog stays open. Otherwise the dialog closes and
                // sendInvite runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed.
                if (inputText.isEmpty()) {
                    Toast.makeText(activity, R.string.family_invite_device_id_empty, Toast.LENGTH_SHORT).show()
                } else {
                    (quaternary as Dialog).dismiss()
                    (primary as String).let { msg ->
                        activity.lifecycleScope.launch { activity.sendInvite(msg, inputText) }
                    }
                }
            }
            2 -> b2_2.U(secondary as b2_2, primary as com.applovin.impl.sdk.ad.b_2, tertiary as com.applovin.impl.sdk.l_2, quaternary as Activity, v)
            3 -> GoldRewardDialog.onRewardClick(secondary as GoldRewardDialog, primary as ImageView, tertiary as TextView, quaternary as ImageView, v)
            else -> {
                // Every type other than 0 to 3 runs this branch, so all four slots must hold
                // exactly the classes cast below.
                val dialogLogic = secondary as s7.m_2
                val slot = primary as D6.I_2
                val currentTray = slot.f0()
                val tray = r7.f_2(currentTray)
                val player = quaternary as s7.u_2
                val item = u8.J_2.s(player.b)
                val entry = tertiary as app.task2.X_2
                val newItem = r7.q_2(entry, item)
                tray.a(newItem.a.c)
                tray.y[newItem.a] = newItem
                tray.e(player.a.b.c)
                slot.v0(r7.g_2(tray))
                val equippedItem = player.c
                when (dialogLogic.k) {
                    0 -> dialogLogic.l.f.j[1] = equippedItem
                    else -> Unit
                }
                dialogLogic.j.k.dismiss()
            }
        }
    }
}
