/*
 * Binds each invite tier of a fixed list into an item_invite_reward row. Each row shows progress
 * capped at the tier's target and a claim button whose label and enabled state come from the
 * tier's claimed flag and the shared completed count. Because completedCount is a var read only at
 * bind time, a change appears only after the rows are rebound.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.ClickDispatcher
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.InviteReward

/**
 * The invite tiers. A tier's claim button is enabled once [completedCount] reaches its target and
 * until it is claimed; a tap hands the tier to [onRewardClick].
 */
class RewardTierAdapter(
    val tiers: List<InviteReward>,
    var completedCount: Int,
    val onRewardClick: (InviteReward) -> Unit,
) : RecyclerView.Adapter<RewardTierAdapter.TierHolder>() {

    class TierHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_tier_name)
        val targetView: TextView = view.findViewById(R.id.tv_tier_target)
        val rewardView: TextView = view.findViewById(R.id.tv_tier_reward)
        val claimButton: Button = view.findViewById(R.id.btn_tier_claim)
    }

    override fun getItemCount(): Int = tiers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TierHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_invite_reward, parent, false))

    override fun onBindViewHolder(holder: TierHolder, position: Int) {
        val tier = tiers[position]
        val context = holder.itemView.context
        holder.nameView.text = tier.name
        // Progress is capped at the target: with 7 completed and a target of 5 the row reads 5 of
        // 5, not 7 of 5.
        holder.targetView.text = context.getString(R.string.invite_tier_target, minOf(completedCount, tier.target), tier.target)
        // Grouping separators follow the default locale, so 12000 coins shows as +12,000 in
        // English.
        holder.rewardView.text = String.format("+%,d", tier.coinReward)
        holder.claimButton.text = context.getString(if (tier.isClaimed) R.string.invite_tier_claimed else R.string.invite_tier_claim)
        holder.claimButton.isEnabled = !tier.isClaimed && completedCount >= tier.target
        // A new listener is set on every bind, so a recycled row always carries the tier it now
        // shows.
        holder.claimButton.setOnClickListener(ClickDispatcher(12, this, tier))
    }
}
