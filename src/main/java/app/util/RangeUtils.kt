/*
 * Defaults come from resources, and both saves write the private "user_profile" preferences
 * through the KTX edit block, which applies asynchronously.
 */
package app.util

import android.content.Context
import androidx.core.content.edit
import com.dalvetix.carbon.tracker.reward.R

/** The user's profile as the "user_profile" preferences keep it: nickname and avatar drawable name. */
object RangeUtils {
    fun getDefaultAvatar(context: Context): Int = R.drawable.ic_avatar_default

    fun getDefaultNickname(context: Context): String = context.getString(R.string.me_my_account)

    fun saveUserName(context: Context, name: String) =
        context.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit { putString("user_nickname", name) }

    /**
     * Stores the resource entry name rather than the numeric id, so the choice outlives a rebuild
     * that renumbers resources; getResourceEntryName throws for an id that is not a resource.
     */
    fun saveAvatar(resId: Int, context: Context) =
        context.getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            .edit { putString("selected_avatar_name", context.resources.getResourceEntryName(resId)) }
}
