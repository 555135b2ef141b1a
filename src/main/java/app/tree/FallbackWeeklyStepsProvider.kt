package app.tree

/** Weekly steps when the host hands the eco module no provider: no week's steps are known. */
class FallbackWeeklyStepsProvider : suspend (Int, Int) -> Long {
    override suspend fun invoke(year: Int, week: Int): Long = 0L
}
