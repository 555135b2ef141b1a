/*
 * Lets a content change relaunch a TaskManagerInitAction run on TaskManager's coroutine scope,
 * whether or not a uri is given; the type passed in only decides whether the change is logged
 * first.
 */
package app.pedometer

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.tasks3.TaskManager
import app.tasks3.TaskManagerInitAction
import com.android.log.LogManager
import kotlinx.coroutines.launch

// Type 0 also logs each change as a delete notification.
class ContentChangeObserver(handler: Handler, private val type: Int) :
    ContentObserver(handler) {

    /**
     * The one-argument callback forwards with a null uri, so both platform callbacks end in the
     * same handling.
     */
    override fun onChange(selfChange: Boolean) {
        onChange(selfChange, null)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (type) {
            0 -> {
                LogManager.e(
                    "HybridStepCounter",
                    "DELETE NOTIFY:${uri}"
                )
                TaskManager.scope.launch { TaskManagerInitAction()() }
            }

            else -> {
                TaskManager.scope.launch { TaskManagerInitAction()() }
            }
        }
    }
}
