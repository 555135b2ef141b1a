package app.pool

/**
 * A fixed-capacity object pool backed by an array.
 *
 * With [mode] 0 the capacity is chosen by the caller; with mode 1 it is 256.
 */
open class ObjectPool private constructor(
    @JvmField val mode: Int,
    @JvmField val pool: Array<Any?>
) {
    /** The number of elements currently in the pool. */
    @JvmField
    var size: Int = 0

    constructor() : this(mode = 1, pool = arrayOfNulls(256))

    constructor(maxSize: Int) : this(
        mode = 0,
        pool = kotlin.run {
            if (maxSize <= 0) {
                throw IllegalArgumentException("The max pool size must be > 0")
            }
            arrayOfNulls<Any>(maxSize)
        }
    )

    /**
     * Returns an object from this pool, or null if the pool is empty.
     */
    open fun acquire(): Any? = when (mode) {
        0 -> {
            if (size > 0) {
                val lastIndex = size - 1
                // A null slot is an error in this mode.
                val e = pool[lastIndex] as Any
                pool[lastIndex] = null
                size--
                e
            } else {
                null
            }
        }

        else -> {
            if (size > 0) {
                val lastIndex = size - 1
                val e = pool[lastIndex]
                pool[lastIndex] = null
                size = lastIndex
                e
            } else {
                null
            }
        }
    }

    /**
     * Adds [instance] to the pool if there is room; otherwise it is dropped.
     * It is not checked whether the instance is already in the pool.
     */
    open fun release(instance: Any?) {
        if (size < pool.size) {
            pool[size] = instance
            size++
        }
    }

    /**
     * Adds [instance] to the pool if there is room.
     *
     * @return true if the instance was added, false if the pool is full
     * @throws IllegalStateException if the same instance is already in the pool
     */
    open fun tryRelease(instance: Any): Boolean {
        var containsInstance = false
        for (i in 0 until size) {
            if (pool[i] === instance) {
                containsInstance = true
                break
            }
        }
        if (containsInstance) {
            throw IllegalStateException("Already in the pool!")
        } else if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }
}
