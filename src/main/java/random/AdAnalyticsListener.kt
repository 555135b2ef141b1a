package random

import java.util.Random

/** A [kotlin.random.Random] that draws its bits from the [Random] that [getRandom] gives. */
abstract class AdAnalyticsListener : kotlin.random.Random() {
    abstract fun getRandom(): Random

    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
