/*
 * Shows the user's reminders from ReminderManager in a list and walks the user through a chain of
 * bottom-sheet dialogs to add or edit one. Adding opens the type dialog first. A medicine reminder
 * then goes through the dose dialog before the time dialog, while other types go straight to the
 * time dialog. Editing skips the type dialog and prefills the later dialogs from the stored
 * Reminder. Only the time dialog saves: it builds a Reminder and hands it to
 * ReminderManager.updateReminder or addReminder. Each dialog keeps its state in local variables
 * captured by its click and touch closures, so nothing carries over between dialogs except the
 * values passed as arguments.
 */
package com.android.alarm

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.alarm.databinding.ActivityReminderBinding
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max

class ReminderActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ReminderActivity::class.java))
        }

        // Close buttons of the medicine, type and time dialogs (DialogDismissListener kinds 6-8).
        fun onMedicineDialogDismiss(dialog: Dialog, view: View) = dialog.dismiss()

        fun onTypeDialogDismiss(dialog: Dialog, view: View) = dialog.dismiss()

        fun onTimeDialogDismiss(dialog: Dialog, view: View) = dialog.dismiss()

        // Continue button of the type dialog (ActionTask kind 4), with the selected type.
        fun onDialogAction(dialog: Dialog, selectedType: Ref.ObjectRef<Any?>, activity: ReminderActivity, view: View) {
            dialog.dismiss()
            // Only MEDICINE needs dose details. Every other type opens the time dialog with zero
            // dose values, a single 08:00 time and all seven day indexes 0 to 6 selected. The cast
            // assumes element holds a ReminderType, which is what showTypeDialog puts there.
            if (selectedType.element == ReminderType.MEDICINE) {
                activity.showMedicineDetailDialog()
            } else {
                activity.showTimeDialog(
                    type = selectedType.element as ReminderType,
                    dosesPerDay = 0,
                    doseAmount = 0,
                    doseUnit = DosageUnit.TABLET,
                    prefillTimes = listOf(Pair(8, 0)),
                    prefillDays = setOf(0, 1, 2, 3, 4, 5, 6),
                    editingReminder = null
                )
            }
        }
    }

    /**
     * Both lateinit fields are assigned in onCreate, and reading either one earlier throws.
     */
    private lateinit var binding: ActivityReminderBinding
    private lateinit var adapter: ReminderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReminderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        window.statusBarColor = ThemeManager.colors.statusBar
        // ReminderManager is initialised before its reminders LiveData is observed a few lines
        // below.
        ReminderManager.init(applicationContext)
        setupRecyclerView()
        setupClickListeners()
        // This must run after setupRecyclerView, because the observer calls adapter.submitList and
        // adapter is lateinit.
        observeReminders()
    }

    private fun observeReminders() {
        ReminderManager.reminders.observe(this) { reminders ->
            adapter.submitList(reminders)
            // An empty list shows emptyState and hides the RecyclerView; a non-empty list does the
            // reverse, so exactly one of the two is visible.
            val isEmpty = reminders.isEmpty()
            binding.emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.rvReminders.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        binding.ivClose.setOnClickWithSound { finish() }
        binding.btnAddReminder.setOnClickWithSound {
            showTypeDialog()
        }
    }

    private fun setupRecyclerView() {
        // Toggling writes straight through ReminderManager by id, editing reopens the dialog
        // chain, and deleting first asks for confirmation.
        adapter = ReminderAdapter(
            onToggle = { reminder, enabled ->
                ReminderManager.setEnabled(applicationContext, reminder.id, enabled)
            },
            onEdit = { reminder -> showEditDialog(reminder) },
            onDelete = { reminder -> showDeleteConfirm(reminder) }
        )
        binding.rvReminders.layoutManager = LinearLayoutManager(this)
        binding.rvReminders.adapter = adapter
    }

    private fun showDeleteConfirm(reminder: Reminder) {
        // Only the positive button deletes. The negative button has a null listener, so it just
        // closes the alert.
        AlertDialog.Builder(this)
            .setMessage(R.string.reminder_delete_confirm)
            .setPositiveButton(R.string.confirm) { _, _ ->
                ReminderManager.deleteReminder(applicationContext, reminder.id)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Editing enters the chain after the type dialog, because the type is taken from the stored
     * reminder.
     */
    private fun showEditDialog(reminder: Reminder) {
        if (reminder.type == ReminderType.MEDICINE) {
            // The max calls raise stored values of 0 to 1 so the dose dialog starts in range. For
            // example, a medicine reminder saved with doseAmount 0 opens showing 1.
            showMedicineDetailDialog(
                prefillDosesPerDay = max(reminder.dosesPerDay, 1),
                prefillDoseAmount = max(reminder.doseAmount, 1),
                prefillDoseUnit = reminder.doseUnit,
                prefillTimes = reminder.times,
                editingReminder = reminder
            )
        } else {
            showTimeDialog(
                type = reminder.type,
                dosesPerDay = 0,
                doseAmount = 0,
                doseUnit = DosageUnit.TABLET,
                prefillTimes = reminder.times,
                prefillDays = reminder.days,
                editingReminder = reminder
            )
        }
    }

    private fun showTypeDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_add_reminder_type)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        dialog.setCancelable(true)

        // EXERCISE is preselected, so Continue works even when the user taps no row.
        var selectedType = ReminderType.EXERCISE

        // items, checks and types are index-aligned lists of five. select and the click wiring
        // depend on all three keeping the same order and length.
        val items = listOf(
            dialog.findViewById<View>(R.id.item_exercise),
            dialog.findViewById<View>(R.id.item_water),
            dialog.findViewById<View>(R.id.item_heart),
            dialog.findViewById<View>(R.id.item_meal),
            dialog.findViewById<View>(R.id.item_medicine)
        )

        val checks = listOf(
            dialog.findViewById<View>(R.id.iv_check_exercise),
            dialog.findViewById<View>(R.id.iv_check_water),
            dialog.findViewById<View>(R.id.iv_check_heart),
            dialog.findViewById<View>(R.id.iv_check_meal),
            dialog.findViewById<View>(R.id.iv_check_medicine)
        )

        val types = listOf(
            ReminderType.EXERCISE,
            ReminderType.WATER,
            ReminderType.HEART_RATE,
            ReminderType.MEAL,
            ReminderType.MEDICINE
        )

        // Marks the chosen row and its check icon as selected and clears all the others, so only
        // one type is shown as chosen at a time.
        fun select(type: ReminderType) {
            selectedType = type
            types.forEachIndexed { i, t ->
                items[i].isSelected = type == t
                checks[i].isSelected = type == t
            }
        }

        select(selectedType)

        types.forEachIndexed { i, type ->
            items[i].setOnClickWithSound { select(type) }
        }

        dialog.findViewById<View>(R.id.iv_close).setOnClickWithSound {
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            // selectedType is read when Continue is clicked, so the last row the user tapped is
            // what gets passed on.
            onDialogAction(dialog, Ref.ObjectRef<Any?>().apply { element = selectedType }, this, it)
        }

        dialog.show()
    }

    // Dragging vertically changes the value by one step per `density` pixels; a short tap counts as a click.
    @SuppressLint("ClickableViewAccessibility")
    private fun attachDragPicker(
        view: TextView,
        density: Float,
        max: Int,
        getCurrent: () -> Int,
        setValue: (Int) -> Unit,
        wrap: Boolean = true
    ) {
        // These three values belong to this one listener and are reset on every ACTION_DOWN.
        // Calling this again on the same view replaces the previous listener and its state.
        var startY = 0f
        var startValue = 0
        var lastStep = 0
        view.setOnTouchListener { v, event ->
            when (event.action) {
                // Returning true on ACTION_DOWN is what keeps the MOVE, UP and CANCEL events
                // coming to this listener.
                MotionEvent.ACTION_DOWN -> {
                    startY = event.rawY
                    startValue = getCurrent()
                    lastStep = 0
                    true
                }
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        // Dragging upward gives a positive step, and the division truncates toward
                        // zero. For example, with 54 pixels per step, a drag 120 pixels upward
                        // gives step 2.
                        val step = ((startY - event.rawY) / density).toInt()
                        // The step is measured from startValue rather than added to the last
                        // value, so setValue only runs when the whole step count changes.
                        if (step != lastStep) {
                            lastStep = step
                            val next = if (wrap) {
                                // The double modulo keeps negative sums in the range 0 to max. For
                                // example, with max 23, startValue 1 and step -3, the result is
                                // (-2 % 24 + 24) % 24 = 22.
                                val n = max + 1
                                ((startValue + step) % n + n) % n
                            } else {
                                (startValue + step).coerceIn(0, max)
                            }
                            setValue(next)
                        }
                    } else if (abs(event.rawY - startY) < density / 2f) {
                        v.performClick()
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The add path calls this with no arguments, which gives one dose of one tablet and no
     * prefilled times.
     */
    private fun showMedicineDetailDialog(
        prefillDosesPerDay: Int = 1,
        prefillDoseAmount: Int = 1,
        prefillDoseUnit: DosageUnit = DosageUnit.TABLET,
        prefillTimes: List<Pair<Int, Int>> = emptyList(),
        editingReminder: Reminder? = null
    ) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_add_medicine_detail)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        dialog.setCancelable(true)

        var dosesPerDay = prefillDosesPerDay
        var amount = prefillDoseAmount
        var unit = prefillDoseUnit

        // One drag step is 18 dp, converted to pixels.
        val density = resources.displayMetrics.density * 18

        val chips = listOf(
            dialog.findViewById<TextView>(R.id.chip_dose_1),
            dialog.findViewById<TextView>(R.id.chip_dose_2),
            dialog.findViewById<TextView>(R.id.chip_dose_3),
            dialog.findViewById<TextView>(R.id.chip_dose_4)
        )
        val amountText = dialog.findViewById<TextView>(R.id.tv_dose_amount)
        val amountUp = dialog.findViewById<View>(R.id.btn_amount_up)
        val amountDown = dialog.findViewById<View>(R.id.btn_amount_down)
        val unitTablet = dialog.findViewById<TextView>(R.id.btn_unit_tablet)
        val unitMl = dialog.findViewById<TextView>(R.id.btn_unit_ml)

        // The upper limit depends on the unit currently selected: 10 for tablets, 50 for
        // millilitres.
        fun maxAmount() = if (unit == DosageUnit.TABLET) 10 else 50

        fun updateAmountDisplay() {
            amountText.text = amount.toString()
        }

        fun selectDosesChip(n: Int) {
            dosesPerDay = n
            chips.forEachIndexed { i, chip -> chip.isSelected = i + 1 == n }
        }

        // maxAmount() is read only once, when the picker is attached, so the picker is attached
        // again on every unit change. setValue raises 0 to 1 because the picker's range starts at
        // 0.
        fun reattachDragPicker() {
            attachDragPicker(
                view = amountText,
                density = density,
                max = maxAmount(),
                getCurrent = { amount },
                setValue = { v ->
                    amount = if (v < 1) 1 else v
                    updateAmountDisplay()
                },
                wrap = false
            )
        }

        // Switching the unit clamps the amount into the new range. For example, 40 ml becomes 10
        // when the user switches to tablets.
        fun selectUnit(newUnit: DosageUnit) {
            unit = newUnit
            unitTablet.isSelected = newUnit == DosageUnit.TABLET
            unitMl.isSelected = newUnit == DosageUnit.ML
            amount = amount.coerceIn(1, maxAmount())
            updateAmountDisplay()
            reattachDragPicker()
        }

        // Only four chips exist, so the prefilled count is clamped to 1 to 4, and dosesPerDay
        // takes the clamped value.
        selectDosesChip(dosesPerDay.coerceIn(1, 4))
        chips.forEachIndexed { i, chip ->
            chip.setOnClickWithSound { selectDosesChip(i + 1) }
        }

        updateAmountDisplay()
        reattachDragPicker()

        // The up and down buttons keep the amount between 1 and maxAmount(), the same range the
        // drag picker allows.
        amountUp.setOnClickWithSound {
            if (amount < maxAmount()) {
                amount++
                updateAmountDisplay()
            }
        }

        amountDown.setOnClickWithSound {
            if (amount > 1) {
                amount--
                updateAmountDisplay()
            }
        }

        unitTablet.setOnClickWithSound { selectUnit(DosageUnit.TABLET) }
        unitMl.setOnClickWithSound { selectUnit(DosageUnit.ML) }
        // This applies the starting unit's highlight, clamps the prefilled amount and attaches the
        // drag picker with the right limit.
        selectUnit(unit)

        dialog.findViewById<View>(R.id.iv_close).setOnClickWithSound {
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            dialog.dismiss()
            // Prefilled times win even if the dose count was changed. In that case the time dialog
            // fills any missing rows with spaced defaults and ignores the extra ones.
            val times = if (prefillTimes.isNotEmpty()) {
                prefillTimes
            } else {
                val defaultHours = if (dosesPerDay == 1) {
                    listOf(8)
                } else {
                    // Default doses start at 08:00 and are spaced 12 / dosesPerDay hours apart.
                    // For example, 2 doses give 8 and 14, 3 give 8, 12 and 16, and 4 give 8, 11,
                    // 14 and 17.
                    val interval = 12 / dosesPerDay
                    (0 until dosesPerDay).map { i -> (8 + interval * i) % 24 }
                }
                defaultHours.map { h -> Pair(h, 0) }
            }
            // Editing keeps the stored days; a new reminder starts with all seven days selected.
            val days = editingReminder?.days ?: setOf(0, 1, 2, 3, 4, 5, 6)
            showTimeDialog(
                type = ReminderType.MEDICINE,
                dosesPerDay = dosesPerDay,
                doseAmount = amount,
                doseUnit = unit,
                prefillTimes = times,
                prefillDays = days,
                editingReminder = editingReminder
            )
        }

        dialog.show()
    }

    private fun showTimeDialog(
        type: ReminderType,
        dosesPerDay: Int,
        doseAmount: Int,
        doseUnit: DosageUnit,
        prefillTimes: List<Pair<Int, Int>>,
        prefillDays: Set<Int>,
        editingReminder: Reminder?
    ) {
        // A row per dose appears only for MEDICINE reminders with more than one dose. Every other
        // case uses the single hour and minute picker.
        val multiDose = dosesPerDay > 1 && type == ReminderType.MEDICINE
        val actualDoses = if (multiDose) dosesPerDay else 1

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_add_reminder_time)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The multi-row layout gets a fixed 85% of the screen height; the single picker sizes
            // itself to its content.
            val height = if (actualDoses > 1) {
                (resources.displayMetrics.heightPixels * 0.85).toInt()
            } else {
                WindowManager.LayoutParams.WRAP_CONTENT
            }
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
            setGravity(Gravity.BOTTOM)
        }
        dialog.setCancelable(true)

        val density = resources.displayMetrics.density * 18

        var hour: Int
        var minute: Int
        run {
            // The single picker starts at the first prefilled time, or at 08:00 when the list is
            // empty. In multi-dose mode this picker is hidden and its value is never saved.
            val (h, m) = prefillTimes.firstOrNull() ?: Pair(8, 0)
            hour = h; minute = m
        }

        val hourText = dialog.findViewById<TextView>(R.id.tv_hour)
        val minuteText = dialog.findViewById<TextView>(R.id.tv_minute)

        fun updateDisplay() {
            hourText.text = String.format("%02d", hour)
            minuteText.text = String.format("%02d", minute)
        }

        updateDisplay()

        dialog.findViewById<View>(R.id.btn_hour_up).setOnClickWithSound {
            // Adding 23 or 59 before taking the modulo steps down by one and wraps around, so 0
            // becomes 23 and 0 becomes 59.
            hour = (hour + 1) % 24; updateDisplay()
        }
        dialog.findViewById<View>(R.id.btn_hour_down).setOnClickWithSound {
            hour = (hour + 23) % 24; updateDisplay()
        }
        dialog.findViewById<View>(R.id.btn_minute_up).setOnClickWithSound {
            minute = (minute + 1) % 60; updateDisplay()
        }
        dialog.findViewById<View>(R.id.btn_minute_down).setOnClickWithSound {
            minute = (minute + 59) % 60; updateDisplay()
        }

        // The hour and minute drag pickers wrap, so dragging past 23 or 59 goes back to 0.
        attachDragPicker(hourText, density, 23, { hour }, { h -> hour = h; updateDisplay() })
        attachDragPicker(minuteText, density, 59, { minute }, { m -> minute = m; updateDisplay() })

        val dose1Layout = dialog.findViewById<View>(R.id.layout_dose1_picker)
        val dose1Label = dialog.findViewById<TextView>(R.id.tv_dose_1_label)
        val extraContainer = dialog.findViewById<LinearLayout>(R.id.container_extra_times)

        // Entry i holds row i's time. Each entry is added before refreshRow first writes to
        // dosePairs[i], which keeps the index valid.
        val dosePairs = mutableListOf<Pair<Int, Int>>()

        if (actualDoses > 1) {
            dose1Layout.visibility = View.GONE
            dose1Label.visibility = View.GONE
            extraContainer.visibility = View.VISIBLE

            for (i in 0 until actualDoses) {
                // Rows beyond the prefilled list use the spaced default times. For example,
                // editing two stored times with three doses gives a third row at (8 + 4 × 2) =
                // 16:00.
                val (defaultH, defaultM) = prefillTimes.getOrNull(i) ?: run {
                    val interval = 12 / actualDoses
                    Pair((8 + interval * i) % 24, 0)
                }
                dosePairs.add(Pair(defaultH, defaultM))

                val row = LayoutInflater.from(this)
                    .inflate(R.layout.item_reminder_time_row, extraContainer, false)
                row.findViewById<TextView>(R.id.tv_dose_label).text =
                    getString(R.string.reminder_dose_n, i + 1)

                val rowHour = row.findViewById<TextView>(R.id.tv_hour)
                val rowMinute = row.findViewById<TextView>(R.id.tv_minute)

                // Each loop pass captures its own rowH and rowM, so every row's buttons and drag
                // pickers change only that row.
                var rowH = defaultH
                var rowM = defaultM

                fun refreshRow() {
                    rowHour.text = String.format("%02d", rowH)
                    rowMinute.text = String.format("%02d", rowM)
                    dosePairs[i] = Pair(rowH, rowM)
                }
                refreshRow()

                row.findViewById<View>(R.id.btn_hour_up).setOnClickWithSound {
                    rowH = (rowH + 1) % 24; refreshRow()
                }
                row.findViewById<View>(R.id.btn_hour_down).setOnClickWithSound {
                    rowH = (rowH + 23) % 24; refreshRow()
                }
                row.findViewById<View>(R.id.btn_minute_up).setOnClickWithSound {
                    rowM = (rowM + 1) % 60; refreshRow()
                }
                row.findViewById<View>(R.id.btn_minute_down).setOnClickWithSound {
                    rowM = (rowM + 59) % 60; refreshRow()
                }
                attachDragPicker(rowHour, density, 23, { rowH }, { h -> rowH = h; refreshRow() })
                attachDragPicker(rowMinute, density, 59, { rowM }, { m -> rowM = m; refreshRow() })

                extraContainer.addView(row)
            }
        }

        // Index 0 is Monday through index 6 for Sunday, the same numbers used in prefillDays and
        // the saved days set.
        val dayViews = listOf(
            dialog.findViewById<TextView>(R.id.day_mon),
            dialog.findViewById<TextView>(R.id.day_tue),
            dialog.findViewById<TextView>(R.id.day_wed),
            dialog.findViewById<TextView>(R.id.day_thu),
            dialog.findViewById<TextView>(R.id.day_fri),
            dialog.findViewById<TextView>(R.id.day_sat),
            dialog.findViewById<TextView>(R.id.day_sun)
        )
        val selectedDays = prefillDays.toMutableSet()
        dayViews.forEachIndexed { i, day -> day.isSelected = i in selectedDays }
        dayViews.forEachIndexed { i, day ->
            day.setOnClickWithSound {
                val wasSelected = day.isSelected
                // Tapping the only selected day does nothing, so at least one selected day can't
                // be cleared.
                if (wasSelected && selectedDays.size == 1) return@setOnClickWithSound
                day.isSelected = !wasSelected
                if (!wasSelected) selectedDays.add(i) else selectedDays.remove(i)
            }
        }

        dialog.findViewById<View>(R.id.iv_close).setOnClickWithSound {
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            // Multi-dose mode saves a copy of the row times in row order; otherwise the single
            // picker's time is saved alone.
            val finalTimes = if (actualDoses > 1) dosePairs.toList() else listOf(Pair(hour, minute))
            // Editing keeps the reminder's id and enabled flag. A new reminder is enabled and uses
            // the current time in milliseconds as its id.
            val reminder = Reminder(
                id = editingReminder?.id ?: System.currentTimeMillis(),
                type = type,
                times = finalTimes,
                days = selectedDays.toSet(),
                enabled = editingReminder?.enabled ?: true,
                dosesPerDay = dosesPerDay,
                doseAmount = doseAmount,
                doseUnit = doseUnit
            )
            // A non-null editingReminder means the saved reminder replaces an existing one through
            // updateReminder; otherwise it is added as a new entry.
            if (editingReminder != null) {
                ReminderManager.updateReminder(applicationContext, reminder)
            } else {
                ReminderManager.addReminder(applicationContext, reminder)
            }
            dialog.dismiss()
        }

        dialog.show()
    }
}
