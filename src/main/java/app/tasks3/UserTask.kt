/*
 * Describes one task's definition and per-user state, matching the user_tasks columns TaskManager
 * writes. Title, description, target, status and both rewards can be changed in place, and as a
 * data class it compares by every property.
 */
package app.tasks3

data class UserTask(
    val taskId: String, // 任务标识符
    var title: String = "",          // 任务标题
    var description: String = "",     // 任务描述
    val progress: Float = 0f,         // 当前进度
    var target: Float,                // 目标值
    val type: TaskType,               // 任务类型
    val category: TaskCategory,       // 任务分类
    var status: TaskStatus = TaskStatus.ACTIVE, // 任务状态
    val startDate: String? = null,
    val completedDate: String? = null,
    val claimedDate: String? = null,
    val baseRewardMin: Int,           // 最小基础奖励
    val baseRewardMax: Int,           // 最大基础奖励
    var baseReward: Int = 0,            // 当前用户的基础奖励
    var finalReward: Int = 0,           // 最终奖励
    val icon: Int = 0,
    val sortOrder: Int = 0,              // 排序权重
    val claimType: ClaimType? = null
)
