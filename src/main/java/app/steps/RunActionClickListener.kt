/*
 * Click handler that runs the stored action; both branches invoke it the same way, so the index
 * does not change the result.
 */
package app.steps

import android.view.View
import app.savedstate.ActionFunction
import app.tasks3.ValueCallback

class RunActionClickListener(private val action: ActionFunction, private val index: Int) : ValueCallback<View> {
    override fun invoke(it: View) {
        when {
            index == 0 -> {
                action.invoke()
            }
            else -> {
                action.invoke()
            }
        }
    }
}
