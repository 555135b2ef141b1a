package stubserver

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * One server stand-in for the whole test run. The app's network clients are built once per run,
 * against the app.server.url of the first application, so every test class shares this server;
 * TestMyApplication starts it.
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start().also { System.setProperty("app.server.url", it.url) } }
}

/** Runs the main looper, 100 ms of clock at a time, until [done] holds (the server answers on its own threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Logs in a visitor of the test's own device, once the application's start-up login (which would overwrite it) is done. */
fun loginVisitor(deviceId: String) {
    waitFor { user.session.UserManager.getAccessToken().isNotEmpty() }
    user.session.UserManager.androidId = deviceId
    kotlinx.coroutines.runBlocking { user.session.UserManager.loginAsVisitor() }
}

/** Shows a cached rewarded ad on [activity] that pays [micros] and waits until [done] holds; then the ads pay their default again. */
fun showRewardedAdPaying(activity: android.app.Activity, micros: Long, done: () -> Boolean) {
    waitFor { ads.loader.RewardAdManager.isCachedAdValid() }
    com.google.android.gms.ads.MobileAds.paidValueMicros = micros
    try {
        com.android.ad.AdManager.showRewardedAd(activity, callback = null)
        waitFor(done)
    } finally {
        com.google.android.gms.ads.MobileAds.paidValueMicros = 10_000
        com.android.ad.AdManager.consumeLastAdRevenue()
    }
}
