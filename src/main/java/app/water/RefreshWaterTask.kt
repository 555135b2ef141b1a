/*
 * Refreshes water history, but only once initialization has finished.
 */
package app.water

suspend fun RefreshWaterTask(){
    // Suspends until WaterInitTask completes initDeferred, so refreshHistory never runs before the
    // receiver and preferences are set up.
    WaterManager.initDeferred.await()
    WaterManager.refreshHistory()
}
