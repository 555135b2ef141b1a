/*
 * Provides the invite milestone table and the set of claimed milestone ids, both kept in the
 * invite_rewards preferences. On first access the object loads a cached JSON milestone list and
 * falls back to the built-in table.
 */
package app.beneficiary

import android.content.Context
import com.google.gson.Gson
import com.hs.steps.MyApplication

object InviteRewards {
    /**
     * Each entry gives the id, the invites required, the coin reward and the title; these are used
     * unless a non-empty cached list loads.
     */
    private val defaultMilestones = listOf(
        MilestoneConfig(1, 1, 500, "New Dost"),
        MilestoneConfig(2, 6, 2_500, "Buddy"),
        MilestoneConfig(3, 30, 10_000, "Gang Member"),
        MilestoneConfig(4, 150, 50_000, "Squad Captain"),
        MilestoneConfig(5, 650, 250_000, "Partners"),
        MilestoneConfig(6, 3_000, 1_000_000, "Yaaron Ka Yaar"),
        MilestoneConfig(7, 15_000, 5_000_000, "Connectivity Pro"),
        MilestoneConfig(8, 70_000, 25_000_000, "Connectivity King")
    )

    /**
     * Opened on first use, which is during object initialisation because init reads it, so
     * MyApplication.appContext must already be set.
     */
    val sp by lazy {
        MyApplication.appContext.getSharedPreferences(
            "invite_rewards", Context.MODE_PRIVATE
        )
    }

    var milestones: List<MilestoneConfig> = defaultMilestones

    init {
        // Load from cache
        val json = sp.getString("invite_milestones_json", null)
        // A cached list replaces the defaults only if Gson parses it and it is non-empty; parse
        // errors are swallowed and the defaults stay.
        if (json != null) {
            try {
                val type = MilestoneConfigListToken().type
                val cached: List<MilestoneConfig> = Gson().fromJson(json, type)
                if (cached.isNotEmpty()) milestones = cached
            } catch (_: Exception) {}
        }
    }

    fun getClaimedMilestones(): Set<Int> {
        val stored = sp.getString("invite_claimed_milestones", "") ?: ""
        if (stored.isBlank()) return emptySet()
        // Stored as comma-separated ids, so "1, 3,x,3" gives {1, 3}: parts that are not numbers
        // are dropped and duplicates collapse.
        return stored.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
    }

}
