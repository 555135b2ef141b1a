package app.steps.ui

import app.community.rankListCall
import com.android.network.NetworkResult

/** Executes the remote rank-list call through safeApiCall (suspend). */
class RemoteCallAction {
    suspend fun run(): Any? {
        // The rank list is always requested with argument 1. The result is typed Any?, so callers
        // must cast it.
        return NetworkResult.safeApiCall { rankListCall() }
    }
}
