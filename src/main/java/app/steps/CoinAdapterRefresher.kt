/*
 * Suspend callback that repaints one row of the fragment's coin adapter with a partial payload,
 * skipping it while the binding is null.
 */
package app.steps

import kotlinx.coroutines.CoroutineScope

internal class CoinAdapterRefresher internal constructor(
    private val fragment: CoinFragment,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.binding == null) return
        fragment.coinAdapter.notifyItemChanged(position, "daily_walk_update")
    }
}
