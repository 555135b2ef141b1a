package app.steps.ui

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.tasks3.TaskManager
import app.beneficiary.InviteRewards
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.model.InviteReward
import com.android.network.NetworkResult
import app.analytics.EventTracker
import app.steps2.StepUtils
import kotlinx.coroutines.launch

class InviteFriendsClickHandler(
    private val activity: InviteFriendsActivity,
    private val kind: Int,
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (p1 as View)
                activity.finish()
            }

            1 -> {
                (p1 as View)
                val successCount = InviteRewards.sp.getInt("invite_success_count", 0) -
                    InviteRewards.sp.getInt("invite_extra_claimed_count", 0)
                val extraCoins = if (successCount > 0) {
                    successCount * InviteRewards.sp.getInt("invite_reward_per_invite", 500)
                } else {
                    0
                }
                if (extraCoins != 0) {
                    InviteRewards.sp.edit()
                        .putInt("invite_extra_claimed_count", InviteRewards.sp.getInt("invite_success_count", 0))
                        .apply()
                    TaskManager.scope.launch {
                        TaskManager.claimInviteExtraReward(extraCoins)
                    }
                    activity.updateRewardSummary()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.invite_reward_claimed, extraCoins),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

            2 -> {
                (p1 as InviteReward)
                if (!p1.isClaimed) {
                    p1.isClaimed = true
                    val claimedMilestones = InviteRewards.getClaimedMilestones().toMutableSet()
                    claimedMilestones.add(p1.id)
                    InviteRewards.sp.edit()
                        .putString("invite_claimed_milestones", claimedMilestones.joinToString(","))
                        .apply()
                    val coins = p1.coinReward
                    val milestoneKey = p1.id
                    TaskManager.scope.launch {
                        TaskManager.claimInviteMilestoneReward(coins, milestoneKey)
                    }
                    (activity.binding.rvMilestones as RecyclerView).adapter?.notifyDataSetChanged()
                    activity.updateRewardSummary()
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.invite_reward_claimed, p1.coinReward),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

            3 -> {
                (p1 as View)
                (activity.binding.etInviteCode as EditText).text?.clear()
            }

            else -> {
                (p1 as View)
                val code = (activity.binding.etInviteCode as EditText).text?.toString()?.trim().orEmpty()
                if (code.isEmpty()) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.invite_code_empty_hint),
                        Toast.LENGTH_SHORT,
                    ).show()
                } else {
                    activity.lifecycleScope.launch {
                        EventTracker.trackSimpleEvent("invite_bind_submit")
                        val userId = StepUtils.getInstance().getUserId()

                        val targetCode = code

                        when (val result = NetworkResult.safeApiCall {
                            InviteApiService.getInstance().bindInviter(userId, targetCode)
                        }) {
                            is NetworkResult.Success -> {
                                if (result.data.code == 0) {
                                    EventTracker.trackSimpleEvent("invite_bind_success")
                                    InviteRewards.sp.edit().putString("invite_inviter_code", targetCode).apply()
                                    activity.fillInviteCode(targetCode)
                                    Toast.makeText(
                                        activity,
                                        R.string.invite_bind_success,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                    activity.reportInviteCompletion()
                                } else if (result.data.code == 1) {
                                    EventTracker.trackSimpleEvent("invite_bind_already")
                                    val inviterId = result.data.inviter_id ?: targetCode
                                    InviteRewards.sp.edit().putString("invite_inviter_code", inviterId).apply()
                                    activity.fillInviteCode(inviterId)
                                    Toast.makeText(
                                        activity,
                                        R.string.invite_bind_already,
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                    activity.reportInviteCompletion()
                                }
                            }

                            is NetworkResult.Error -> {
                                EventTracker.trackErrorEvent("invite_bind_fail", result.message ?: "unknown")
                                Toast.makeText(
                                    activity,
                                    result.message ?: activity.getString(R.string.network_error),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }

                            else -> Unit
                        }
                    }
                }
            }
        }
        return Unit
    }
}
