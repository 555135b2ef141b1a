/*
 * Displays RuleListItem entries as title rows or content rows. ListAdapter holds the list and
 * diffs updates through the supplied callback. The item's type picks the view type, and the view
 * type picks the layout and holder class. Binding copies the item's text into the row's root
 * TextView.
 */
package app.reward.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemBinding
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.RuleItemType
import com.hs.steps.model.RuleListItem

class RuleListAdapter(diffCallback: DiffUtil.ItemCallback<Any>) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * The when has no else branch, so SECTION_TITLE and RULE_CONTENT cover every RuleItemType
     * value. A list entry that is not a RuleListItem throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val type = (getItem(position) as RuleListItem).type
        return when (type) {
            RuleItemType.SECTION_TITLE -> 0
            RuleItemType.RULE_CONTENT -> 1
        }
    }

    /**
     * Each layout's root must itself be a TextView, which serves as both the root and the text
     * view of ItemBinding. Any view type other than 0 gets the content layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rule_title, parent, false)
                    ?: throw NullPointerException("rootView")
                val textView = view as TextView
                BindingViewHolder(ItemBinding(textView, textView))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rule_content, parent, false)
                    ?: throw NullPointerException("rootView")
                val textView = view as TextView
                TextViewHolder(ItemBinding(textView, textView))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder kinds bind the same way, and the !! throws NullPointerException if the list
        // holds null at this position.
        val item = getItem(position) as RuleListItem?
        if (holder is BindingViewHolder) {
            holder.binding.textView.text = item!!.text
        } else if (holder is TextViewHolder) {
            holder.binding.textView.text = item!!.text
        }
    }
}
