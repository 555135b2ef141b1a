/*
 * Loads the user profile and pushes the display name and avatar both into saved storage and into
 * the given views.
 */
package app.steps

import android.widget.ImageView
import android.widget.TextView
import app.beneficiary.ProfileRepository
import app.util.RangeUtils
import com.hs.steps.activity.MainActivity

class ProfileLoader(
    private val fragment: MeFragment,
    private val nameView: TextView,
    private val avatarView: ImageView
) {
    suspend fun load() {
        // A null profile returns early and leaves name and avatar unchanged.
        val profile = ProfileRepository.fetchProfile() ?: return
        // Blank names fall back to "My Account", and that fallback is saved as well.
        val displayName = profile.name.takeIf { it.isNotBlank() } ?: "My Account"
        RangeUtils.saveUserName(fragment.requireContext(), displayName)
        nameView.text = displayName

        // Avatar
        val avatarIndex = profile.avatar?.trim()?.toIntOrNull() ?: 0
        val avatarIds = MainActivity.avatarIds
        // Only the upper bound is checked: with 5 ids, avatar "3" selects avatarIds[3], while "7"
        // skips both saving and display.
        if (avatarIndex < avatarIds.size) {
            RangeUtils.saveAvatar(avatarIds[avatarIndex], fragment.requireContext())
            avatarView.setImageResource(avatarIds[avatarIndex])
        }
    }
}
