package com.hs.steps.model

/**
 * 环保影响数据状态
 *
 * @param todaySteps 今日步数
 * @param co2SavedGrams 今日减碳量(g)
 * @param treeDays 树天数
 * @param totalTreesPlanted 累计种树
 * @param totalSteps 历史总步数
 */
data class EcoImpactState(
    val todaySteps: Int,
    val co2SavedGrams: Float,
    val treeDays: Float,
    val totalTreesPlanted: Float,
    val totalSteps: Long
)
