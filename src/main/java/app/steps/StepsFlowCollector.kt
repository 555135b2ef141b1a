/*
 * Collects BeneficiaryStorage transfer events into a FlowEmitter built for the given CoinFragment,
 * suspending while it collects.
 */
package app.steps

import app.beneficiary.BeneficiaryStorage

internal suspend fun stepsFlowCollector(viewModel: CoinFragment) {
    val transferEvents = BeneficiaryStorage.transferEvents
    val collector = FlowEmitter(viewModel, 0)
    transferEvents.collect(collector)
}
