package app.tree

/**
 * Configuration of the eco feature, holding the weekly steps provider.
 */
data class EcoConfig(
    val weeklyStepsProvider: suspend (Int, Int) -> Long
)
