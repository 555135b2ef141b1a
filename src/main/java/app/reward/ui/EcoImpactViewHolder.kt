/*
 * Fills the eco-impact card. Today's steps, CO2 saved and tree days come from the given
 * EcoImpactState. The tree stage, stage progress, next stage and claim readiness are read from
 * EcoSupport using the context, not from the state. The whole card is clickable through a
 * ClickDispatcher that carries the adapter and this state.
 */
package app.reward.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.android.core.eco.EcoSupport
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.EcoImpactState
import app.steps.ui.ClickDispatcher

class EcoImpactViewHolder(
    val listener: CoinListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val subtitleView: TextView  = itemView.findViewById(R.id.tv_eco_subtitle)
    val co2View: TextView       = itemView.findViewById(R.id.tv_eco_co2_value)
    val treeDaysView: TextView  = itemView.findViewById(R.id.tv_eco_tree_days)
    val distanceView: TextView  = itemView.findViewById(R.id.tv_eco_distance)
    val treeStageImage: ImageView = itemView.findViewById(R.id.iv_eco_tree_stage)
    val stageNameView: TextView   = itemView.findViewById(R.id.tv_eco_stage_name)
    val energyBar: ProgressBar    = itemView.findViewById(R.id.pb_eco_energy)
    val hintView: TextView        = itemView.findViewById(R.id.tv_eco_tree_hint)

    fun bind(eco: EcoImpactState) {
        val context = itemView.context
        subtitleView.setText(context.getString(R.string.eco_today_steps_format, eco.todaySteps))
        co2View.setText(EcoSupport.formatCo2(eco.co2SavedGrams))
        treeDaysView.setText(EcoSupport.formatTreeDays(eco.treeDays))
        // The distance is formatted with one decimal digit, so 2.36 shows as "2.4km".
        distanceView.setText(String.format("%.1fkm", EcoSupport.distanceSavedKm(eco.todaySteps)))
        val treeStageIndex = EcoSupport.getTreeStageIndex(context)
        val treeStageName = EcoSupport.getTreeStageName(context)
        val progressFraction = EcoSupport.getStageProgressFraction(context)
        val nextTreeStageName = EcoSupport.getNextTreeStageName(context)
        val stepsToNext         = EcoSupport.stepsToNextClaim(context)
        val isTreeClaimReady    = EcoSupport.isEnergyBubbleFull(context)
        treeStageImage.setImageDrawable(EcoSupport.getTreeStageDrawable(context))
        stageNameView.setText(
            context.getString(R.string.eco_card_stage_label, treeStageName, treeStageIndex + 1)
        )
        // The fraction becomes a whole percentage and is cut off, not rounded: 0.457 gives 45.
        // This fits a bar whose maximum is the ProgressBar default of 100.
        energyBar.setProgress((progressFraction * 100).toInt())
        // The order of the checks matters. When there is no next stage, the max-stage hint wins
        // even if the bubble is full. Otherwise a ready claim is shown before the steps-remaining
        // hint.
        hintView.setText(when {
            nextTreeStageName == null -> context.getString(R.string.eco_stage_max_hint)
            isTreeClaimReady          -> context.getString(R.string.eco_bubble_tap_claim)
            else                      -> context.getString(R.string.eco_bubble_steps_hint, stepsToNext)
        })
        // The listener is replaced on each bind, so it always carries the state that was last
        // bound.
        itemView.setOnClickListener(ClickDispatcher(8, listener, eco))
    }
}
