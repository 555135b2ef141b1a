/*
 * Lists step-goal values as single-choice rows with a themed radio button. selectItem keeps
 * selectedIndex and the items' isSelected flags in step, and redraws only the old and new rows.
 * The row and its radio button both get a StepGoalClickListener, told apart by the last argument,
 * 0 for the row and 1 for the button. Row views are looked up by id once per holder and kept in a
 * SimpleViewBinding.
 */
package app.reward.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.DispatchLambda
import app.work.SimpleViewBinding
import app.work.ViewFinder
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.StepGoalItem

class StepGoalAdapter(
    val steps: ArrayList<StepGoalItem>,
    @JvmField val listener: DispatchLambda
) : RecyclerView.Adapter<LinearContainerHolder>() {

    /**
     * -1 means no row has been chosen through selectItem; isSelected flags already set on items
     * are not cleared by the first selection.
     */
    var selectedIndex = -1

    override fun getItemCount(): Int = steps.size

    /**
     * Reselecting the current position just rebinds that row as checked; a position outside steps
     * throws IndexOutOfBoundsException after the old row has been cleared.
     */
    fun selectItem(position: Int) {
        if (selectedIndex != -1) {
            steps[selectedIndex].isSelected = false
            notifyItemChanged(selectedIndex)
        }

        selectedIndex = position
        steps[position].isSelected = true
        notifyItemChanged(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinearContainerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_step_goal, parent, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var viewId = R.id.rb_select
        val selectButton = ViewFinder.findChildViewById(viewId, view) as RadioButton?
        if (selectButton != null) {
            viewId = R.id.tv_step_main
            val stepText = ViewFinder.findChildViewById(viewId, view) as TextView?
            if (stepText != null) {
                // The binding stores the radio button as firstView and the text as secondView,
                // which onBindViewHolder casts back.
                val binding = SimpleViewBinding(view as LinearLayout, selectButton, stepText, 4)
                return LinearContainerHolder(binding)
            }
        }
        // Reached when either lookup fails; viewId then names the missing view, e.g. tv_step_main
        // when only the text is absent.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: LinearContainerHolder, position: Int) {
        val item = steps[position]
        val colors = ThemeManager.colors
        val binding = holder.binding
        (binding.secondView as TextView).setText(item.step.toString())
        (binding.secondView as TextView).setTextColor(colors.textPrimary)
        val isChecked=item.isSelected
        val selectButton = binding.firstView as RadioButton
        selectButton.setChecked(isChecked)
        // dp is converted by hand: at density 3.0 the circle is 60px across and the unchecked ring
        // 6px wide.
        val density = holder.itemView.resources.displayMetrics.density
        val sizePx = (20 * density).toInt()

        val checkedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(colors.primary)
            setSize(sizePx, sizePx)
        }

        val uncheckedDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            setStroke((2 * density).toInt(), colors.textDisabled)
            setSize(sizePx, sizePx)
        }

        // The checked entry must come first, because StateListDrawable uses the first matching
        // entry and the empty state set matches every state.
        val selectorDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
            addState(intArrayOf(), uncheckedDrawable)
        }

        // A new selector is built on every bind so it follows the current theme colors.
        selectButton.setBackground(selectorDrawable)
        holder.itemView.setOnClickListener(
            StepGoalClickListener(this, position, item, 0)
        )
        selectButton.setOnClickListener(
            StepGoalClickListener(this, position, item, 1)
        )

    }
}
