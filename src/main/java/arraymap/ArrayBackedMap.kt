package arraymap

/*
 * A single array holds both keys and values: for each valid index i,
 * array[i shl 1] is the key and array[(i shl 1) + 1] is the corresponding
 * value. [hashes] holds the sorted hash codes of the keys in the same order.
 *
 * Keys and values may be null.
 */
class ArrayBackedMap {
    /**
     * Parallel to array: hashes[i] belongs to the key at array[i shl 1], so equal hashes form one
     * contiguous run.
     */
    @JvmField
    var hashes: IntArray? = null

    /**
     * Must hold at least size * 2 slots, since every loop reads up to index (size - 1) * 2 + 1.
     */
    @JvmField
    var array: Array<Any?>? = null

    /**
     * The number of items currently in the array.
     */
    @JvmField
    var size: Int = 0

    /**
     * @return the index of an element with the given hash code and value.
     * If the element is not found, the bitwise complement of index is returned,
     * where the index is the position after all elements with the same hash
     * code.
     */
    fun indexOf(hash: Int, value: Any?): Int {
        val count = size
        if (count == 0) {
            // -1 is the complement of 0, so an empty map reports insertion at the front.
            return -1
        }

        // Binary search for an element with the given hash code
        val index = java.util.Arrays.binarySearch(hashes!!, 0, count, hash)

        // If anything with that hash code is in the table ...
        val hashes = hashes!!
        // The value parameter is compared with the key slot, not the value slot.
        return if (index < 0 || value == array!![index shl 1]) {
            // Either not found or a match. Stop now.
            index
        } else {
            // The search may land anywhere inside a run of equal hashes, so both directions are
            // scanned. Returning end rather than start puts a new key after every existing key
            // with this hash.
            var end = index + 1
            // Check elements above the match for the same hash.
            while (end < count && hashes[end] == hash) {
                if (value == array!![end shl 1]) {
                    return end
                }
                end++
            }
            // Check elements below the match for the same hash.
            var start = index - 1
            while (start >= 0 && hashes[start] == hash) {
                if (value == array!![start shl 1]) {
                    return start
                }
                start--
            }
            // Not found. Return the insertion point.
            end.inv()
        }
    }

    /**
     * @return the index of the first element that is null.
     * If such an element is not found, the bitwise complement of index is
     * returned, where the index is the position after all elements with
     * hash code zero.
     */
    fun indexOfNull(): Int {
        val count = size
        if (count == 0) {
            return -1
        }
        // A null key is stored under hash 0, so it shares a run with any non-null keys whose
        // hashCode is 0.
        val hash = 0

        // Binary search for an element with the null hash code (zero)
        val index = java.util.Arrays.binarySearch(hashes!!, 0, count, hash)

        // If anything with null hash code is in the table ...
        val hashes = hashes!!
        return if (index < 0 || array!![index shl 1] == null) {
            // Either not found or a match. Stop now.
            index
        } else {
            var end = index + 1
            // Check elements above the match for the same hash.
            while (end < count && hashes[end] == hash) {
                if (array!![end shl 1] == null) {
                    return end
                }
                end++
            }
            // Check elements below the match for the same hash.
            var start = index - 1
            while (start >= 0 && hashes[start] == hash) {
                if (array!![start shl 1] == null) {
                    return start
                }
                start--
            }
            // Not found. Return the insertion point.
            end.inv()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        try {
            if (other is ArrayBackedMap) {
                if (size != other.size) return false

                // Linear scan of each key, looking for a corresponding entry in other
                for (i in 0 until size) {
                    val key = array!![i shl 1]
                    if (key == null) {
                        // An absent null key also yields null here, so the presence check below
                        // separates a missing key from a null value.
                        val otherValue = if (other.indexOfNull() >= 0)
                            other.array!![(other.indexOfNull() shl 1) + 1] else null
                        val value = array!![(i shl 1) + 1]
                        if (value == null) {
                            if ((otherValue != null ||
                                        other.indexOfNull() < 0)
                            ) {
                                return false
                            }
                        } else if (value != otherValue) {
                            return false
                        }
                        continue
                    }
                    val otherValue = if (other.indexOf(key.hashCode(), key) >= 0)
                        other.array!![(other.indexOf(key.hashCode(), key) shl 1) + 1] else null

                    val value = array!![(i shl 1) + 1]
                    if (value == null) {
                        // A null value only matches if the key is present in other
                        if (otherValue != null || other.indexOf(key.hashCode(), key) < 0) {
                            return false
                        }
                    } else {
                        if (value != otherValue) return false
                    }
                }
                return true
            } else if (other is Map<*, *>) {
                if (size != other.size) return false

                // The cast is unchecked; only get and containsKey are called on it.
                @Suppress("unchecked_cast") val otherMap = other as Map<Any?, Any?>

                for (i in 0 until size) {
                    val key = array!![i shl 1]
                    val value = array!![(i shl 1) + 1]
                    val otherValue = otherMap[key]
                    if (value == null) {
                        if (otherValue != null || !otherMap.containsKey(key)) {
                            return false
                        }
                    } else {
                        if (value != otherValue) return false
                    }
                }
                return true
            }
        } catch (ignored: NullPointerException) {
            // The other map's get or containsKey may throw for a null key or a key of the wrong
            // type, and that counts as unequal.
            return false
        } catch (ignored: ClassCastException) {
            return false
        }
        return false
    }

    override fun hashCode(): Int {
        val hashes = hashes
        val array = array

        var result = 0
        var i = 0
        // v indexes the value slot of entry i: 1, 3, 5, and so on.
        var v = 1
        val s = size
        while (i < s) {
            val value = array!![v]

            val hash = hashes!![i]

            // Summing key hash xor value hash per entry follows Map.hashCode, so this can match a
            // Map it equals. For example, key hash 5 and value hash 3 give 6.
            result += ((if (value == null) 0 else value.hashCode()) xor hash)

            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }
        // Reserves about 28 characters per entry; the builder grows if more are needed.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = array!![i shl 1]
            // A map that contains itself prints a placeholder instead of recursing forever.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = array!![(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}
