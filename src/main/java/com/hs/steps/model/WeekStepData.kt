/*
 * One week's completed and target steps, with a today flag defaulting to false.
 */
package com.hs.steps.model

data class WeekStepData(
    val weekLabel: String,
    val completeSteps: Int,
    val targetSteps: Int,
    val isToday: Boolean = false
)
