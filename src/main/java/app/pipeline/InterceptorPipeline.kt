/*
 * Runs a list of suspending interceptors over one subject. The index field names the next
 * interceptor to call, and -1 marks a finished run. An interceptor may call proceed or
 * updateAndProceed to run the rest of the chain inside its own call. When that nested run ends,
 * the outer loop sees -1 and stops instead of running those interceptors again.
 */
package app.pipeline

import kotlin.coroutines.CoroutineContext

/** Runs the interceptors one after another, each on the current subject. */
class InterceptorPipeline<TSubject : Any, TContext : Any>(
    context: TContext,
    private val interceptors: List<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>,
    subject: Any,
    override val coroutineContext: CoroutineContext
) : PipelineContext<TSubject, TContext>(context) {
    private var index = 0
    private var subject: TSubject = subject as TSubject

    override suspend fun restart(subject: TSubject): TSubject {
        index = 0
        this.subject = subject
        return proceed()
    }

    override fun getSubject(): TSubject = subject

    override suspend fun proceed(): TSubject {
        return when {
            index < 0 -> subject
            index >= interceptors.size -> {
                index = -1
                subject
            }

            else -> {
                runInterceptors()
            }
        }
    }

    override suspend fun updateAndProceed(subject: TSubject): TSubject {
        this.subject = subject
        return proceed()
    }

    private suspend fun runInterceptors(): TSubject {
        loop@ while (true) {
            val currentIndex = index
            when {
                currentIndex == -1 -> break@loop
                currentIndex < interceptors.size -> {
                    val head = interceptors[currentIndex]
                    // Index is advanced before the call so that a nested proceed starts at the
                    // following interceptor. With three interceptors, if #0 calls proceed, that
                    // call runs #1 and #2 and sets -1, and this loop then breaks.
                    index = currentIndex + 1
                    head(this, subject)
                }

                else -> {
                    index = -1
                    break@loop

                }
            }
        }

        return subject
    }
}
