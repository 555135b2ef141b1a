/*
 * Shows FAQ rows in a RecyclerView: view type 0 inflates item_qa_section for a Section, and type 1
 * inflates item_qa_faq for any other row. Holders are bare, so every bind finds its child views
 * again and rereads ThemeManager colors, which applies the current theme on each rebind.
 */
package feedback.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.dallavik.feedback.R

/** The FAQ list: section headers, and question cards with their answer and links. */
class QaAdapter(private val rows: List<FeedbackRow>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is Section) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.item_qa_section else R.layout.item_qa_faq
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colors = ThemeManager.colors
        when (val row = rows[position]) {
            is Section -> (holder.itemView as TextView).apply {
                text = row.title
                setTextColor(colors.textPrimary)
            }
            is Faq -> with(holder.itemView) {
                applyThemeScreenCard()
                findViewById<TextView>(R.id.tv_title).apply {
                    text = "${row.data.icon} ${row.data.title}"
                    setTextColor(colors.textPrimary)
                }
                findViewById<TextView>(R.id.tv_content).apply {
                    text = row.data.content
                    setTextColor(colors.textSecondary)
                }
                bindLink(findViewById(R.id.tv_link), row.data.link, row.data.action)
                bindLink(findViewById(R.id.tv_link2), row.data.link2, row.data.action2)
            }
        }
    }

    private fun bindLink(view: TextView, text: String?, action: (() -> Unit)?) {
        // A link shows only when both its label and action exist; visibility, text and listener
        // are reset on every bind so a recycled card keeps no stale link.
        view.visibility = if (text != null && action != null) View.VISIBLE else View.GONE
        view.text = text
        view.setTextColor(ThemeManager.colors.primary)
        // ?.invoke makes a tap with no action do nothing.
        view.setOnClickListener { action?.invoke() }
    }
}
