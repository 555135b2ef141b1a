/*
 * Loads the floating promo banner for MainActivity in two stages. First it shows items cached in
 * shared preferences, if the cache is under seven days old. Then it fetches fresh items from the
 * server. Fresh items are cached and shown only after every image has been preloaded through
 * Glide. A failed request leaves the current banner alone, while an empty result clears the cache
 * and hides the banner.
 */
package app.steps.ui

import android.content.Context
import app.community.FetchOperationPositionsAction
import app.community.TaskApiRepository
import com.android.network.NetworkResult
import com.bumptech.glide.Glide
import com.dalvetix.carbon.tracker.reward.R
import com.google.gson.Gson
import com.hs.steps.activity.MainActivity
import com.hs.steps.model.OperationPositionItem
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FloatPromoLoader(
    private val activity: MainActivity,
    private val uuid: String,
    private val versionName: String
) {
    suspend operator fun invoke() {
        val activity = activity
        val dp = MainActivity.avatarIds
        val prefs = activity.getSharedPreferences("float_promo_cache", Context.MODE_PRIVATE)
        val cacheTime = prefs.getLong("cache_time", 0)
        // Cached items expire after seven days
        val sevenDays = 7L * 24 * 60 * 60 * 1000
        // Example: a cache_time of 0 means nothing was ever saved, so the age is far past seven
        // days. The preferences are then cleared and nothing cached is shown.
        val cachedItems: List<OperationPositionItem> = if (System.currentTimeMillis() - cacheTime > sevenDays) {
            val ed = prefs.edit(); ed.clear(); ed.apply()
            emptyList()
        } else {
            prefs.getString("items_json", null)?.let {
                try {
                    // FragmentClickHandler supplies the generic list type that Gson needs.
                    // Unparseable JSON, or a null result hitting the !!, falls back to an empty
                    // list.
                    val type = FragmentClickHandler().type
                    Gson().fromJson<List<OperationPositionItem>>(it, type)!!
                } catch (e: Exception) { emptyList() }
            } ?: emptyList()
        }

        if (cachedItems.isNotEmpty()) MainActivity.showFloatBanner(activity, cachedItems)

        val freshItems = run {
            val params = mutableMapOf(
                "uuid" to uuid,
                "timeZone" to TimeZone.getDefault().id,
                "deviceId" to TaskApiRepository.getDeviceId(),
                "versionName" to versionName,
                "language" to "en"
            )
            // The sign is computed over the five entries above and added after them, so it does
            // not cover itself.
            params["sign"] = TaskApiRepository.buildSign(params)
            val result = NetworkResult.safeApiCall(FetchOperationPositionsAction(params))
            // A non-success result returns without touching the cache or the banner already shown.
            if (result !is NetworkResult.Success) return
            // Only the position with id 1 is used, and items with a blank image URL are dropped.
            result.data.firstOrNull { it.positionId == 1 }?.list
                ?.filter { !it.img.isBlank() }
                ?: emptyList()
        }

        if (freshItems.isEmpty()) {
            val ed = activity.getSharedPreferences("float_promo_cache", Context.MODE_PRIVATE).edit()
            ed.clear(); ed.apply()
            activity.findViewById<android.view.View>(R.id.fl_float_banner)?.let {
                it.visibility = android.view.View.GONE
                activity.bannerJob?.cancel()
            }
            return
        }

        // The all check stops at the first image that fails to load. Each request is cleared after
        // its blocking get, and running on the IO dispatcher keeps those waits off the main
        // thread.
        val allImagesPreloaded = withContext(Dispatchers.IO) {
            freshItems.all { item ->
                val target = Glide.with(activity).load(item.img).submit()
                try { target.get(); true }
                catch (e: Exception) { false }
                finally { Glide.with(activity).clear(target) }
            }
        }

        if (!allImagesPreloaded) return

        activity.getSharedPreferences("float_promo_cache", Context.MODE_PRIVATE).edit().apply {
            putString("items_json", Gson().toJson(freshItems))
            putLong("cache_time", System.currentTimeMillis())
            apply()
        }

        MainActivity.showFloatBanner(activity, freshItems)
    }
}
