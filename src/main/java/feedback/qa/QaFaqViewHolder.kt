package feedback.qa

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A question card; it shows as activated while its answer is marked not helpful. */
class QaFaqViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindHelpfulButtons(faq: QaData) {
        itemView.isActivated = faq.helpful == false
    }
}
