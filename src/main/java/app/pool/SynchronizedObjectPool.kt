package app.pool

/**
 * An [ObjectPool] whose [acquire] and [tryRelease] are synchronized.
 */
class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {
    @JvmField
    val lock = Any()

    override fun acquire(): Any? = synchronized(lock) {
        super.acquire()
    }

    override fun tryRelease(instance: Any): Boolean = synchronized(lock) {
        super.tryRelease(instance)
    }
}
