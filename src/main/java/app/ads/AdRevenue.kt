package app.ads

import android.content.Context

/**
 * The ad revenue a user has earned (`total_revenue`) and the part of it that cash-outs have not
 * yet used (`available_revenue`), in `ad_revenue_prefs` as Double bits. Until available is first
 * written it equals the total.
 */
object AdRevenue {
    /** Called with the new total after revenue is added. */
    var onRevenueAdded: ((Double) -> Unit)? = null

    fun available(context: Context): Double {
        val prefs = context.getSharedPreferences("ad_revenue_prefs", 0)
        val bits = prefs.getLong("available_revenue", -1L)
        return if (bits == -1L) Double.fromBits(prefs.getLong("total_revenue", 0L)) else Double.fromBits(bits)
    }

    /** Sets [value] aside for a cash-out. */
    fun reserve(context: Context, value: Double) = setAvailable(context, available(context) - value)

    /** Gives back what [reserve] set aside when the cash-out did not go through. */
    fun giveBack(context: Context, value: Double) = setAvailable(context, available(context) + value)

    fun add(context: Context, value: Double) {
        val prefs = context.getSharedPreferences("ad_revenue_prefs", 0)
        val newTotal = Double.fromBits(prefs.getLong("total_revenue", 0L)) + value
        val newAvailable = available(context) + value
        prefs.edit().putLong("total_revenue", newTotal.toBits()).putLong("available_revenue", newAvailable.toBits()).apply()
        onRevenueAdded?.invoke(newTotal)
    }

    private fun setAvailable(context: Context, value: Double) {
        context.getSharedPreferences("ad_revenue_prefs", 0).edit().putLong("available_revenue", value.toBits()).apply()
    }
}
