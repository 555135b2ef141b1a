/*
 * Accumulates step deltas in stepCount and turns each 100 steps into one generateCoinTask call.
 * Accumulation stops at four available tasks, and step state is saved on every path.
 */
package app.tasks3

/** Delta-checks steps and generates coin tasks incrementally. */
suspend fun stepBatchSync(steps: Int) {
    val s = TaskManager
    s.awaitInit()
    // A count below the last one seen gives a zero delta, not a negative one.
    if (s.lastSteps > steps) s.lastSteps = steps
    val delta = steps - s.lastSteps
    s.lastSteps = steps
    if (s.availableTasks.size >= 4) {
        s.saveStepState()
        return
    }
    s.stepCount += delta
    if (s.stepCount < 100) {
        s.notifyProgress()
        s.saveStepState()
        return
    }
    while (true) {
        if (!s.generateCoinTask()) {
            s.stepCount = 0
            break
        }
        s.stepCount -= 100
        if (s.stepCount < 100) break
    }
    s.notifyProgress()
    s.saveStepState()
}
