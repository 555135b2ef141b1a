/*
 * Hands the request to HealthDataRepository.uploadHealthData and returns its NetworkResult
 * unchanged.
 */
package app.steps.ui

import app.community.HealthDataRepository
import com.android.network.NetworkResult
import com.hs.steps.model.HealthRequest

class HealthDataFetchCoroutine(private val request: HealthRequest) {

    suspend fun fetch(): NetworkResult<*> {
        return HealthDataRepository.uploadHealthData(request)
    }
}
