/*
 * Shows a list of avatar drawable resources with a check mark on the selected one. Each row's tap
 * is handled by ClickDispatcher with kind 0, which sets selectedPosition, redraws every item and
 * passes the chosen resource id to callback.
 */
package app.reward.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class AvatarAdapter(
    val avatarList: List<Int>,
    val selectedAvatar: Int,
    val callback: (Int) -> Unit,
) : RecyclerView.Adapter<AvatarViewHolder>() {

    /**
     * Starts at the index of selectedAvatar and falls back to 0 when it is not in the list, so
     * with a non-empty list one avatar is always marked.
     */
    var selectedPosition =
        avatarList.indexOf(selectedAvatar).let { if (it == -1) 0 else it }

    override fun getItemCount(): Int = avatarList.size

    override fun onBindViewHolder(
        holder: AvatarViewHolder,
        position: Int
    ) {
        val avatarRes = avatarList[position]

        holder.avatarImage.setImageResource(avatarRes)
        holder.checkImage.setVisibility(
            if (position == selectedPosition)
                View.VISIBLE
            else
                View.GONE
        )

        holder.itemView.setOnClickListener(
            ClickDispatcher(position, 0, this)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AvatarViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_avatar, parent, false)
        )
}
