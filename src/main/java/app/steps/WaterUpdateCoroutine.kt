/*
 * Redraws one row of the coin list with the "daily_water_update" payload, but only while the
 * fragment's view binding exists.
 */
package app.steps

internal suspend fun CoinFragment.updateWaterItem(idx: Int) {
    if (binding == null) return
    // The payload is passed to the adapter's bind call, so the adapter can update the water
    // content without a full rebind of the row.
    coinAdapter.notifyItemChanged(idx, "daily_water_update")
}
