/*
 * Handles dialog button clicks for several screens, with kind deciding how the stored target is
 * cast and which action runs. Kinds 0 and 2 pass the dialog and button index on to the target's
 * own handler. Kind 1 starts tree selection with the claimed energy amount. Every other kind opens
 * the system settings page for this app. A target that does not match its kind fails with a
 * ClassCastException when clicked.
 */
package app.ui

import app.analytics.EventTracker
import app.tree.EcoImpact
import com.android.core.eco.EcoSupport

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.norbefen.permission.SupportPermissionActivity
import com.vungle.ads.internal.presenter.w_2
import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.TreeSelectionActivity
import com.dallavik.feedback.QAActivity

/**
 * Dialog click listener shared by several screens; [kind] selects the action for [target].
 */
class DialogClickHandler(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> w_2.a(target as w_2, dialog, which)
            1 -> {
                val dialogResult = EcoDetailActivity.DEFAULT_INDEX
                // The dialog is dismissed before the next screen is launched. The result comes
                // back through the activity's resultLauncher callback, not through this listener.
                dialog.dismiss()
                val enabled = EcoSupport.isEnabled
                val activity = target as EcoDetailActivity
                val energyGrams = EcoImpact.getClaimedGrams(activity)
                Intent(activity, TreeSelectionActivity::class.java)
                    .putExtra("energy_grams", energyGrams)
                    .let { activity.resultLauncher.launch(it) }
            }
            2 -> QAActivity.openAppSettingsFromDenialDialog(target as QAActivity, dialog, which)
            else -> {
                val activity = target as SupportPermissionActivity
                // The paused flag is set before leaving for settings, so the activity can tell on
                // return that the user went to the settings screen.
                activity.paused = true
                EventTracker.trackCustomEvent("perm_settings_open", emptyMap())
                val intentParam = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // Uri.fromParts builds "package:" plus this app's package name, which makes the
                // settings action open this app's details page rather than a general list.
                val androidUri = Uri.fromParts("package", activity.getPackageName(), null)
                intentParam.setData(androidUri)
                activity.startActivity(intentParam)
            }
        }
    }
}
