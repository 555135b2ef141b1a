/*
 * Suspending wrapper that runs the given RedeemPageAction once per invoke.
 */
package app.beneficiary

import app.steps.ui.RedeemPageAction

class InvokeBlockLambda(private val block: RedeemPageAction) { suspend fun invoke() { block.invoke() } }
