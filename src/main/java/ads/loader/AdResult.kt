package ads.loader

/** What a wait for an AdMob load gives: a loaded ad, no ad, or a timeout. */
abstract class AdResult

/** The load ended without an ad, or none was pending. */
object NoAd : AdResult()

/** The wait timed out. */
object AdTimeout : AdResult()

abstract class RewardedAdResult : AdResult()

abstract class InterstitialAdResult : AdResult()
