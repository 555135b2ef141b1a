/*
 * Stores a changed user id and, if it is non-empty, reloads points in the background.
 */
package app.tasks3

import kotlinx.coroutines.launch

suspend fun updateUserId(newUserId: String) {
    val s = TaskManager
    s.awaitInit()
    if (s.userId != newUserId) {
        s.userId = newUserId
        if (s.userId.isNotEmpty()) {
            s.scope.launch { loadUserPointsJob() }
        }
    }
}
