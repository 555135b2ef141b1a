package app.tasks3

import android.widget.Toast
import app.steps.CoinListCallbacks
import com.dalvetix.carbon.tracker.reward.R

class CheckInToastAction(
    val callback: CoinListCallbacks,
    val dayIndex: Int?,
    val effectiveReward: Int
) {
    suspend operator fun invoke() {
        // A null dayIndex falls back to the effective reward for the shown value.
        val shownValue = dayIndex ?: effectiveReward
        val fragment = callback.fragment
        fragment.processPendingTasks()
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.check_in_success,
                shownValue),
            Toast.LENGTH_SHORT
        ).show()
    }
}
