/*
 * Reports a failed or absent claim by invoking the callback with null.
 */
package app.tasks3

class ResultCallbackInvoker(
    val callback: ValueCallback<ClaimResult?>
) {
    suspend operator fun invoke() {
        callback(null)
    }
}
