package app.steps.ui

import com.android.network.NetworkResult

// NOTE: Network call execution is inside safeApiCall
                    suspend fun networkCallSuspend() = NetworkResult.safeApiCall { NetworkRepository.deleteAccount() }
