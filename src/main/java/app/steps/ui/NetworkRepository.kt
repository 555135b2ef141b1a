package app.steps.ui

import com.android.network.ApiException
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.AccountDeletionRequest

/** The about screen's server call (account/v1/deletion/request). */
object NetworkRepository {
    /** Asks the server to delete the account; a reply with a failure code is an error. */
    suspend fun deleteAccount() {
        val response = ApiServiceProvider.getApiService().requestAccountDeletion(AccountDeletionRequest())
        if (!response.isSuccess) throw ApiException(response.code, response.msg ?: "unknown")
    }
}
