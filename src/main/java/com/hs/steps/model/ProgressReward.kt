/*
 * Describes one progress-based reward: current progress against a target, plus lists of step
 * points, labels, statuses, task ids and per-step targets.
 */
package com.hs.steps.model

import app.tasks3.TaskStatus

data class ProgressReward(
    val id: String,
    val title: String,
    val progressPoints: List<String>,
    val progressLabels: List<String>,
    var progressStatus: List<TaskStatus>,
    val progressTaskIds: List<String>,
    val progressTargets: List<Float>,
    var progress: Float,
    val target: Float,
    val buttonText: String = "GO",
    val type: ProgressType
)
