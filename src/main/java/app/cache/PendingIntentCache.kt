package app.cache

import android.app.PendingIntent
import java.lang.ref.WeakReference

/** The notification's tap intent, kept while something still holds it. */
object PendingIntentCache {
    @JvmField
    var launchIntentRef: WeakReference<PendingIntent>? = null
}
