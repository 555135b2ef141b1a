/*
 * Saves the avatar chosen in a dialog: it sends the selected position and stored nickname to
 * ProfileRepository.updateProfile, and only on success records the change, stores the avatar's
 * resource name, reloads the profile and closes the dialog; on failure it shows a toast and the
 * dialog stays open.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import app.reward.ui.AvatarAdapter
import app.beneficiary.ProfileRepository
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.ProfileSettingsActivity
import app.analytics.EventTracker

class AvatarSaveCoroutine(
    private val avatarState: AvatarAdapter,
    private val activity: ProfileSettingsActivity,
    private val originalAvatarResId: Int,
    private val dialog: Dialog,
) {

    suspend fun run() {
        // The server receives the list position as text, not the resource id; e.g. position 3
        // sends "3".
        val newAvatarId = avatarState.selectedPosition.toString()
        val currentNickname = activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            .getString("user_nickname", "My Account") ?: "My Account"

        val saveSuccess = ProfileRepository.updateProfile(newAvatarId, currentNickname)

        if(saveSuccess) {
            if(ProfileSettingsActivity.sPendingRefresh){
                // The event fires only while sPendingRefresh is set and the picked resource
                // differs from the one shown when the dialog opened.
                if (avatarState.avatarList[avatarState.selectedPosition] != originalAvatarResId) {
                    EventTracker.trackSimpleEvent("profile_avatar_change")
                }
            }
            val avatarResId = avatarState.avatarList[avatarState.selectedPosition]
            activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putString("selected_avatar_name", try {
                    activity.resources.getResourceEntryName(avatarResId)
                } catch (e: Exception) {
                    "ic_avatar_default"
                })
                .apply()

            activity.loadProfile()
            if (!activity.isDestroyed) dialog.dismiss()
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
        }
    }
}
