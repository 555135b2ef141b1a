/*
 * Draws a walk or water progress reward as a track of nodes. It builds three rows, for tags, nodes
 * and labels, with one equal-weight child per progress point, so the rows line up in columns.
 * While building them it adds up how much of the track to fill. It then posts a
 * ProgressWidthRunnable with that fraction and sets the action button to claim, go, or hidden.
 * bind returns at once when the item has no progressReward.
 */
package app.reward.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.ClickDispatcher
import app.steps.ui.CoinListAdapter
import app.tasks3.TaskStatus
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CoinListItem
import com.hs.steps.model.ProgressType
import androidx.core.content.ContextCompat

class ProgressViewHolder(
    val listener: CoinListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView           = itemView.findViewById(R.id.tv_title)
    val actionButton: AppCompatButton = itemView.findViewById(R.id.btn_action)
    val progressTagsLayout: LinearLayout = itemView.findViewById(R.id.ll_progress_tags)
    @JvmField val progressView: View = itemView.findViewById(R.id.view_progress)
    @JvmField val progressNodesLayout: LinearLayout = itemView.findViewById(R.id.ll_progress_nodes)
    val progressLabelsLayout: LinearLayout = itemView.findViewById(R.id.ll_progress_labels)

    companion object {
        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Int {
            val value = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                context.getResources().getDisplayMetrics()
            )
            return value.toInt()
        }
    }

    fun bind(item: CoinListItem) {
        val context = itemView.context
        val pr = item.progressReward ?: return
        titleView.setText(pr.title)
        // Both whens are expressions, so they must cover every ProgressType value.
        val actionBg: Drawable? = when (pr.type) {
            ProgressType.WALK_REWARD  -> ContextCompat.getDrawable(context, R.drawable.button_walk_daily_task)
            ProgressType.WATER_REWARD -> ContextCompat.getDrawable(context, R.drawable.button_water_daily_task)
        }
        actionButton.setBackground(actionBg)

        val progressBg: Drawable? = when (pr.type) {
            ProgressType.WALK_REWARD  -> ContextCompat.getDrawable(context, R.drawable.daily_walk_task_progress)
            ProgressType.WATER_REWARD -> ContextCompat.getDrawable(context, R.drawable.daily_water_task_progress)
        }
        progressView.setBackground(progressBg)
        // All three rows are cleared before rebuilding, so a recycled holder does not keep nodes
        // from an earlier item.
        progressTagsLayout.removeAllViews()
        progressNodesLayout.removeAllViews()
        progressLabelsLayout.removeAllViews()
        val totalNodes = pr.progressPoints.size
        val segmentWidth = 100.0f / totalNodes
        var currentProgressWidth = 0.0f
        var isAnyCompleted = false
        var prev = 0.0f
        // progressLabels, progressTargets and progressStatus are indexed by the size of
        // progressPoints, so each must have at least that many entries. The fill is a percentage
        // of the track. Node 0 sits at the middle of the first segment, so reaching it adds half a
        // segment, and each later node adds a full one. For example, with targets 1000, 3000, 5000
        // and 8000 and progress 4000 (segment 25): node 0 gives 12.5, node 1 gives 37.5, node 2
        // adds (1000/2000)*25 to reach 50, and node 3 adds 0.
        for (i in 0 until totalNodes) {
            val pointText = pr.progressPoints[i]
            val labelText = pr.progressLabels[i]
            val nodeTarget = pr.progressTargets[i].toFloat()
            // tStatus is a local copy. An ACTIVE node whose target is reached is drawn as
            // COMPLETED, but pr.progressStatus itself is not changed.
            var tStatus = pr.progressStatus[i]
            // The first node only spans half a segment
            if (i == 0) {
                currentProgressWidth = if (pr.progress >= nodeTarget) {
                    if (tStatus == TaskStatus.ACTIVE) {
                        tStatus = TaskStatus.COMPLETED
                    }
                    currentProgressWidth + segmentWidth / 2
                } else if (pr.progress < prev) {
                    currentProgressWidth + 0
                } else {
                    // This branch runs only when prev <= progress < nodeTarget, so the divisor is
                    // always positive.
                    currentProgressWidth + (((pr.progress - prev) / (nodeTarget - prev)) * segmentWidth / 2)
                }
            } else if (pr.progress >= nodeTarget) {
                if (tStatus == TaskStatus.ACTIVE) {
                    tStatus = TaskStatus.COMPLETED
                }
                currentProgressWidth += segmentWidth
            } else if (pr.progress < prev) {
                currentProgressWidth += 0
            } else {
                currentProgressWidth += (((pr.progress - prev) / (nodeTarget - prev)) * segmentWidth)
            }
            // This is checked after the promotion above, so a reached ACTIVE node counts as
            // completed when choosing the button text.
            if (tStatus == TaskStatus.COMPLETED) {
                isAnyCompleted = true
            }
            //:Tag
            val tag = TextView(context)
            tag.setText(pointText)
            tag.setTextColor(ThemeManager.colors.textPrimary)
            tag.setTextSize(12f)
            tag.setGravity(Gravity.CENTER)
            tag.setBackgroundResource(R.drawable.bg_progress_tag)
            // Padding is given in raw pixels, unlike the margins, which are converted from dp.
            tag.setPadding(8, 4, 8, 8)
            // -2 is WRAP_CONTENT. Width 0 with weight 1 matches the node and label columns so all
            // three rows line up.
            val tagParams = LinearLayout.LayoutParams(0, -2)
            tagParams.weight = 1.0f
            // The first tag gets only an end margin and the last only a start margin, so the row's
            // outer edges stay flush. A single tag takes the first branch.
            if (i == 0) {
                tagParams.setMarginEnd(dpToPx(4, context))
            } else if (i == totalNodes - 1) {
                tagParams.setMarginStart(dpToPx(4, context))
            } else {
                tagParams.setMarginStart(dpToPx(4, context))
                tagParams.setMarginEnd(dpToPx(4, context))
            }
            tag.setLayoutParams(tagParams)
            progressTagsLayout.addView(tag)
            progressTagsLayout.setGravity(Gravity.CENTER)
            
            //:Node
            val nodeLayout = LinearLayout(context)
            nodeLayout.setOrientation(LinearLayout.HORIZONTAL)
            nodeLayout.setGravity(Gravity.CENTER)
            // -1 is MATCH_PARENT, so each node cell fills the row's height, which is at least
            // 30dp.
            val nodeLayoutParams = LinearLayout.LayoutParams(0, -1)
            nodeLayoutParams.weight = 1.0f
            nodeLayout.setLayoutParams(nodeLayoutParams)
            val node = View(context)
            node.setBackground(if (tStatus == TaskStatus.COMPLETED) {
                if (pr.type == ProgressType.WALK_REWARD) {
                    ContextCompat.getDrawable(context, R.drawable.daily_walk_task_progress_node_completed)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.water_progress_node_completed)
                }
            } else if (tStatus == TaskStatus.CLAIMED) {
                if (pr.type == ProgressType.WALK_REWARD) {
                    ContextCompat.getDrawable(context, R.drawable.daily_walk_task_progress_node_claim)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.water_progress_node_claim)
                }
            } else {
                if (pr.type == ProgressType.WALK_REWARD) {
                    ContextCompat.getDrawable(context, R.drawable.daily_walk_task_progress_node_active)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.daily_water_task_progress_node_active)
                }
            })
            // Completed and claimed nodes are drawn at 17dp, and active ones at 8dp.
            val buildDefault = if (tStatus != TaskStatus.ACTIVE) {
                dpToPx(17, context)
            } else {
                dpToPx(8, context)
            }
            val nodeParams = LinearLayout.LayoutParams(buildDefault, buildDefault)
            nodeParams.gravity = Gravity.CENTER
            node.setLayoutParams(nodeParams)
            nodeLayout.addView(node)
            progressNodesLayout.addView(nodeLayout)
            progressNodesLayout.setMinimumHeight(dpToPx(30, context))
            progressNodesLayout.setGravity(Gravity.CENTER_VERTICAL)
            
            //:Label
            val label = TextView(context)
            label.setText(labelText)
            label.setTextColor(ThemeManager.colors.textTertiary)
            label.setTextSize(11.33f)
            label.setGravity(Gravity.CENTER)
            val labelParams = LinearLayout.LayoutParams(0, -2)
            labelParams.weight = 1.0f
            label.setLayoutParams(labelParams)
            progressLabelsLayout.addView(label)
            // prev moves to this node's target, so the next node's share is measured from it.
            prev = nodeTarget
        }
        // Any completed node shows "claim". A walk reward with none completed hides the button. A
        // water reward shows "go", and the button is shown.
        actionButton.setVisibility(View.VISIBLE)
        if (isAnyCompleted) {
            actionButton.setText(context.getString(R.string.claim))
        } else if (pr.type == ProgressType.WALK_REWARD) {
            actionButton.setVisibility(View.GONE)
        } else {
            actionButton.setText(context.getString(R.string.go))
        }
        // A last half segment is added past the final node, measured against pr.target. With four
        // nodes all reached, 12.5 + 25 + 25 + 25 + 12.5 gives 100.
        val progressWidthPercent = if (pr.progress >= pr.target) {
            currentProgressWidth + segmentWidth / 2
        } else if (pr.progress < prev) {
            currentProgressWidth + 0
        } else {
            currentProgressWidth + (((pr.progress - prev) / (pr.target - prev)) * segmentWidth / 2)
        }
        // The runnable is posted to the view's queue instead of running inline. It receives a
        // fraction, for example 50 becomes 0.5.
        progressView.post(ProgressWidthRunnable(this, progressWidthPercent / 100.0f))
        actionButton.setOnClickListener(ClickDispatcher(
            9,
            this.listener,
            pr
        ))
    }
}
