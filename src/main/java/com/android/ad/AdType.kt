/*
 * Ad placement kinds: active and passive rewarded and interstitial forms, plus splash and banner.
 */
package com.android.ad

enum class AdType {
    ACTIVE_REWARD,
    PASSIVE_REWARD,
    ACTIVE_REWARDED_INTERSTITIAL,
    PASSIVE_REWARDED_INTERSTITIAL,
    ACTIVE_INTERSTITIAL,
    PASSIVE_INTERSTITIAL,
    SPLASH_INTERSTITIAL,
    BANNER,
    SPLASH
}
