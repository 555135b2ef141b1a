/*
 * Shows the user's reminders in a list fed by ReminderManager's live reminder list, and drives the
 * bottom-sheet dialogs that create or edit them. The add button opens a type picker. Medicine goes
 * to a dose page and then to the time page; other types go straight to the time page. The time
 * page's continue button builds a Reminder and hands it to ReminderManager to add or update. Edit,
 * toggle and delete come from row callbacks of the list adapter. Each dialog keeps its choices in
 * local variables captured by its click and drag handlers, and a shared drag helper turns vertical
 * swipes on a number into steps. When the view is created, permission and channel checks run and
 * may show prompts.
 */
package com.android.alarm

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.alarm.databinding.FragmentReminderTabBinding
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * 展示提醒列表，通过 ReminderManager 统一管理
 *
 * - 加号 → 两步流程：先选类型 → 再设置时间
 * - 药物类型 → 中间插入剂量设置页（每日次数 + 单次剂量 + 单位）
 */
class ReminderTabFragment : Fragment(), ThemeAwareFragment {
    /**
     * Helpers that get the fragment or dialog passed in as arguments instead of capturing them.
     */
    companion object {
        // Close buttons of the time, type and detail dialogs (DialogDismissListener kinds 9-11).
        fun onTimeDialogDismiss(dialog: Dialog, view: View) = dialog.dismiss()

        fun onTypeDialogDismiss(dialog: Dialog, view: View) = dialog.dismiss()

        fun onDetailDismissClick(dialog: Dialog, view: View) = dialog.dismiss()

        // Go-to-settings buttons of the channel and exact-alarm prompts (ReminderTabDialogClickListener kinds 0 and 1).
        @JvmStatic
        fun onOpenChannelSettings(fragment: ReminderTabFragment, dialog: DialogInterface, which: Int) = fragment.openChannelSettings()

        @JvmStatic
        fun onOpenExactAlarmSettings(fragment: ReminderTabFragment, dialog: DialogInterface, which: Int) = fragment.openExactAlarmSettings()

        // Continue button of the type dialog (ActionTask kind 5), with the selected type.
        fun onDialogAction(dialog: Dialog, selectedType: Ref.ObjectRef<Any?>, fragment: ReminderTabFragment, view: View) {
            // Dismisses first so the next page opens on its own instead of stacking over the type
            // picker.
            dialog.dismiss()
            // The type arrives boxed as Any?, so it is compared by equality here and cast back to
            // ReminderType only in the non-medicine branch.
            if (selectedType.element == ReminderType.MEDICINE) {
                // 药物类型先进入详情页（剂量 + 单位）
                fragment.showMedicineDetailDialog(
                    prefillDosesPerDay = 1,
                    prefillDoseAmount  = 1,
                    prefillDoseUnit    = DosageUnit.TABLET,
                    prefillTimes       = emptyList(),
                    editingReminder    = null
                )
            } else {
                // Non-medicine reminders skip the dose page. Their dose fields are zeroed, which
                // makes showTimeDialog use its single time picker, prefilled to 08:00 on all seven
                // days (indices 0 to 6).
                fragment.showTimeDialog(
                    type        = selectedType.element as ReminderType,
                    dosesPerDay = 0,
                    doseAmount  = 0,
                    doseUnit    = DosageUnit.TABLET,
                    prefillTimes = listOf(8 to 0),
                    prefillDays  = setOf(0, 1, 2, 3, 4, 5, 6),
                    editingReminder = null
                )
            }
        }

        // The notification permission's answer (CallbackDispatcher kind 14).
        fun onNotifPermissionResult(fragment: ReminderTabFragment, granted: Boolean?) {
            // A refusal (false) and a missing answer (null) both show the toast; nothing is asked
            // again here.
            if (granted != true) {
                Toast.makeText(fragment.requireContext(), R.string.reminder_notif_permission_denied, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is nulled afterwards
     * so the fragment does not keep the destroyed view tree.
     */
    private var _binding: FragmentReminderTabBinding? = null
    /**
     * Throws if read outside that window, for example from a callback that fires after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Created in setupRecyclerView during onViewCreated; onApplyTheme reads it, so the theme must
     * not be applied before that.
     */
    private lateinit var adapter: ReminderAdapter

    override fun onApplyTheme() {
        // Returns early when no view exists, because the binding would not be set either.
        val v = view ?: return
        val colors = ThemeManager.colors
        // With a wallpaper the root goes transparent so the wallpaper shows through; without one
        // the background is left as it is.
        if (ThemeManager.wallpaperDrawable != null) v.setBackgroundColor(Color.TRANSPARENT)
        binding.btnAddReminder.backgroundTintList = ColorStateList.valueOf(colors.primary)
        binding.btnAddReminder.setTextColor(colors.textOnPrimary)
        binding.root.findViewById<TextView>(R.id.tv_empty_text)?.setTextColor(colors.textTertiary)
        // Rebinds every row so the rows can be redrawn with the new colors; the list content
        // itself does not change.
        adapter.notifyDataSetChanged()
    }

    /**
     * Registered as a property initializer, which runs when the fragment is constructed; the
     * activity-result API requires registration before the fragment is started.
     */
    private val notifPermLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onNotifPermissionResult(this, granted) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentReminderTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化提醒管理器
        ReminderManager.init(requireContext())
        // Runs on every view creation, so a prompt can show again each time the tab's view is
        // rebuilt while a permission or setting is still missing.
        requestNotificationPermissionIfNeeded()

        setupRecyclerView()

        binding.btnAddReminder.setOnClickWithSound { showTypeDialog() }

        // 观察 LiveData（列表变化自动刷新）
        ReminderManager.reminders.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            // Exactly one of the placeholder and the list is visible: an empty list shows the
            // placeholder, any other list shows the rows.
            val isEmpty = list.isEmpty()
            binding.emptyState.isGone = !isEmpty
            binding.rvReminders.isGone = isEmpty
        }

        // Applied last, because onApplyTheme refreshes the adapter created above.
        onApplyTheme()
    }

    private fun setupRecyclerView() {
        // Each callback gets the tapped row's reminder. Toggling writes straight through to
        // ReminderManager, while edit and delete open a dialog first.
        adapter = ReminderAdapter(
            onToggle = { reminder, enabled ->
                ReminderManager.setEnabled(requireContext(), reminder.id, enabled)
            },
            onEdit = { reminder -> showEditDialog(reminder) },
            onDelete = { reminder -> showDeleteConfirm(reminder) }
        )
        binding.rvReminders.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    // ── 权限 ──────────────────────────────────────────────────────────────

    private fun requestNotificationPermissionIfNeeded() {
        // 1. 通知权限 (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // On Android 13 and newer without the notification permission, this asks for it and
            // stops. The channel and exact-alarm checks then wait for a later call, so only the
            // system permission prompt shows this time.
            notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }

        // 1.5 通道重要性低于 HIGH 时提示前往通道设置
        val channel = requireContext().getSystemService(NotificationManager::class.java)
            .getNotificationChannel("reminder_alarm_channel_v1")
        // The lookup returns null while the channel does not exist yet, which skips this prompt;
        // only an importance below HIGH triggers it.
        if (channel != null && channel.importance < NotificationManager.IMPORTANCE_HIGH) {
            // This prompt and the exact-alarm prompt below can both be shown in the same pass, one
            // over the other.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.reminder_channel_importance_title)
                .setMessage(R.string.reminder_channel_importance_message)
                .setPositiveButton(R.string.reminder_exact_alarm_go_settings) { dialog, which ->
                    onOpenChannelSettings(this, dialog, which)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // 2. 精确闹钟权限 (Android 12+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = requireContext().getSystemService(AlarmManager::class.java)
            // canScheduleExactAlarms exists from API 31, hence the version guard; false means the
            // user must grant exact alarms in system settings.
            if (!alarmManager.canScheduleExactAlarms()) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.reminder_exact_alarm_title)
                    .setMessage(R.string.reminder_exact_alarm_message)
                    .setPositiveButton(R.string.reminder_exact_alarm_go_settings) { dialog, which ->
                        onOpenExactAlarmSettings(this, dialog, which)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    private fun openChannelSettings() {
        // Opens the system page for the same channel id that the importance check looks up; both
        // strings must match.
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, "reminder_alarm_channel_v1")
        }
        startActivity(intent)
    }

    private fun openExactAlarmSettings() {
        // The package: URI narrows the exact-alarm settings screen to this app.
        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
            data = Uri.parse("package:${requireContext().packageName}")
        }
        startActivity(intent)
    }

    // ── 删除确认 ──────────────────────────────────────────────────────────

    private fun showDeleteConfirm(reminder: Reminder) {
        // Deletion happens only on the positive button; cancel and back leave the reminder
        // untouched.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.reminder_delete_confirm)
            .setPositiveButton(R.string.confirm) { _, _ ->
                ReminderManager.deleteReminder(requireContext(), reminder.id)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // ── 编辑 ──────────────────────────────────────────────────────────────

    private fun showEditDialog(reminder: Reminder) {
        // 对于药物类型，先进入详情页（剂量），再进入时间页；其他直接进入时间页
        if (reminder.type == ReminderType.MEDICINE) {
            // Stored values below 1, such as the 0 saved for non-medicine reminders, are raised to
            // 1 before prefilling.
            val doses  = reminder.dosesPerDay.coerceAtLeast(1)
            val amount = reminder.doseAmount.coerceAtLeast(1)
            // The saved times go along, so the time page shows them rather than recomputed
            // defaults.
            showMedicineDetailDialog(
                prefillDosesPerDay  = doses,
                prefillDoseAmount   = amount,
                prefillDoseUnit     = reminder.doseUnit,
                prefillTimes        = reminder.times,
                editingReminder     = reminder
            )
        } else {
            // Non-medicine edits keep their saved times and days, and the dose fields are zeroed
            // as for a new reminder.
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

    // ── 药物详情：剂量（1-4次/天）+ 单次剂量 + 单位 ─────────────────────────────

    private fun showMedicineDetailDialog(
        prefillDosesPerDay: Int,
        prefillDoseAmount: Int,
        prefillDoseUnit: DosageUnit,
        prefillTimes: List<Pair<Int, Int>>,
        editingReminder: Reminder?
    ) {
        // Dose page for medicine. These three locals are the dialog's working state: the chips,
        // buttons, drag and unit toggles change them, and continue reads them. Nothing is saved
        // here; the values go on to showTimeDialog together with the editing reminder.
        var dosesPerDay = prefillDosesPerDay
        var doseAmount  = prefillDoseAmount
        var doseUnit    = prefillDoseUnit

        // Full-width sheet anchored at the bottom; the window's default background is removed so
        // only the layout's own background is drawn.
        val d = Dialog(requireContext()).apply {
            setContentView(R.layout.dialog_add_medicine_detail)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
            setCancelable(true)
        }

        // ── 剂量选择（1-4次/天）────────────────────────────────────────
        val chips = listOf(
            d.findViewById<TextView>(R.id.chip_dose_1),
            d.findViewById<TextView>(R.id.chip_dose_2),
            d.findViewById<TextView>(R.id.chip_dose_3),
            d.findViewById<TextView>(R.id.chip_dose_4)
        )
        // Sets the count and marks exactly the chip at position n; chip index i stands for i + 1
        // doses per day.
        fun selectDosesChip(n: Int) {
            dosesPerDay = n
            chips.forEachIndexed { i, c -> c.isSelected = (i + 1 == n) }
        }
        // The prefill is clamped to the chip range, so 0 selects 1 and 7 selects 4.
        selectDosesChip(prefillDosesPerDay.coerceIn(1, 4))
        chips.forEachIndexed { i, chip ->
            chip.setOnClickWithSound { selectDosesChip(i + 1) }
        }

        // ── 单次剂量上下滑 ───────────────────────────────────────────────
        val tvAmount = d.findViewById<TextView>(R.id.tv_dose_amount)
        val btnUp    = d.findViewById<View>(R.id.btn_amount_up)
        val btnDown  = d.findViewById<View>(R.id.btn_amount_down)

        // Upper dose limit by unit: 10 for tablets, 50 for any other unit.
        fun maxAmount() = if (doseUnit == DosageUnit.TABLET) 10 else 50

        fun updateAmountDisplay() {
            tvAmount.text = doseAmount.toString()
        }
        updateAmountDisplay()

        // 拖动：每 18dp 切换一个单位
        val pxPerUnit = 18 * resources.displayMetrics.density
        // 上限随单位变化，切换单位后需重新绑定
        fun reattachDragPicker() {
            // range is read from maxAmount() at attach time, so the picker must be attached again
            // whenever the unit changes. The drag floor is 0, which onChanged lifts to 1. Example:
            // tablets at amount 9, dragged up 3 steps, gives 12, which is clamped to 10.
            attachDragPicker(
                view         = tvAmount,
                pxPerStep    = pxPerUnit,
                range        = maxAmount(),
                initialValue = { doseAmount },
                onChanged    = { v -> doseAmount = v.coerceAtLeast(1); updateAmountDisplay() },
                wrapAround   = false
            )
        }
        // selectUnit below attaches again; each setOnTouchListener call replaces the previous
        // listener, so only one picker is ever active on the amount.
        reattachDragPicker()

        btnUp.setOnClickWithSound {
            // The buttons keep the same 1..maxAmount range as the drag and stop at the ends
            // instead of wrapping.
            if (doseAmount < maxAmount()) { doseAmount++; updateAmountDisplay() }
        }
        btnDown.setOnClickWithSound {
            if (doseAmount > 1) { doseAmount--; updateAmountDisplay() }
        }

        // ── 单位选择 ────────────────────────────────────────────────────
        val btnTablet = d.findViewById<TextView>(R.id.btn_unit_tablet)
        val btnMl     = d.findViewById<TextView>(R.id.btn_unit_ml)
        fun selectUnit(u: DosageUnit) {
            doseUnit = u
            btnTablet.isSelected = u == DosageUnit.TABLET
            btnMl.isSelected     = u == DosageUnit.ML
            // 切换单位后压缩当前剂量到新上限
            doseAmount = doseAmount.coerceIn(1, maxAmount())
            updateAmountDisplay()
            reattachDragPicker()
        }
        // Applies the prefilled unit, which also clamps the prefilled amount (30 with tablets
        // becomes 10) and attaches the picker.
        selectUnit(prefillDoseUnit)
        btnTablet.setOnClickWithSound { selectUnit(DosageUnit.TABLET) }
        btnMl.setOnClickWithSound     { selectUnit(DosageUnit.ML) }

        // ── 关闭 ────────────────────────────────────────────────────────
        d.findViewById<View>(R.id.iv_close).setOnClickWithSound { d.dismiss() }

        // ── 继续（→ 时间选择页）─────────────────────────────────────────
        d.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            // The dose page closes before the time page opens. Worked spread for the defaults
            // below: 3 doses give 12 / 3 = 4-hour steps, so 08:00, 12:00 and 16:00; 4 doses give
            // 3-hour steps, so 08:00, 11:00, 14:00 and 17:00.
            d.dismiss()
            // 若有预填时间（编辑模式）直接使用；否则从 8 点起在 12 小时内均匀分配
            val timesForDialog = if (prefillTimes.isNotEmpty()) prefillTimes
                else (0 until dosesPerDay).map { i ->
                    val h = if (dosesPerDay == 1) 8 else (8 + i * (12 / dosesPerDay)) % 24
                    h to 0
                }
            // When editing, the saved times pass through unchanged even if the dose count was
            // changed. showTimeDialog then uses the first effectiveDoses of them and fills any
            // missing rows with the same spread.
            showTimeDialog(
                type            = ReminderType.MEDICINE,
                dosesPerDay     = dosesPerDay,
                doseAmount      = doseAmount,
                doseUnit        = doseUnit,
                prefillTimes    = timesForDialog,
                prefillDays     = editingReminder?.days ?: setOf(0, 1, 2, 3, 4, 5, 6),
                editingReminder = editingReminder
            )
        }

        d.show()
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 通用工具：拖动选择控件（上拉增、下拉减，每 step px 变化一单位，单击触发点击）
    // ══════════════════════════════════════════════════════════════════════════

    @SuppressLint("ClickableViewAccessibility")
    private fun attachDragPicker(
        view: TextView,
        pxPerStep: Float,
        range: Int,
        initialValue: () -> Int,
        wrapAround: Boolean = true,
        onChanged: (Int) -> Unit
    ) {
        // Touch-driven number picker shared by the dose and time dialogs. Dragging up raises the
        // value and dragging down lowers it, one step per pxPerStep pixels of travel from the
        // touch-down point. These three locals are per-attachment gesture state and are reset on
        // each ACTION_DOWN.
        var startRawY = 0f
        var startValue = 0
        var lastSteps = 0

        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRawY  = event.rawY
                    // The value is fetched through the lambda at touch-down, so changes made with
                    // the buttons between drags are respected.
                    startValue = initialValue()
                    lastSteps  = 0
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Screen y grows downward, so an upward drag gives a positive count, and toInt
                    // truncates toward zero. Example: 18dp at density 2 is 36px, so 80px up gives
                    // 2 steps and 30px down gives 0.
                    val steps  = ((startRawY - event.rawY) / pxPerStep).toInt()
                    // onChanged fires only when the step count changes, not on every move event.
                    // The new value is always computed from startValue, so repeated moves do not
                    // drift.
                    if (steps != lastSteps) {
                        lastSteps = steps
                        val newVal = if (wrapAround) {
                            // Wrapping runs over range + 1 values, 0..range, and the double modulo
                            // keeps negative sums in range. Example: hour 2 with range 23, dragged
                            // 5 steps down: (-3 % 24 + 24) % 24 = 21.
                            val m = range + 1
                            ((startValue + steps) % m + m) % m
                        } else {
                            (startValue + steps).coerceIn(0, range)
                        }
                        onChanged(newVal)
                    }
                    true
                }
                // This listener consumes the whole gesture, so the view's own click handling never
                // runs; a tap is therefore dispatched by hand when the travel stays under half a
                // step, such as under 18px when a step is 36px.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // 移动距离很小 → 视为点击
                    if (abs(event.rawY - startRawY) < pxPerStep / 2f) v.performClick()
                    true
                }
                else -> false
            }
        }
    }

    // ── ReminderType 选择弹窗 ─────────────────────────────────────────────

    private fun showTypeDialog() {
        // Type picker. The choice lives in selectedType, which defaults to exercise, and continue
        // passes it to onDialogAction, which opens the next page.
        val d = Dialog(requireContext()).apply {
            setContentView(R.layout.dialog_add_reminder_type)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
            setCancelable(true)
        }

        var selectedType = ReminderType.EXERCISE

        val itemEx  = d.findViewById<View>(R.id.item_exercise)
        val itemWa  = d.findViewById<View>(R.id.item_water)
        val itemHr  = d.findViewById<View>(R.id.item_heart)
        val itemMl  = d.findViewById<View>(R.id.item_meal)
        val itemMed = d.findViewById<View>(R.id.item_medicine)
        val checkEx  = d.findViewById<View>(R.id.iv_check_exercise)
        val checkWa  = d.findViewById<View>(R.id.iv_check_water)
        val checkHr  = d.findViewById<View>(R.id.iv_check_heart)
        val checkMl  = d.findViewById<View>(R.id.iv_check_meal)
        val checkMed = d.findViewById<View>(R.id.iv_check_medicine)

        // Each row and its check mark share the selected state, so exactly one type shows as
        // chosen.
        fun select(t: ReminderType) {
            selectedType = t
            itemEx.isSelected  = t == ReminderType.EXERCISE
            itemWa.isSelected  = t == ReminderType.WATER
            itemHr.isSelected  = t == ReminderType.HEART_RATE
            itemMl.isSelected  = t == ReminderType.MEAL
            itemMed.isSelected = t == ReminderType.MEDICINE
            checkEx.isSelected  = t == ReminderType.EXERCISE
            checkWa.isSelected  = t == ReminderType.WATER
            checkHr.isSelected  = t == ReminderType.HEART_RATE
            checkMl.isSelected  = t == ReminderType.MEAL
            checkMed.isSelected = t == ReminderType.MEDICINE
        }
        // Marks the default before any tap, so pressing continue without choosing yields exercise.
        select(selectedType)

        itemEx.setOnClickWithSound  { select(ReminderType.EXERCISE) }
        itemWa.setOnClickWithSound  { select(ReminderType.WATER) }
        itemHr.setOnClickWithSound  { select(ReminderType.HEART_RATE) }
        itemMl.setOnClickWithSound  { select(ReminderType.MEAL) }
        itemMed.setOnClickWithSound { select(ReminderType.MEDICINE) }

        d.findViewById<View>(R.id.iv_close).setOnClickWithSound { d.dismiss() }
        d.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            // selectedType is read at click time and wrapped in a mutable holder whose element is
            // typed Any?, which is the form onDialogAction takes.
            onDialogAction(d, Ref.ObjectRef<Any?>().apply { element = selectedType }, this, it)
        }

        d.show()
    }

    // ── 时间设置弹窗（供添加 & 编辑复用）────────────────────────────────────

    private fun showTimeDialog(
        type: ReminderType,
        dosesPerDay: Int,
        doseAmount: Int,
        doseUnit: DosageUnit,
        prefillTimes: List<Pair<Int, Int>>,
        prefillDays: Set<Int>,
        editingReminder: Reminder?
    ) {
        // Time page shared by add and edit. It collects times and weekdays, then builds a Reminder
        // that also carries the dose values given here, and either updates the editing reminder or
        // adds a new one.
        val isMed = type == ReminderType.MEDICINE
        // Only medicine with more than one dose per day gets one row per dose. Every other case,
        // including medicine at 1 dose and non-medicine at 0, uses the single picker.
        val effectiveDoses = if (isMed && dosesPerDay > 1) dosesPerDay else 1
        Log.d("ReminderDbg", "showTimeDialog: type=$type doses=$dosesPerDay eff=$effectiveDoses")

        val d = Dialog(requireContext()).apply {
            setContentView(R.layout.dialog_add_reminder_time)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                // Multi-dose sheets are fixed at 85% of the screen height (1632px on a 1920px
                // screen), while single-dose sheets wrap their content.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    if (effectiveDoses > 1) (resources.displayMetrics.heightPixels * 0.85).toInt()
                    else ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)
            }
            setCancelable(true)
        }

