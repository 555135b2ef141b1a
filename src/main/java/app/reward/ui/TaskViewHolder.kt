/*
 * Holds the reward, title and action button views of a task row in the coin list; it has no bind
 * logic of its own and only keeps the creating adapter in callback.
 */
package app.reward.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.dalvetix.carbon.tracker.reward.R

class TaskViewHolder(
    val callback: CoinListAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    val rewardText: TextView = itemView.findViewById(R.id.tv_coin_reward)
    val taskTitleText: TextView = itemView.findViewById(R.id.tv_task_title)
    val actionButton: AppCompatButton = itemView.findViewById(R.id.btn_action)

}
