/*
 * Read-only List view of an enum's entries array that finds elements by ordinal in constant time.
 * It serializes only as an EnumEntriesSerialized proxy.
 */
package enums

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntryList<T : Enum<T>>(val entries: Array<out T>) : AbstractList<T>(),
    EnumEntryView<T>, Serializable {

    private fun readObject(stream: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    /**
     * Relies on entries[i] having ordinal i. The identity check returns false when the ordinal
     * falls outside the array or points at another constant.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override val size: Int get() = entries.size

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Each enum constant appears once, so its last index equals its first.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
