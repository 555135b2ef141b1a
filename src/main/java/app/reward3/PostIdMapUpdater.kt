/*
 * Records that the record in state.recordId has been shared. It sets the record's status to 1,
 * then rewrites the post-id map, kept as JSON under "cashout_share_post_id_map" in
 * "community_prefs", so that no earlier post id still points at the record. When postId is
 * non-blank, it alone ends up mapped to the record. Both map writes go straight to
 * SharedPreferences rather than through a ShareStatusStore save method.
 */
package app.reward3

import android.content.Context
import androidx.core.content.edit
import app.community.ShareStatusStore
import app.steps.ui.SplashBinding

class PostIdMapUpdater(private val state: SplashBinding, private val postId: String) {
    suspend fun run() {
        val context = state.context
        val recordUuid = state.recordId
        val gson = ShareStatusStore.GSON

        /* ------------------------------------------------------------------ */
        /*  1. 标记分享状态为 1                                                  */
        /* ------------------------------------------------------------------ */
        val map = ShareStatusStore.getShareStatusMap(context)
        // Any earlier status value for this record is overwritten.
        map[recordUuid] = 1
        ShareStatusStore.saveShareStatusMap(context, map)

        /* ------------------------------------------------------------------ */
        /*  2. 清理指向该记录的旧 postId 映射                                     */
        /* ------------------------------------------------------------------ */
        val postIdMap = ShareStatusStore.getSharePostIdMap(context)
        // The removed flag lets a pass that finds no stale entries skip the preferences write.
        var removed = false
        val it = postIdMap.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.value == recordUuid) {
                it.remove()
                removed = true
            }
        }

        if (removed) {
            val prefs = context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
            prefs.edit {
                putString("cashout_share_post_id_map", gson.toJson(postIdMap))
            }
        }

        /* ------------------------------------------------------------------ */
        /*  3. 保存新的 postId 映射                                            */
        /* ------------------------------------------------------------------ */
        if (!postId.isBlank()) {
            // This re-reads the map through the store instead of reusing postIdMap, so the
            // stale-entry removal runs again on the fresh copy.
            val currentMap = ShareStatusStore.getSharePostIdMap(context)
            val removeIt = currentMap.entries.iterator()
            while (removeIt.hasNext()) {
                if (removeIt.next().value == recordUuid) removeIt.remove()
            }
            // Keys are post ids and values are record ids. If this postId already mapped to a
            // different record, that entry is replaced.
            currentMap[postId] = recordUuid
            val prefs = context.getSharedPreferences("community_prefs", Context.MODE_PRIVATE)
            prefs.edit { putString("cashout_share_post_id_map", gson.toJson(currentMap)) }
        }
    }
}
