/*
 * Supplies getRandom by casting the value in randomHolder to java.util.Random; a value of any
 * other type throws ClassCastException.
 */
package random

import holder.ValueHolder
import java.util.Random

class RandomProvider : AdAnalyticsListener() {
    val randomHolder = ValueHolder(6)

    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
