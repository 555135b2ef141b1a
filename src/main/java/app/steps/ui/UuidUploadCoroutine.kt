/*
 * Starts a session with the uuid stored in preferences and reports the outcome as a check or a
 * cross with a message; thrown exceptions are turned into the same form.
 */
package app.steps.ui

import app.community.TaskApiRepository
import com.android.network.NetworkResult
import storage.AppPreferences

suspend fun uuidUpload(): String {
    return try {
        when (val r = TaskApiRepository.initSession(AppPreferences.sp.getString("uuid", "") ?: "")) {
            is NetworkResult.Success -> "✓"
            is NetworkResult.Error -> "✗ ${r.message}"
            else -> "✗ null"
        }
    } catch (e: Exception) {
        "✗ ${e.javaClass.simpleName}: ${e.message}"
    }
}
