/*
 * Kinds of progress reward that a ProgressReward can be tagged with.
 */
package com.hs.steps.model

enum class ProgressType {
    WALK_REWARD,
    WATER_REWARD
}
