package app.pipeline

import kotlinx.coroutines.CoroutineScope

/**
 * A context for pipeline execution
 */
abstract class PipelineContext<TSubject : Any, out TContext : Any>(val context: TContext) : CoroutineScope {
    /**
     * Replaces the subject and restarts the execution from the first interceptor
     */
    abstract suspend fun restart(subject: TSubject): TSubject

    /**
     * Retrieves the current subject for the pipeline
     */
    abstract fun getSubject(): TSubject

    /**
     * Proceed to the next interceptor of the current pipeline
     */
    abstract suspend fun proceed(): TSubject

    /**
     * Updates the current subject for the pipeline and proceeds to next interceptor
     */
    abstract suspend fun updateAndProceed(subject: TSubject): TSubject
}
