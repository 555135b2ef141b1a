/*
 * Saves an edited nickname together with the selected avatar, which is sent as its index. On
 * success it stores the nickname locally, reloads the profile and closes the dialog. On failure it
 * shows a toast and leaves the dialog open.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import app.analytics.EventTracker
import app.beneficiary.ProfileRepository
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.ProfileSettingsActivity

/** Saves the new nickname to API and updates the UI state (coroutine). */
class SaveNicknameAction(
    private val activity: ProfileSettingsActivity,
    private val nickname: String,
    private val originalNickname: String,
    private val dialog: Dialog
) {
    suspend fun run() {
        val avatarName = activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getString("selected_avatar_name", "ic_avatar_default") ?: "ic_avatar_default"
        var resId = activity.resources.getIdentifier(avatarName, "drawable", activity.packageName)
        // getIdentifier returns 0 when no drawable has that name, so an unknown stored name falls
        // back to the default avatar.
        if (resId == 0) resId = R.drawable.ic_avatar_default

        // Index of the selected avatar in avatarIds, falling back to 0
        var avatarIndex = MainActivity.avatarIds.indexOf(resId)
        // indexOf gives -1 for a drawable that is not in avatarIds, and in that case "0" is sent
        // instead.
        if (avatarIndex < 0) avatarIndex = 0

        val success = ProfileRepository.updateProfile(avatarIndex.toString(), nickname)
        if (success) {
            // The change event is tracked only while sPendingRefresh is set and the nickname
            // differs from the original.
            if (ProfileSettingsActivity.sPendingRefresh && nickname != originalNickname) {
                EventTracker.trackSimpleEvent("profile_nickname_change")
            }
            activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit {
                putString("user_nickname", nickname)
            }
            activity.loadProfile()
            // The dialog is dismissed only if the activity has not been destroyed.
            if (!activity.isDestroyed) {
                dialog.dismiss()
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
        }
    }
}
