/*
 * Shows reminders in a RecyclerView. submitList replaces the backing list and rebinds every row.
 * Each ViewHolder.bind paints one Reminder using its type's color, icon and label from the
 * extension functions at the end, along with the current ThemeManager colors. The switch, edit and
 * delete controls only pass the bound Reminder to the lambdas the caller supplies.
 */
package com.android.alarm

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.alarm.databinding.ItemReminderBinding
import com.android.core.theme.ThemeManager

/**
 * RecyclerView adapter that renders the list of reminders, with callbacks
 * for toggling, editing and deleting an individual reminder.
 */
class ReminderAdapter(
    private val onToggle : (Reminder, Boolean) -> Unit,
    private val onEdit   : (Reminder) -> Unit,
    private val onDelete : (Reminder) -> Unit
) : RecyclerView.Adapter<ReminderAdapter.ViewHolder>() {

    /**
     * Holds the adapter's own copy of the last submitted list, and positions index into it.
     */
    private val items = ArrayList<Reminder>()

    inner class ViewHolder(private val b: ItemReminderBinding) :
        RecyclerView.ViewHolder(b.root) {

        fun bind(r: Reminder) {
            val ctx = b.root.context
            val colors = ThemeManager.colors

            // Icon
            b.ivTypeIcon.setImageResource(r.type.iconRes())
            // The type color tints both the icon and the type name, so each reminder kind shows in
            // one color.
            b.ivTypeIcon.setColorFilter(ctx.getColor(r.type.colorRes()))

            // Labels
            b.tvTypeName.text = r.type.label(ctx)
            b.tvTypeName.setTextColor(ctx.getColor(r.type.colorRes()))
            // Several times are joined by two spaces, so [(8,0),(20,30)] shows as "08:00  20:30".
            b.tvTime.text    = r.timeLabel()
            b.tvTime.setTextColor(colors.textPrimary)
            b.tvDays.text    = r.daysLabel()
            b.tvDays.setTextColor(colors.textTertiary)

            // Theme: card background
            val cornerPx = 12 * ctx.resources.displayMetrics.density
            // Each bind builds a new rounded background with a 12dp radius, which is 36px at
            // density 3.0.
            b.root.background = android.graphics.drawable.GradientDrawable().apply {
                setColor(colors.wallpaperCard)
                cornerRadius = cornerPx
            }
            (b.ivTypeIcon.background as? android.graphics.drawable.GradientDrawable)
                ?.setColor(colors.surfaceInput)

            // Theme: action icons & switch
            b.ivEdit.imageTintList   = android.content.res.ColorStateList.valueOf(colors.textTertiary)
            b.ivDelete.imageTintList = android.content.res.ColorStateList.valueOf(colors.textTertiary)
            b.switchEnabled.thumbTintList = android.content.res.ColorStateList.valueOf(colors.primary)

            // Medicine reminders with a dose amount show a dose summary line;
            // otherwise the line is hidden.
            if (r.type == ReminderType.MEDICINE && r.doseAmount > 0) {
                val unitText = if (r.doseUnit == DosageUnit.TABLET)
                    ctx.getString(R.string.reminder_medicine_unit_tablet)
                else ctx.getString(R.string.reminder_medicine_unit_ml)
                // The summary is filled with the amount, the unit text and the doses per day with
                // a × suffix, so amount 2, tablets and 3 per day give 2, the tablet string and
                // "3×".
                b.tvDoseInfo.text = ctx.getString(
                    R.string.reminder_medicine_dose_summary,
                    r.doseAmount,
                    unitText,
                    r.dosesPerDay.toString() + "×"
                )
                b.tvDoseInfo.visibility = android.view.View.VISIBLE
            } else {
                // The line must be hidden explicitly because a recycled holder may still show the
                // previous row's dose line.
                b.tvDoseInfo.visibility = android.view.View.GONE
            }

            // Switch — set without triggering listener
            b.switchEnabled.setOnCheckedChangeListener(null)
            // The old listener was cleared first so that setting isChecked on a recycled row does
            // not fire onToggle for the reminder bound before.
            b.switchEnabled.isChecked = r.enabled
            b.switchEnabled.setOnCheckedChangeListener { _, checked ->
                onToggle(r, checked)
            }

            // Edit / delete
            b.ivEdit.setOnClickListener { onEdit(r) }
            b.ivDelete.setOnClickListener { onDelete(r) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val b = ItemReminderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(b)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Reminder>) {
        // Copying into items means later changes to the caller's list do not reach the adapter
        // until the next submitList.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}

/**
 * The when over ReminderType is exhaustive, so a new type stops these three mappers from compiling
 * until they handle it.
 */
fun ReminderType.colorRes(): Int = when (this) {
    ReminderType.WATER -> R.color.primary_blue
    ReminderType.EXERCISE -> R.color.primary_green
    ReminderType.HEART_RATE -> R.color.reminder_heart_color
    ReminderType.MEAL -> R.color.reminder_meal_color
    ReminderType.MEDICINE -> R.color.reminder_medicine_color
}

fun ReminderType.iconRes(): Int = when (this) {
    ReminderType.WATER -> R.drawable.ic_reminder_water
    ReminderType.EXERCISE -> R.drawable.ic_reminder_exercise
    ReminderType.HEART_RATE -> R.drawable.ic_reminder_heart
    ReminderType.MEAL -> R.drawable.ic_reminder_meal
    ReminderType.MEDICINE -> R.drawable.ic_reminder_medicine
}

fun ReminderType.label(ctx: Context): String = when (this) {
    ReminderType.WATER -> ctx.getString(R.string.reminder_type_water)
    ReminderType.EXERCISE -> ctx.getString(R.string.reminder_type_exercise)
    ReminderType.HEART_RATE -> ctx.getString(R.string.reminder_type_heart_rate)
    ReminderType.MEAL -> ctx.getString(R.string.reminder_type_meal)
    ReminderType.MEDICINE -> ctx.getString(R.string.reminder_type_medicine)
}
