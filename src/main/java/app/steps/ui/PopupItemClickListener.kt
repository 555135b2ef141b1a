/*
 * Handles a choice made in a popup list. It always dismisses the popup and does nothing more when
 * the chosen value equals the one the popup was opened with. Kind 0 applies an ad engine override
 * and relaunches the app. Any other kind writes the gender preference, may log it, and reloads the
 * profile. The activity must be the subclass that the kind expects.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.edit
import app.analytics.EventTracker
import com.android.ad.AdManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.AdSettingsActivity
import com.hs.steps.activity.BaseActivity
import com.hs.steps.activity.ProfileSettingsActivity

/**
 * Popup item click: kind 0 applies an ad engine choice and restarts the app,
 * any other kind stores the chosen gender.
 */
class PopupItemClickListener(
    val popup: PopupWindow,
    val newValue: Int,
    val oldValue: Int,
    val activity: BaseActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> { popup.dismiss();
                    val value = newValue; val current = oldValue
                    if (value != current) {
                        val adActivity = activity as AdSettingsActivity
                        // The override is saved before the relaunch, so the new process reads it
                        // on start.
                        AdManager.setEngineOverride(adActivity, value)
                        adActivity.showEngine(value)
                        Toast.makeText(adActivity, R.string.toast_ad_engine_changed, Toast.LENGTH_SHORT).show()
                        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a
                        // fresh task. exit(0) then ends the current process, so no state from the
                        // old engine survives.
                        val intent = adActivity.packageManager.getLaunchIntentForPackage(adActivity.packageName)?.apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) }
                        adActivity.startActivity(intent); Runtime.getRuntime().exit(0)
                    } }
            else -> { val profileActivity = activity as ProfileSettingsActivity; popup.dismiss();
                    val value = newValue; val current = oldValue
                    if (value != current) {
                        // With commit = false the write uses apply, which updates the in-memory
                        // preferences at once and writes to disk in the background. That is why
                        // loadProfile below already sees the new value.
                        profileActivity.prefs.prefs.edit(commit = false) {
                            putInt("userGender", value)
                            // Gender is kept in two forms. A value of 1 gives isMale false, and 0,
                            // 2 or any other value gives true.
                            putBoolean("isMale", value != 1)
                        }
                        // The change is logged only while this static flag is set. Values other
                        // than 0 and 1 are logged as "other".
                        if (ProfileSettingsActivity.sPendingRefresh) {
                            val genderLabel = when (value) {
                                0 -> "male"
                                1 -> "female"
                                else -> "other"
                            }
                            EventTracker.trackEventFull("settings_gender_changed", null, mapOf("gender" to genderLabel))
                        }
                        profileActivity.loadProfile()
                    } }
        }
    }
}
