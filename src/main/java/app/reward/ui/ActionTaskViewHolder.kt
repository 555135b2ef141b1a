/*
 * Holds the coin-reward label, task title and action button, each looked up once when the holder
 * is created. It also keeps the CoinListAdapter it was given, and it binds nothing itself.
 */
package app.reward.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.dalvetix.carbon.tracker.reward.R

class ActionTaskViewHolder(
    val listener: CoinListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val rewardView: TextView        = itemView.findViewById(R.id.tv_coin_reward)
    val titleView: TextView         = itemView.findViewById(R.id.tv_task_title)
    val actionButton: AppCompatButton = itemView.findViewById(R.id.btn_action)
}
