package app.store.model

import android.content.Context

/** A product of the store's list, bought with coins; while active it shows the time it has left. */
data class StoreProduct(
    val titleRes: Int,
    val descRes: Int,
    val iconRes: Int,
    val price: Int,
    val durationRes: Int,
    val activeCheck: (Context) -> Boolean,
    val remainingSeconds: (Context) -> Long
)
