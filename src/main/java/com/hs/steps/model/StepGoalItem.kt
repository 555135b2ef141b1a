package com.hs.steps.model

/**
 * UI 表示用 step 目标数据模型。
 *
 * @param step 目标步数
 * @param isSelected 当前是否被选中（UI 选中态，默认 false）
 */
data class StepGoalItem(
    val step: Int,
    var isSelected: Boolean = false
)
