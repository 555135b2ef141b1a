/*
 * Builds a list of labeled diagnostic results and hands it, with an error flag, to LogTextUpdater
 * on the main thread. It first checks the stored access token, then starts six network checks at
 * once on the IO dispatcher. Results are added in a fixed label order, whatever order the checks
 * finish in. Any entry that contains the cross mark marks the whole run as failed.
 */
package app.steps.ui

import com.hs.steps.activity.AdTestActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import user.session.UserManager

class ProfileLoader(private val activity: AdTestActivity) {
    suspend fun load(scope: CoroutineScope) {
        val results = mutableListOf<Pair<String, String>>()
        var hasError = false

        val token = UserManager.getAccessToken()
        if (token.isEmpty()) {
            results.add("Token" to "\u2717 ${"Not logged in"}")
            hasError = true
        } else {
            try {
                val uid = UserManager.getUserId()
                // A userId of zero or less counts as a failure; for example, uid=0 yields "✗
                // userId=0 (parse fallback)".
                results.add("Token" to if (uid > 0) "\u2713 userId=$uid" else "\u2717 userId=0 (${"parse fallback"})")
                if (uid <= 0) hasError = true
            } catch (e: Exception) { results.add("Token" to "\u2717 ${e.message}"); hasError = true }
        }

        // All checks start in parallel; their results are collected in a fixed order.
        val pUser = scope.async(Dispatchers.IO) { ApiStatusCheck().run() }
        val pRank = scope.async(Dispatchers.IO) { responseCodeCheck() }
        val pAdCount = scope.async(Dispatchers.IO) { ApiCheckCoroutine.check() }
        val pTask = scope.async(Dispatchers.IO) { uuidUpload() }
        val pFb = scope.async(Dispatchers.IO) { LoadedReward().run() }
        val pInvite = scope.async(Dispatchers.IO) { InviteStatsCheck().run() }

        results.add("UserProfile (main)" to pUser.await())
        results.add("RankList (main)" to pRank.await())
        results.add("AdCount (main)" to pAdCount.await())
        results.add("TaskInfo (main)" to pTask.await())
        results.add("Feedback (main)" to pFb.await())
        results.add("InviteStats (secondary)" to pInvite.await())

        // Rescans every entry, including the token entry, so a cross mark returned by any network
        // check also sets the flag; the loop stops at the first match.
        for ((_, result) in results) {
            if ("\u2717" in result) { hasError = true; break }
        }

        // The error flag is passed wrapped in a Ref.BooleanRef.
        withContext(Dispatchers.Main) { LogTextUpdater(results, activity, Ref.BooleanRef().also { it.element = hasError }).update() }
    }
}
