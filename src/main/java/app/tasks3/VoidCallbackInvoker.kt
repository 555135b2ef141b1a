/*
 * Invokes the coin-list callback with null when run.
 */
package app.tasks3

import app.steps.CoinListCallbacks

class VoidCallbackInvoker(
    val callback: CoinListCallbacks
) {
    suspend operator fun invoke() {
        callback.invoke(null)
    }
}
