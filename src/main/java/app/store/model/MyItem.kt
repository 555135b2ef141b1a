package app.store.model

import android.content.Context
import purchase.PurchaseState

/** A row of "my items": what it is, its state, and while active the seconds it has left. */
data class MyItem(
    val nameRes: Int,
    val descRes: Int,
    val iconRes: Int,
    val status: PurchaseState,
    val remainingSeconds: ((Context) -> Long)?
)
