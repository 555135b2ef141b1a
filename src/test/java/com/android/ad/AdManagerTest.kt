/*
 * Tests AdManager's rewarded and interstitial flows, and its choice of mediation, on top of the
 * ads that app startup preloads. Recorder turns listener callbacks into strings so that tests can
 * assert their exact order. waitFor idles the main looper and polls a condition, because loads,
 * shows and counters complete asynchronously. @Before waits until AdManager is ready and both
 * caches hold an ad, so each test starts with one loaded ad of each kind on ADMOB mediation. The
 * tests then check callback order, revenue consumption, reloading after a close or a failure, the
 * override rules, and loads while offline.
 */
package com.android.ad

import android.app.Activity
import ads.loader.InterstitialAdHelper
import ads.loader.RewardAdManager
import android.net.ConnectivityManager
import app.reward.InterstitialAdManager
import app.reward.LoadTimeout
import app.reward.MaxRewardManager
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * "finished" carries the success flag, so the order of reward or noReward relative to finished
     * can be asserted.
     */
    private class Recorder : OnAdListener {
        val events = mutableListOf<String>()
        override fun onAdRewardSucceed() { events += "reward" }
        override fun onAdRewardFailed() { events += "noReward" }
        override fun onAdFinished(isRewardSuccess: Boolean) { events += "finished:$isRewardSuccess" }
    }

    /**
     * Tries up to 500 times with 10 ms sleeps, about five seconds plus idle time, and then throws
     * AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    private lateinit var activity: Activity

    @Before
    fun startedAndPreloaded() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // MyApplication initialised the ads and preloaded one ad of each kind.
        waitFor { AdManager.isReady() && RewardAdManager.isCachedAdValid() && InterstitialAdHelper.isCacheValid() }
        assertEquals(MediationType.ADMOB, AdManager.getEffectiveMediationType())
    }

    @Test
    fun rewardedAdGrantsTheRewardAndRecordsRevenue() {
        val listener = Recorder()
        AdManager.showRewardedAd(activity, callback = listener)
        waitFor { listener.events.contains("finished:true") }
        assertEquals(listOf("reward", "finished:true"), listener.events)
        // The first call returns 0.01 from the ad just shown and the second returns 0.0, so
        // reading the revenue also clears it.
        assertEquals(0.01, AdManager.consumeLastAdRevenue(), 1e-9)
        assertEquals(0.0, AdManager.consumeLastAdRevenue(), 1e-9)
        // The show and reward counters update after the callbacks, hence the wait.
        waitFor { AdManager.getRewardRewardCount() == 1 && AdManager.getRewardShowCount() == 1 }
        // The next ad is loaded once this one closed.
        waitFor { RewardAdManager.isCachedAdValid() }
    }

    @Test
    fun interstitialCountsAsEarned() {
        val listener = Recorder()
        AdManager.showInterstitialAd(activity, callback = listener)
        waitFor { listener.events.contains("finished:true") }
        // An interstitial gives the same "reward" then "finished:true" sequence as a rewarded ad.
        assertEquals(listOf("reward", "finished:true"), listener.events)
        waitFor { InterstitialAdHelper.isCacheValid() }
    }

    @Test
    fun failedShowReportsNoRewardAndReloads() {
        // Sets up the next show to fail with "no fill".
        MobileAds.failNextShow("no fill")
        val listener = Recorder()
        AdManager.showRewardedAd(activity, callback = listener)
        waitFor { listener.events.contains("finished:false") }
        assertEquals(listOf("noReward", "finished:false"), listener.events)
        // A failed show leaves no revenue to consume.
        assertEquals(0.0, AdManager.consumeLastAdRevenue(), 1e-9)
        waitFor { RewardAdManager.isCachedAdValid() }
    }

    @Test
    fun engineOverrideDecidesTheMediation() {
        AdManager.setEngineOverride(activity, AdManager.ENGINE_MAX)
        // Each call passes the same 7L argument, so only the override and the flags differ between
        // cases.
        assertEquals(MediationType.MAX, AdManager.determineMediationType(activity, 7L, maxEnabled = true))
        // MAX switched off wins over the override.
        assertEquals(MediationType.ADMOB, AdManager.determineMediationType(activity, 7L, maxEnabled = false))
        AdManager.setEngineOverride(activity, AdManager.ENGINE_AUTO)
        // Day 0 of the rollout sends nobody to MAX.
        assertEquals(MediationType.ADMOB, AdManager.determineMediationType(activity, 7L, maxEnabled = true, autoSwitchEnabled = true))
        // Asking for a mediation type in auto mode has recorded a rollout activation time.
        assertTrue(AdManager.getRolloutInfo(activity).activatedTime > 0)
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun aMaxLoadWhileOfflineFailsWithoutBlockingTheNextLoad() {
        // A null active network makes the device look offline to the loaders.
        shadowOf(activity.application.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Both cached results are cleared so that the loads below start fresh.
        MaxRewardManager.loadedAd = null
        InterstitialAdManager.loadDeferred = null
        // The load functions are called from a coroutine, off the test thread, while waitFor keeps
        // the main looper running.
        val loads = GlobalScope.launch {
            MaxRewardManager.loadRewardAd(activity, AdType.ACTIVE_REWARD, Recorder(), null, "unit")
            InterstitialAdManager.loadInterstitialAd(activity, AdType.PASSIVE_INTERSTITIAL, Recorder(), null, "unit")
        }
        waitFor { loads.isCompleted }
        runBlocking {
            // A result other than LoadTimeout within 100 ms means the offline loads finished
            // instead of leaving waiters blocked.
            assertFalse(MaxRewardManager.awaitLoadedAd(100) is LoadTimeout)
            assertFalse(InterstitialAdManager.awaitLoadedAd(100) is LoadTimeout)
        }
    }
}
