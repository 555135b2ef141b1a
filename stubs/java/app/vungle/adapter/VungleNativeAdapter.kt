// Stand-in for the Vungle adapter's native ad (the adapter is not served here): the state its init
// callback fills in.
package app.vungle.adapter

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView

class VungleNativeAdapter(val mediationCallback: MediationAdLoadCallback<*, *>, val adMarkup: String?) : BaseAdListener {
    lateinit var nativeAd: NativeAd
    lateinit var mediaView: MediaView
}
