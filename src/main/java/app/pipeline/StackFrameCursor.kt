/*
 * Adapts the owner's stack of continuations to the continuation and stack-frame interfaces. Each
 * read of callerFrame moves one slot down owner.continuations from lastIndex, and index keeps its
 * place between reads; Int.MIN_VALUE means the walk has not started. context comes from the
 * topmost stored entry other than this cursor. resumeWith hands control back to the owner.
 */
package app.pipeline

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class StackFrameCursor(private val owner: BindEmailStore) :
    Continuation<Any?>, CoroutineStackFrame {
    private var index: Int = Int.MIN_VALUE

    override val callerFrame: CoroutineStackFrame?
        get() {
            var caller: Continuation<*>? = ActionBase
            var cursorIndex = index
            if (cursorIndex == Int.MIN_VALUE) {
                // With lastIndex 2, successive reads return slots 2, 1 and 0, then null. After the
                // null, index is reset so the next walk starts over.
                index = owner.lastIndex
                cursorIndex = index
            }

            if (cursorIndex < 0) {
                index = Int.MIN_VALUE
                caller = null
            } else {
                try {
                    val front = owner.continuations[cursorIndex]
                    // A null slot or a failing read leaves index unchanged and returns ActionBase
                    // if it is a stack frame, otherwise null.
                    if (front != null) {
                        index = cursorIndex - 1
                        caller = front
                    }
                } catch (e: Throwable) {
                    // keep the fallback frame
                }
            }

            return caller as? CoroutineStackFrame
        }

    override val context: CoroutineContext
        get() {
            var index = owner.lastIndex
            var stackEntry = owner.continuations[index]

            if (stackEntry != this && stackEntry != null) {
                return stackEntry.context
            }

            index--

            while (index >= 0) {
                val nextIndex = index - 1
                stackEntry = owner.continuations[index]

                if (stackEntry != this && stackEntry != null) {
                    return stackEntry.context
                }

                index = nextIndex
            }

            throw IllegalStateException("Not started")
        }

    override val stackTraceElement: StackTraceElement?
        get() = null

    override fun resumeWith(result: Result<Any?>) {
        if (result.isFailure) {
            owner.resumeRoot(Result.failure(result.exceptionOrNull()!!))
        } else {
            owner.loop(false)
        }
    }
}
