package app.tasks3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the coinBalance counter and saves the value to user_points on IO.
 */
internal suspend fun counterReadTask() {
    // Read before switching threads, so the IO block gets this value and not a later one.
    val snapshot = TaskManager.coinBalance.get()
    withContext(Dispatchers.IO) { savePoints(snapshot) }
}
