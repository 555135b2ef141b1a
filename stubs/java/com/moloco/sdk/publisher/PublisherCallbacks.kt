// Stand-in for the Moloco SDK's publisher API (not served here): the ad types the first commit
// casts to, and its internal ad-creation failure callbacks, which do nothing.
package com.moloco.sdk.publisher

interface RewardedInterstitialAd

interface NativeAd

interface InterstitialAd

interface Banner

class MolocoAdError {
    class AdCreateError
}

fun h(ad: RewardedInterstitialAd, error: MolocoAdError.AdCreateError) {}

fun e(ad: NativeAd, error: MolocoAdError.AdCreateError) {}

fun c(ad: InterstitialAd, error: MolocoAdError.AdCreateError) {}

class MediationInfo
