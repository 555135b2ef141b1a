/*
 * Suspend callback that runs stepsFlowCollector for the fragment whenever its view lifecycle is at
 * least STARTED, cancelling it below that and restarting it on return.
 */
package app.steps

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class LifecycleStartedCollector(
    private val fragment: CoinFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, { stepsFlowCollector(fragment) })
    }
}
