/*
 * Holds one reward record row's binding for the RecyclerView to recycle.
 */
package app.reward.history

import androidx.recyclerview.widget.RecyclerView
import app.work.ItemRewardRecordBinding

class RewardRecordHolder(val binding: ItemRewardRecordBinding) : RecyclerView.ViewHolder(binding.root)
