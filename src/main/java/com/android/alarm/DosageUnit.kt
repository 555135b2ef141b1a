package com.android.alarm

/** Unit of a medicine reminder's dose — tablet count or liquid volume (ml). */
enum class DosageUnit(val id: Int) {
    TABLET(0),
    ML(1);

    companion object {
        /**
         * Unknown ids fall back to TABLET instead of throwing.
         */
        fun fromId(id: Int): DosageUnit =
            values().firstOrNull { it.id == id } ?: TABLET
    }
}
