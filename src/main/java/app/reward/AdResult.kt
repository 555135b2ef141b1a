package app.reward

/** What a wait for a MAX load gives: a loaded ad, no ad, or a timeout. */
abstract class AdResult

abstract class AdResultBase : AdResult()

abstract class InterstitialAdState : AdResult()

/** The load ended without an ad, or none was pending. */
object RedeemLock : AdResult()

/** The wait timed out. */
object LoadTimeout : AdResult()
