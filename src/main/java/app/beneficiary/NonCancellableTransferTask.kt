/*
 * Queries the status of transfer id through the handler under NonCancellable, so cancelling the
 * caller does not stop the query partway.
 */
package app.beneficiary

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class NonCancellableTransferTask(
    private val handler: TransferHandler,
    private val id: String
) {
    suspend fun run() {
        withContext(NonCancellable) {
            handler.queryTransferStatus(id)
        }
    }
}
