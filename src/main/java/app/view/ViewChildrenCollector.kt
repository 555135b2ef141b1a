/*
 * Yields a view, then its direct children if it is a ViewGroup; grandchildren are not visited.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

internal suspend fun SequenceScope<View>.collectViewChildren(node: View) {
    yield(node)
    if (node is ViewGroup) {
        val children = node.children
        yieldAll(children)
    }
}
