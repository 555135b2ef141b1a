package app.beneficiary

import com.android.network.NetworkResult
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.UserProfile
import com.hs.steps.model.UserProfileRequest

/** The server's copy of the profile: the avatar's index and the name (/user/v1/profile). */
object ProfileRepository {
    /** The stored profile, or null when the call fails or the server refuses it. */
    suspend fun fetchProfile(): UserProfile? =
        NetworkResult.safeApiCall { ApiServiceProvider.getApiService().getUserProfileCoroutine() }
            .getOrNull()?.takeIf { it.isSuccess }?.data

    /** Saves [avatar] (an index, as text) and [name]; true when the server took them. */
    suspend fun updateProfile(avatar: String, name: String): Boolean =
        NetworkResult.safeApiCall { ApiServiceProvider.getApiService().saveUserProfileCoroutine(UserProfileRequest(avatar, name)) }
            .getOrNull()?.isSuccess == true
}
