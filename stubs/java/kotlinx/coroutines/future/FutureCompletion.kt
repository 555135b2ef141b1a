// Stand-in for the completion handler that the served kotlinx.coroutines gives a Deferred turned into a
// CompletableFuture (a private lambda of that library): the future completes with the deferred's value,
// or with its failure. DispatchLambda2's kind 18 is that handler.
package kotlinx.coroutines.future

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

object FutureCompletion {
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun b(future: CompletableFuture<*>, deferred: Deferred<*>, cause: Throwable?) {
        try {
            @Suppress("UNCHECKED_CAST")
            (future as CompletableFuture<Any?>).complete(deferred.getCompleted())
        } catch (t: Throwable) {
            future.completeExceptionally(t)
        }
    }
}
