package app.tasks3

/**
 * 领取结果数据类
 */
data class ClaimResult(
    val taskId: String,
    val taskTitle: String,
    val baseReward: Int,        // 基础奖励
    val multiplier: Int,        // 加成倍数
    val finalReward: Int,     // 最终奖励
    val claimType: ClaimType,   // 领取类型
    val userPointsAfter: Int,   // 领取后的用户积分
    val timestamp: Long = System.currentTimeMillis()
)
