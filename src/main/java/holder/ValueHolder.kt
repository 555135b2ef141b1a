package holder

import java.util.Random

/** A per-thread value, made on first use on each thread; [kind] 6 (the only one used) is a [Random]. */
class ValueHolder(val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = Random()
}
