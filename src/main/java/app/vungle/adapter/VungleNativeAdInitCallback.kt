/*
 * After the Vungle SDK reports that it is ready, stores a native ad for the placement on the
 * adapter, with the adapter as its listener and options applied from the constructor. It gives the
 * adapter a new `MediaView`, and then loads the ad with the adapter's markup. An initialization
 * error is logged and forwarded to the adapter's mediation callback.
 */
package app.vungle.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VideoOptions
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.ui.view.MediaView
import app.adinit.AdInitCallback

/** Initialization Callback for Vungle native ad. */
class VungleNativeAdInitCallback(
    private val adapter: VungleNativeAdapter,
    private val context: Context,
    private val placementId: String,
    private val adOptionsPosition: Int,
    private val videoOptions: VideoOptions?,
    private val watermark: String?
) : AdInitCallback {
  override fun onInitializeSuccess() {
    adapter.nativeAd = NativeAd(context, placementId)
    adapter.nativeAd.adOptionsPosition = adOptionsPosition
    adapter.nativeAd.adListener = adapter
    adapter.nativeAd.adapterAdFormat = "VungleRtbNativeAd"
    // With null `videoOptions`, the ad keeps the SDK's default start-muted setting.
    videoOptions?.let {
      adapter.nativeAd.videoOptions.setStartMuted(it.startMuted)
    }
    adapter.mediaView = MediaView(context)
    // `isEmpty` is true for null as well as empty, so in either case no watermark is set.
    if (!TextUtils.isEmpty(watermark)) {
      adapter.nativeAd.adConfig.setWatermark(watermark)
    }
    // The load comes last, after every setting has been applied to the ad.
    adapter.nativeAd.load(adapter.adMarkup)
  }

  override fun onError(error: AdError) {
    Log.d(VungleMediationAdapter.TAG, error.toString())
    adapter.mediationCallback.onFailure(error)
  }
}
