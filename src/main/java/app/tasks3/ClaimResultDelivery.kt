/*
 * Wraps a claim outcome in a ClaimResult and passes it to the callback. The title and base reward
 * come from the task, and the timestamp defaults to when the result is built.
 */
package app.tasks3

class ClaimResultDelivery(
    val callback: ValueCallback<ClaimResult?>,
    val taskId: String,
    val task: UserTask,
    val baseReward: Int,
    val multiplier: Int,
    val claimType: ClaimType,
    val userPointsAfter: Int
) {
    suspend operator fun invoke() {
        val result =
            ClaimResult(
                taskId = taskId,
                taskTitle = task.title,
                baseReward = task.baseReward,
                multiplier = multiplier,
                finalReward = baseReward,
                claimType = claimType,
                userPointsAfter = userPointsAfter
            )
        callback(result)
    }
}