        val pxPerUnit = 18 * resources.displayMetrics.density

        // ── 主时间（single-dose 模式）────────────────────────────────
        var selectedHour   = prefillTimes.firstOrNull()?.first   ?: 8
        // With no prefilled time, the single picker starts at 08:00.
        var selectedMinute = prefillTimes.firstOrNull()?.second  ?: 0

        val tvHour   = d.findViewById<TextView>(R.id.tv_hour)
        val tvMinute = d.findViewById<TextView>(R.id.tv_minute)
        fun updateDisplay() {
            // Zero-padded to two digits, so 7 shows as 07.
            tvHour.text   = "%02d".format(selectedHour)
            tvMinute.text = "%02d".format(selectedMinute)
        }
        updateDisplay()

        d.findViewById<View>(R.id.btn_hour_up).setOnClickWithSound {
            // The buttons wrap: 23 up gives 0 and 0 down gives 23, and adding 24 keeps the value
            // non-negative before the modulo; minutes work the same way with 60.
            selectedHour = (selectedHour + 1) % 24; updateDisplay()
        }
        d.findViewById<View>(R.id.btn_hour_down).setOnClickWithSound {
            selectedHour = (selectedHour - 1 + 24) % 24; updateDisplay()
        }
        d.findViewById<View>(R.id.btn_minute_up).setOnClickWithSound {
            selectedMinute = (selectedMinute + 1) % 60; updateDisplay()
        }
        d.findViewById<View>(R.id.btn_minute_down).setOnClickWithSound {
            selectedMinute = (selectedMinute - 1 + 60) % 60; updateDisplay()
        }
        // The drag pickers wrap as well, with range 23 for hours and 59 for minutes, which is 24
        // and 60 values.
        attachDragPicker(tvHour,   pxPerUnit, 23, { selectedHour }   ) { selectedHour   = it; updateDisplay() }
        attachDragPicker(tvMinute, pxPerUnit, 59, { selectedMinute } ) { selectedMinute = it; updateDisplay() }

