package com.dallavik.automove

/**
 * What the auto-walk booster reads from the app: its preferences file, and the current price,
 * run time, walking speed, wait-free period, coin balance and whether a slot is free.
 */
class AutoMoveConfig(
    val spName: String,
    val purchaseCost: () -> Number,
    val durationMs: () -> Number,
    val stepsPerSecond: () -> Number,
    val waitFreeDurationMs: () -> Number,
    val balanceProvider: () -> Number,
    val slotAvailable: () -> Boolean,
)
