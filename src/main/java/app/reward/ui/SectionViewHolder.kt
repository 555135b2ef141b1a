/*
 * Holds a section's title, card and the card's inner LinearLayout, each looked up once when the
 * holder is created. It also keeps the CoinListAdapter it was given, and it binds nothing itself.
 */
package app.reward.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.dalvetix.carbon.tracker.reward.R

class SectionViewHolder(
    val listener: CoinListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView  = itemView.findViewById(R.id.tv_section_title)
    val cardView: CardView   = itemView.findViewById(R.id.card_section)
    val cardLayout: LinearLayout = itemView.findViewById(R.id.ll_section_card)
}
