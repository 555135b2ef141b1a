/*
 * One task with its coin reward, button text and done flag.
 */
package com.hs.steps.model

data class DailyTask(
    val id: String,
    val title: String,
    val coinReward: Int,
    val buttonText: String,
    val buttonColor: Int = 0,
    val isDone: Boolean = false
)
