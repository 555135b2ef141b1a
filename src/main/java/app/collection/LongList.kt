/*
 * A growable list of primitive longs backed by a LongArray, where size counts the used prefix.
 * Appending doubles the buffer when it is full, so 32 slots become 64 on the 33rd add. Lookups
 * check the index against size rather than capacity, and removal shifts later items left.
 */
package app.collection

class LongList {
    val type: Int
    var size: Int = 0

    // Types 1 and 2 start with a 32-slot buffer; any other type starts without storage.
    var values: LongArray? = null

    constructor(type: Int) {
        this.type = type
        when (type) {
            1 -> values = LongArray(32)
            2 -> values = LongArray(32)
        }
    }

    fun add(e: Long) {
        when (type) {
            1 -> {
                if (size == values!!.size) {
                    values = values!!.copyOf(size * 2)
                }
                values!![size++] = e
            }
            else -> {
                if (size == values!!.size) {
                    values = values!!.copyOf(size * 2)
                }
                values!![size++] = e
            }
        }
    }

    /**
     * A linear scan over the used prefix, so checking for a duplicate costs O(size), and a
     * duplicate leaves the list untouched.
     */
    fun addIfAbsent(e: Long) {
        for (i in 0 until size) {
            if (values!![i] == e) return
        }
        val index = size
        val current = values!!
        // Grows to at least one more slot and normally doubles, so a full buffer of 32 becomes 64.
        if (index >= current.size) {
            values = current.copyOf(Math.max(index + 1, current.size * 2))
        }
        values!![index] = e
        if (index >= size) {
            size = index + 1
        }
    }

    /**
     * Both branches behave the same way: indexes 0 until size are valid, and any other index
     * throws.
     */
    operator fun get(index: Int): Long {
        when (type) {
            1 -> {
                if (index < 0 || index >= size) {
                    throw IndexOutOfBoundsException("Invalid index $index, size is $size")
                }
                return values!![index]
            }

            else -> {
                if (index < 0 || index >= size) {
                    throw IndexOutOfBoundsException("Invalid index $index, size is $size")
                }
                return values!![index]
            }
        }
    }

    /**
     * Indexes at or past size are ignored. Removing index 1 from [5,6,7] gives [5,7] with size 2,
     * and the old last slot keeps its value but now lies outside size.
     */
    fun removeAt(index: Int) {
        if (index < size) {
            for (j in index until size - 1) {
                values!![j] = values!![j + 1]
            }
            size--
        }
    }
}
