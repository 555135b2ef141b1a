package app.community

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson

/**
 * Persistent store for cashout share status, share post IDs, and reject reasons.
 */
object ShareStatusStore {
    val GSON = Gson()
    /**
     * Both types are resolved once and reused for every parse.
     */
    private val STATUS_MAP_TYPE = IntegerMapTypeToken().type
    val STRING_MAP_TYPE = StringMapTypeToken().type

    /** Retrieves the persisted map of unique IDs to share status integers from SharedPreferences. */
    fun getShareStatusMap(context: Context): MutableMap<String, Int> {
        // All three maps live in the private community_prefs file under separate keys.
        val prefs = context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
        val json = prefs.getString("cashout_share_status_map", null) ?: return mutableMapOf()
        // Corrupt JSON or a stored literal null yields an empty map instead of throwing.
        return try { GSON.fromJson<MutableMap<String, Int>>(json, STATUS_MAP_TYPE)!! } catch (e: Exception) { mutableMapOf() }
    }

    /** Persists the share status map to SharedPreferences as JSON. */
    fun saveShareStatusMap(context: Context, map: Map<String, Int>) {
        // The edit extension applies asynchronously by default, so this call does not block.
        context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
            .edit { putString("cashout_share_status_map", GSON.toJson(map)) }
    }

    /** Retrieves the persisted map of unique IDs to share post IDs from SharedPreferences. */
    fun getSharePostIdMap(context: Context): MutableMap<String, String> {
        val prefs = context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
        // An absent key gives an empty map, the same as unreadable JSON.
        val json = prefs.getString("cashout_share_post_id_map", null) ?: return mutableMapOf()
        return try { GSON.fromJson<MutableMap<String, String>>(json, STRING_MAP_TYPE)!! } catch (e: Exception) { mutableMapOf() }
    }

    /** Retrieves a reject reason for the given unique ID from SharedPreferences. */
    fun getRejectReason(context: Context, uniqueId: String): String? {
        val prefs = context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
        val json = prefs.getString("cashout_share_reject_reason_map", null) ?: return null
        // An absent map, an unknown ID or unreadable JSON all return null.
        return try { GSON.fromJson<Map<String, String>>(json, STRING_MAP_TYPE)?.get(uniqueId) } catch (e: Exception) { null }
    }
}
