package app.steps.ui

import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.InviteMilestoneAdapter
import app.beneficiary.InviteRewards
import app.steps2.StepUtils
import com.android.network.NetworkResult
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.api.ApiServiceProvider

class InviteStatsLoadCoroutine(
    private val activity: InviteFriendsActivity,
) {

    suspend fun run() {
        val userId = StepUtils.getInstance().getUserId()

        when (val result = NetworkResult.safeApiCall {
            ApiServiceProvider.beneficiaryService.value.getInviteStats(userId)
        }) {
            is NetworkResult.Success -> {
                InviteRewards.sp.edit().putInt("invite_success_count", result.data.completed).apply()
                activity.updateSuccessCount()
                activity.updateRewardSummary()
                val adapter = (activity.binding.rvMilestones as RecyclerView).adapter as? InviteMilestoneAdapter
                adapter?.let {
                    it.completedCount = result.data.completed
                    it.notifyDataSetChanged()
                }
            }

            else -> Unit
        }
    }
}
