/*
 * Implements IAdProduct with the ad unit IDs passed in, and gives every ad type a default
 * AdRequest.
 */
package com.android.ad.adproduct

import com.android.ad.AdType
import com.google.android.gms.ads.AdRequest

class Pedometer(
    override val rewardAdUnit: String,
    override val interstitialAdUnit: String,
    override val maxRewardAdUnit: String = "",
    override val maxInterstitialAdUnit: String = ""
) : IAdProduct {

    /**
     * No ad type is ever treated as free.
     */
    override fun checkFreeAd(type: AdType): Boolean = false

    override fun getAdRequest(type: AdType): AdRequest {
        return AdRequest.Builder().build()
    }
}
