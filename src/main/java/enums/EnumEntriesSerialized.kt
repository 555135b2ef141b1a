/*
 * Serialization proxy that keeps only the enum class, taken from the array's component type, and
 * rebuilds an EnumEntryList from that class's constants when read.
 */
package enums

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(entries: Array<out E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    val enumClass = (entries.javaClass.componentType!! as Class<E>)

    private fun readResolve(): Any = EnumEntryList(enumClass.getEnumConstants())

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
