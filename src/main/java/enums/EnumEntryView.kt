package enums

/** The entries of an enum class as a list, in ordinal order (what [EnumEntryList] implements). */
interface EnumEntryView<E : Enum<E>> : List<E>
