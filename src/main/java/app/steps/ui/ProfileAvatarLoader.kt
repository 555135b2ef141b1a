/*
 * Loads the remote profile and applies it to the drawer header's name view and avatar view. It
 * also saves both through RangeUtils. It must be called from a coroutine. If no profile is
 * returned, nothing changes.
 */
package app.steps.ui

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import app.beneficiary.ProfileRepository
import app.util.RangeUtils
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity

/**
 * Shows the user's profile name and avatar, falling back to the default account label.
 */
class ProfileAvatarLoader(
    val activity: MainActivity,
    val nameView: TextView,
    val avatarView: ImageView
) {
    suspend fun load() {
        val repo = ProfileRepository.fetchProfile() ?: return
        Log.i("UserProfile", "avatar: ${repo.avatar}, name: ${repo.name}")
        // A blank name is treated as missing and replaced by the default account label.
        val name = repo.name.let { if (it.isBlank()) null else it }
            ?: activity.getString(R.string.me_my_account)
        Log.i("UserProfile", "name: $name")
        RangeUtils.saveUserName(activity, name)
        nameView.text = name
        // The avatar text is trimmed and parsed. " 3 " gives index 3, and a null or non-numeric
        // value gives 0.
        val avatarIndex = repo.avatar?.let { it.trim().toString().toIntOrNull() } ?: 0
        // An index at or past the end of avatarIds leaves the saved avatar and the image
        // unchanged.
        if (avatarIndex < MainActivity.avatarIds.size) {
            RangeUtils.saveAvatar(MainActivity.avatarIds[avatarIndex], activity)
            avatarView.tag = MainActivity.avatarIds[avatarIndex]
            avatarView.setImageResource(MainActivity.avatarIds[avatarIndex])
        }
    }
}
