package com.hs.steps.model

/**
 * Enum for different types of health data
 */
enum class DataType {
    /**
     * Declaration order sets ordinal values, so reordering changes any ordinal-based mapping.
     */
    STEPS,
    CALORIES,
    DURATION,
    DISTANCE
}
