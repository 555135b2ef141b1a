package app.tasks3

import app.steps.CoinListFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Waits for init to complete, then hops to Main to deliver the snapshot
 * via callbackInvokeTask().
 */
internal suspend fun delayedCallbackTask(callback: CoinListFunction) {
    // Waits for init first, so the callback gets values from after initialization.
    TaskManager.awaitInit()
    // The callback always runs on the main thread.
    withContext(Dispatchers.Main) {
        callbackInvokeTask(callback)
    }
}
