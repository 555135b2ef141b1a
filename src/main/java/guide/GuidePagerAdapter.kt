package guide

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbefen.permission.R

/**
 * The auto-start guide's pages (TaskRunnable kind 4): one page a step, with its number, its HTML
 * text and the step art of the page layout.
 */
class GuidePagerAdapter(private val pages: List<*>) : RecyclerView.Adapter<GuidePagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stepNum: TextView = view.findViewById(R.id.tv_step_num)
        val stepText: TextView = view.findViewById(R.id.tv_step_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_guide_step, parent, false))

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.stepNum.text = (position + 1).toString()
        holder.stepText.text = Html.fromHtml(pages[position].toString(), Html.FROM_HTML_MODE_LEGACY)
    }
}