        // ── 多次服药时间（每日多次药物模式）────────────────────────────────
        val container = d.findViewById<LinearLayout>(R.id.container_extra_times)
        // 实时记录每行的时间，供「继续」生成 times list
        val timeSlots = mutableListOf<Pair<Int, Int>>()

        // In multi-dose mode the single picker and its label are hidden and one row per dose is
        // inflated; the single picker's values are then ignored on save.
        if (effectiveDoses > 1) {
            d.findViewById<View>(R.id.layout_dose1_picker).isGone = true
            d.findViewById<TextView>(R.id.tv_dose_1_label).isGone = true
            container.isVisible = true

            // Rows take the prefilled times in order, and rows past their end use the dose page's
            // spread. For example, the third of 4 doses (i = 2) gets (8 + 2 * 3) % 24 = 14:00.
            repeat(effectiveDoses) { i ->
                val defaultTime = if (i < prefillTimes.size) prefillTimes[i]
                    else (8 + i * (12 / effectiveDoses)) % 24 to 0
                // The slot must exist before updateRow writes timeSlots[i].
                timeSlots.add(defaultTime)
                val row       = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_reminder_time_row, container, false)
                row.findViewById<TextView>(R.id.tv_dose_label).text =
                    getString(R.string.reminder_dose_n, i + 1)

                val hv = row.findViewById<TextView>(R.id.tv_hour)
                val mv = row.findViewById<TextView>(R.id.tv_minute)
                // Each row keeps its own hh and mm, captured by that row's handlers; updateRow
                // mirrors them into timeSlots so continue sees the latest values.
                var hh = defaultTime.first
                var mm = defaultTime.second
                fun updateRow() { hv.text = "%02d".format(hh); mv.text = "%02d".format(mm); timeSlots[i] = hh to mm }
                updateRow()

                row.findViewById<View>(R.id.btn_hour_up).setOnClickWithSound    { hh = (hh + 1) % 24;       updateRow() }
                row.findViewById<View>(R.id.btn_hour_down).setOnClickWithSound  { hh = (hh - 1 + 24) % 24;  updateRow() }
                row.findViewById<View>(R.id.btn_minute_up).setOnClickWithSound  { mm = (mm + 1) % 60;       updateRow() }
                row.findViewById<View>(R.id.btn_minute_down).setOnClickWithSound{ mm = (mm - 1 + 60) % 60;  updateRow() }
                attachDragPicker(hv, pxPerUnit, 23, { hh }) { hh = it; updateRow() }
                attachDragPicker(mv, pxPerUnit, 59, { mm }) { mm = it; updateRow() }

                container.addView(row)
            }
        }

        // ── 星期选择 ────────────────────────────────────────────────
        val dayViews = listOf(
            d.findViewById<TextView>(R.id.day_mon),
            d.findViewById<TextView>(R.id.day_tue),
            d.findViewById<TextView>(R.id.day_wed),
            d.findViewById<TextView>(R.id.day_thu),
            d.findViewById<TextView>(R.id.day_fri),
            d.findViewById<TextView>(R.id.day_sat),
            d.findViewById<TextView>(R.id.day_sun)
        )
        // Copied so the toggles do not alter the set passed in. Day index 0 is Monday through 6
        // for Sunday, matching the order of dayViews.
        val selectedDays = prefillDays.toMutableSet()
        dayViews.forEachIndexed { i, tv -> tv.isSelected = i in selectedDays }
        dayViews.forEachIndexed { i, tv ->
            tv.setOnClickWithSound {
                // Refuses to deselect the last selected day, so taps here cannot empty the set.
                if (tv.isSelected && selectedDays.size == 1) return@setOnClickWithSound
                tv.isSelected = !tv.isSelected
                if (tv.isSelected) selectedDays.add(i) else selectedDays.remove(i)
            }
        }

        d.findViewById<View>(R.id.iv_close).setOnClickWithSound { d.dismiss() }

        d.findViewById<View>(R.id.btn_continue).setOnClickWithSound {
            // Multi-dose mode saves every row's time in row order; otherwise it saves the single
            // picker's time.
            val finalTimes = if (effectiveDoses > 1)
                timeSlots.toList()
            else
                listOf(selectedHour to selectedMinute)

            // A new reminder gets the current time in milliseconds as its id and starts enabled;
            // an edit keeps its id and enabled state. dosesPerDay is stored as passed, so it is 0
            // for non-medicine types.
            val reminder = Reminder(
                id          = editingReminder?.id ?: System.currentTimeMillis(),
                type        = type,
                times       = finalTimes,
                days        = selectedDays.toSet(),
                enabled     = editingReminder?.enabled ?: true,
                dosesPerDay = dosesPerDay,
                doseAmount  = doseAmount,
                doseUnit    = doseUnit
            )

            // The presence of an editing reminder decides between update and add.
            if (editingReminder != null) {
                ReminderManager.updateReminder(requireContext(), reminder)
            } else {
                ReminderManager.addReminder(requireContext(), reminder)
            }
            // The sheet closes only after the reminder has been handed to ReminderManager.
            d.dismiss()
        }

        d.show()
    }
}
