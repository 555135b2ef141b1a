package app.tasks3

/** How a reward is claimed: plainly, after an interstitial, or after a rewarded ad (doubled). */
enum class ClaimType { NORMAL, AD_INTERSTITIAL, AD_REWARDED }
