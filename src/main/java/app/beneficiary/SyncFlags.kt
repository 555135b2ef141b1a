package app.beneficiary

import java.util.concurrent.atomic.AtomicBoolean

/** Set while a [PendingRedeemJob] runs, so only one runs at a time. */
internal object SyncFlags {
    val running = AtomicBoolean(false)
}
