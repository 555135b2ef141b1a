// Stand-in for the fold step of the Kotlin library's CombinedContext (internal to that library),
// which copies a combined coroutine context's elements into an array: each element goes to the next
// index. CoinListFunction's kind 4 is that step.
package kotlin.coroutines;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public final class CombinedContextAccess {
    private CombinedContextAccess() {
    }

    public static Unit b(CoroutineContext[] elements, Ref.IntRef index, Unit unit, CoroutineContext.Element element) {
        elements[index.element++] = element;
        return Unit.INSTANCE;
    }
}
