/*
 * Snapshot from AutoMoveManager.getState; both remaining values are whole seconds.
 */
package com.dallavik.automove

data class AutoMoveState(
    val isActive: Boolean,
    val remainingSeconds: Long,
    val isWaitingFree: Boolean = false,
    val waitFreeRemainingSeconds: Long = 0L,
    val isWaitFreeReady: Boolean = false
)
