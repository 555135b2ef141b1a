/*
 * Holds the suspended state of the bridge's fetchMembers between suspension and resumption: the
 * two spill fields keep values across a suspension, and label tracks where to continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.family

import com.dallavik.family.FamilySupportBridge
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state for [FamilySupportBridge.fetchMembers]. */
internal class FetchMembersContinuation(
    @JvmField val bridge: FamilySupportBridge,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField var valueSpill: Any? = null
    @JvmField var transferIdSpill: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label = 0

    /**
     * Saves the outcome and sets the sign bit of label. It then runs fetchMembers again with this
     * object as its continuation and returns either its value or the suspension marker.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return bridge::fetchMembers.startCoroutineUninterceptedOrReturn(this)
    }
}
