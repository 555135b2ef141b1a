package com.android.ad.adproduct

import com.android.ad.AdType
import com.google.android.gms.ads.AdRequest

/** One set of ad units (AdMob and MAX) and how its requests are built. */
interface IAdProduct {
    val rewardAdUnit: String
    val interstitialAdUnit: String
    val maxRewardAdUnit: String
    val maxInterstitialAdUnit: String

    fun checkFreeAd(type: AdType): Boolean

    fun getAdRequest(type: AdType): AdRequest
}
