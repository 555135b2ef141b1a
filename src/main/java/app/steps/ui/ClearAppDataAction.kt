/*
 * Wipes the app's local state by clearing nine named SharedPreferences files and deleting two
 * SQLite databases, using the AboutActivity as the Context. It is a suspend function value that
 * takes a CoroutineScope, so a coroutine must run it, and it ignores the scope argument.
 */
package app.steps.ui

import android.annotation.SuppressLint
import android.content.Context
import com.hs.steps.activity.AboutActivity
import kotlinx.coroutines.CoroutineScope

class ClearAppDataAction(
    val activity: AboutActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * commit() writes synchronously, which is why the lint warning is suppressed; each file is
     * emptied on disk before the next one and before the databases are deleted.
     */
    @SuppressLint("ApplySharedPref")
    override suspend fun invoke(scope: CoroutineScope) {

        val context = activity

        val sharedPrefNames: List<String> =
            listOf(
                "login_sp",
                "AppMainPrefs",
                "AppSettings",
                "HealthAnalysisCache",
                "app_sp",
                "guide_prefs",
                "stepcounter_prefs",
                "sound_prefs",
                "user_profile",
            )

        val length = sharedPrefNames.size

        for (i in 0 until length) {

            val prefs =
                context.getSharedPreferences(
                    sharedPrefNames[i],
                    Context.MODE_PRIVATE
                )

            val editor = prefs.edit()

            editor.clear()

            // The boolean result of commit is discarded, so a failed write is not reported.
            editor.commit()
        }

        // deleteDatabase returns false when the file is absent; that result is ignored, so a
        // missing database does not stop the wipe.
        context.deleteDatabase("step_stats.db")

        context.deleteDatabase("task.db")
    }
}
