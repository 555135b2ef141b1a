package app.tasks3

import app.steps.CoinListFunction

/**
 * Invokes the callback with the latest (progress, pending) snapshot from the TaskManager.
 */
internal fun callbackInvokeTask(callback: CoinListFunction) {
    // The two values are read one after the other at call time, not as one atomic pair.
    callback.invoke(
        TaskManager.stepProgressLive.value,
        TaskManager.pendingLive.value
    )
}
