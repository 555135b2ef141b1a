// Stand-in for the Vungle adapter's SDK initialisation listener (the adapter is not served here).
package app.adinit

import com.google.android.gms.ads.AdError

interface AdInitCallback {
    fun onInitializeSuccess()

    fun onError(error: AdError)
}
