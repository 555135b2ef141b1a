/*
 * Sends a create-group request built from the family name and avatar index, and on a successful
 * response charges the creation cost, saves the caller as owner of the new group and switches the
 * activity to its member view. Server-side or network failures only show a toast; either way the
 * activity's loading flag is cleared and the create button re-enabled.
 */
package app.family

import android.widget.Toast
import app.analytics.EventTracker
import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import com.dallavik.family.api.CreateGroupRequest

/**
 * Creates a family group and updates the UI with the result.
 */
internal suspend fun CreateFamilyJob(
    familyName: String,
    avatarIndex: Int,
    activity: FamilyActivity
) {
    try {
        val request = CreateGroupRequest(name = familyName, avatar = avatarIndex.toString())
        val result = NetworkResult.safeApiCall {
            activity.apiService.createGroup(request)
        }

        when (result) {
            is NetworkResult.Success -> {
                val body = result.data

                if (body.isSuccess && body.data != null) {
                    // Charge 500 for family creation
                    val familyCreateCents = 500L
                    // If no join handler is set, the 500-cent spend is still recorded, with a
                    // value of 0.0.
                    val familyCreateAda = FamilyStore.onJoinAction?.invoke(familyCreateCents) ?: 0.0
                    FamilyStore.recordSpend("FAMILY_CREATE", -500, "family_create", familyCreateAda)
                    // Group created successfully
                    FamilyStore.saveGroupState(
                        avatarIndex = avatarIndex,
                        groupId = body.data.groupId,
                        groupName = familyName,
                        role = "owner"
                    )
                    EventTracker.trackSimpleEvent("family_created")
                    Toast.makeText(activity, R.string.family_create_success, Toast.LENGTH_LONG).show()
                    activity.setupMembersGrid()
                    activity.showMemberState()
                } else {
                    // Business error from server
                    val msg = body.message.ifEmpty { activity.getString(R.string.family_network_error) }
                    // An empty server message falls back to the generic network error text.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                }
            }

            is NetworkResult.Error -> {
                Toast.makeText(activity, R.string.family_network_error, Toast.LENGTH_SHORT).show()
            }

            is NetworkResult.Loading -> {
            }
        }
    } finally {
        // Runs on every exit, including thrown exceptions and cancellation, so the button is
        // re-enabled after any outcome.
        activity.dataLoaded = false
        activity.binding.btnCreate.isEnabled = true
    }
}
