/*
 * Handles every profile-settings interaction for ProfileSettingsActivity through one callable, and
 * the action code fixed at construction selects which branch runs. Some branches write a value
 * straight into preferences and call loadProfile so the screen shows it. Other branches open a
 * dialog, popup or picker, styled with ThemeManager colors, whose confirmation saves the value.
 * The height and weight pickers send their result back through new instances of this class with
 * actions 1 and 3, so every numeric save takes the same path. Each branch reads and writes the
 * same two stores: activity.prefs.prefs and the "user_profile" preferences file.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.edit
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ActivityBindEmailBinding
import app.dialogs.HeightPickerDialog
import app.holders.ActivityBinding
import app.pickers.WeightPickerDialog
import app.reward.ui.AvatarAdapter
import app.work.DatePickerDialog
import app.work.ViewFinder
import com.android.core.theme.ThemeManager
import com.android.core.ui.GridSpacingItemDecoration
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.ProfileSettingsActivity
import java.util.Calendar

/**
 * Single callback whose behaviour is picked by `action`. Only actions 1 and 3 read `value`; the
 * others ignore it. Profile fields live in two stores: height, weight, gender and birth date go in
 * `activity.prefs.prefs`, while avatar, nickname and signature go in the
 * "user_profile" file. Each edit must go back to the store it was read from.
 */
class ProfileSettingsCallback(
    private val activity: ProfileSettingsActivity,
    private val action: Int
) : (Any) -> Unit {

    /**
     * Runs one branch per call. Branches 7 and 8 build fresh instances with actions 1 and 3 as
     * their save callbacks, so a confirmed picker value comes back into this method through a
     * separate object.
     */
    override fun invoke(value: Any) {
        when (action) {
            0 -> {
                // Action 0 only closes the settings screen; nothing is saved.
                activity.finish()
            }
            1 -> {
                // A value that is not an Int throws ClassCastException here, before anything is
                // written; action 7 supplies it through the height picker.
                val newHeight = value as Int
                // Height is stored as a float although the picker works in whole units, and action
                // 7 reads it back with toInt, so 172 is saved as 172.0 and shown again as 172.
                activity.prefs.prefs.edit { putFloat("userHeight", newHeight.toFloat()) }
                // Reloading right after the write lets the screen show the new value; every
                // successful save in this method is followed by this call.
                activity.loadProfile()
            }
            2 -> {
                // A full-screen dialog whose window gets the slide-up animation and themed bar
                // colors before it is shown.
                val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                dialog.setContentView(R.layout.dialog_avatar)
                val c = ThemeManager.colors
                // window is nullable, so without a window the animation and bar styling are
                // skipped while the dialog still opens.
                dialog.window?.apply {
                    setWindowAnimations(R.style.SlideUpDialogAnimation)
                    statusBarColor = c.statusBar
                    navigationBarColor = c.navigationBar
                    // Match the system bar icons to the current theme
                    WindowInsetsControllerCompat(this, decorView).run {
                        isAppearanceLightStatusBars = ThemeManager.isLight
                        isAppearanceLightNavigationBars = ThemeManager.isLight
                    }
                }
                dialog.setCancelable(true)

                // Apply colors to avatar dialog views
                val root = (dialog.findViewById<View?>(android.R.id.content)?.let { (it as? android.view.ViewGroup)?.getChildAt(0) })
                // The first child of the content frame is the root of the inflated layout; every
                // styling lookup here is null-safe, so a layout lacking one of these ids leaves
                // that view unstyled instead of failing.
                root?.setBackgroundColor(c.surfaceScreen)
                dialog.findViewById<TextView?>(R.id.tv_cancel)?.setTextColor(c.textTertiary)
                dialog.findViewById<TextView?>(R.id.tv_title)?.setTextColor(c.textPrimary)
                dialog.findViewById<TextView?>(R.id.tv_done)?.setTextColor(c.primary)
                dialog.findViewById<View?>(R.id.divider_top)?.setBackgroundColor(c.screenCardDivider)

                // The avatar choice is stored by drawable name rather than resource id, in the
                // "user_profile" file.
                val savedAvatarName = activity.getSharedPreferences(
                    "user_profile", Context.MODE_PRIVATE
                ).getString("selected_avatar_name", "ic_avatar_default")
                val avatarName = savedAvatarName ?: "ic_avatar_default"
                // getIdentifier returns 0 when no drawable has that name, and the next line then
                // falls back to the default avatar.
                var selectedAvatarResId = activity.resources.getIdentifier(avatarName, "drawable", activity.packageName)
                if (selectedAvatarResId == 0) selectedAvatarResId = R.drawable.ic_avatar_default

                // Unlike the styling lookups above, this one is not null-safe: a layout without
                // rv_avatars throws when the layout manager is set.
                val rvAvatars = dialog.findViewById<RecyclerView>(R.id.rv_avatars)
                // Five columns, matching the span count given to the spacing decoration on the
                // next line, so the two numbers change together.
                rvAvatars.layoutManager = GridLayoutManager(activity, 5)
                rvAvatars.addItemDecoration(GridSpacingItemDecoration(5, 16, true))
                // The adapter starts with the saved avatar marked and gets an empty item callback;
                // the same adapter and starting id are handed to the Done listener below.
                val adapter = AvatarAdapter(MainActivity.avatarIds, selectedAvatarResId) { }
                rvAvatars.adapter = adapter

                dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                    // Cancel only dismisses, so a choice made in the grid is dropped.
                    dialog.dismiss()
                }
                // Done saves the choice on the server, then here.
                dialog.findViewById<View>(R.id.tv_done).setOnClickListener(ProfileLaunchClickListener(activity, adapter, selectedAvatarResId, dialog))
                // Shown only after the grid and both buttons are wired.
                dialog.show()
            }
            3 -> {
                val newWeight = value as Float
                activity.prefs.prefs.edit { putFloat("userWeight", newWeight) }
                activity.loadProfile()
            }
            4 -> {
                // Same window setup as action 2, using the nickname layout.
                val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                dialog.setContentView(R.layout.dialog_nickname)
                val c = ThemeManager.colors
                dialog.window?.apply {
                    setWindowAnimations(R.style.SlideUpDialogAnimation)
                    statusBarColor = c.statusBar
                    navigationBarColor = c.navigationBar
                    // Match the system bar icons to the current theme
                    WindowInsetsControllerCompat(this, decorView).run {
                        isAppearanceLightStatusBars = ThemeManager.isLight
                        isAppearanceLightNavigationBars = ThemeManager.isLight
                    }
                }
                dialog.setCancelable(true)

                // Apply colors to nickname dialog views
                val root = (dialog.findViewById<View?>(android.R.id.content)?.let { (it as? android.view.ViewGroup)?.getChildAt(0) })
                root?.setBackgroundColor(c.surfaceScreen)
                dialog.findViewById<TextView?>(R.id.tv_cancel)?.setTextColor(c.textTertiary)
                dialog.findViewById<TextView?>(R.id.tv_title)?.setTextColor(c.textPrimary)
                dialog.findViewById<TextView?>(R.id.tv_done)?.setTextColor(c.primary)
                dialog.findViewById<View?>(R.id.divider_top)?.setBackgroundColor(c.screenCardDivider)
                // Besides the header, the nickname layout has a bottom divider, an input row, the
                // text field and a clear icon, styled with the same null-safe lookups.
                dialog.findViewById<View?>(R.id.divider_bottom)?.setBackgroundColor(c.screenCardDivider)
                dialog.findViewById<View?>(R.id.ll_input_row)?.setBackgroundColor(c.surfaceScreenCard)
                dialog.findViewById<EditText?>(R.id.et_nickname)?.apply { setTextColor(c.textPrimary); setHintTextColor(c.textDisabled) }
                dialog.findViewById<ImageView?>(R.id.iv_clear)?.imageTintList = ColorStateList.valueOf(c.textDisabled)

                val prefs = activity.getSharedPreferences(
                    "user_profile", Context.MODE_PRIVATE
                )
                // A missing key yields the default and the elvis covers a stored null, so
                // currentNickname is never null; it is also passed to the Done listener.
                val currentNickname = prefs.getString(
                    "user_nickname", "My Account"
                ) ?: "My Account"

                val etNickname = dialog.findViewById<EditText>(R.id.et_nickname)
                val ivClear = dialog.findViewById<ImageView>(R.id.iv_clear)

                // The field opens prefilled with the current name and the cursor after its last
                // character, for example at index 10 for the default name.
                etNickname.setText(currentNickname)
                etNickname.setSelection(currentNickname.length)
                // The starting visibility of the clear icon is set by hand from the initial text,
                // before any typing.
                ivClear.visibility = if (currentNickname.isNotEmpty()) View.VISIBLE else View.GONE
                etNickname.addTextChangedListener(ClearButtonVisibilityWatcher(ivClear, 0))
                // Clearing only empties the field; nothing is saved until Done.
                ivClear.setOnClickListener { etNickname.text.clear() }

                dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                // Done saves the trimmed name on the server, then here; a blank name is refused.
                dialog.findViewById<View>(R.id.tv_done).setOnClickListener(ProfileSignatureClickListener(etNickname, activity, currentNickname, dialog))
                // Asks for the keyboard as soon as the window gains focus, and requestFocus after
                // show puts the caret in the field.
                dialog.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                )
                dialog.show()
                etNickname.requestFocus()
            }
            5 -> {
                val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                // Repeats the nickname dialog for the signature, but its Done listener below saves
                // locally instead of using a separate listener class.
                dialog.setContentView(R.layout.dialog_signature)
                val c = ThemeManager.colors
                dialog.window?.apply {
                    setWindowAnimations(R.style.SlideUpDialogAnimation)
                    statusBarColor = c.statusBar
                    navigationBarColor = c.navigationBar
                    // Match the system bar icons to the current theme
                    WindowInsetsControllerCompat(this, decorView).run {
                        isAppearanceLightStatusBars = ThemeManager.isLight
                        isAppearanceLightNavigationBars = ThemeManager.isLight
                    }
                }
                dialog.setCancelable(true)

                // Apply colors to signature dialog views
                val root = (dialog.findViewById<View?>(android.R.id.content)?.let { (it as? android.view.ViewGroup)?.getChildAt(0) })
                root?.setBackgroundColor(c.surfaceScreen)
                dialog.findViewById<TextView?>(R.id.tv_cancel)?.setTextColor(c.textTertiary)
                dialog.findViewById<TextView?>(R.id.tv_title)?.setTextColor(c.textPrimary)
                dialog.findViewById<TextView?>(R.id.tv_done)?.setTextColor(c.primary)
                dialog.findViewById<View?>(R.id.divider_top)?.setBackgroundColor(c.screenCardDivider)
                dialog.findViewById<View?>(R.id.divider_bottom)?.setBackgroundColor(c.screenCardDivider)
                dialog.findViewById<View?>(R.id.ll_input_row)?.setBackgroundColor(c.surfaceScreenCard)
                dialog.findViewById<EditText?>(R.id.et_signature)?.apply { setTextColor(c.textPrimary); setHintTextColor(c.textDisabled) }
                dialog.findViewById<ImageView?>(R.id.iv_clear)?.imageTintList = ColorStateList.valueOf(c.textDisabled)

                val prefs = activity.getSharedPreferences(
                    "user_profile", Context.MODE_PRIVATE
                )
                // Same null handling as the nickname: the default text is used when nothing is
                // stored.
                val currentSignature = prefs.getString(
                    "user_signature", "I love DalveTix, I love walking"
                ) ?: "I love DalveTix, I love walking"

                val etSignature = dialog.findViewById<EditText>(R.id.et_signature)
                val ivClear = dialog.findViewById<ImageView>(R.id.iv_clear)

                etSignature.setText(currentSignature)
                etSignature.setSelection(currentSignature.length)
                ivClear.visibility = if (currentSignature.isNotEmpty()) View.VISIBLE else View.GONE
                etSignature.addTextChangedListener(ClearButtonVisibilityWatcher(ivClear, 1))
                ivClear.setOnClickListener { etSignature.text.clear() }

                dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.tv_done).setOnClickListener {
                    // Leading and trailing spaces are dropped before any check, so "  hi  " is
                    // saved as "hi".
                    val newSignature = etSignature.text.toString().trim()
                    // A save needs a non-empty result that differs from the text shown on open;
                    // blank input or an unchanged signature just closes the dialog, keeping the
                    // stored value and skipping the reload.
                    if (newSignature.isNotEmpty() && newSignature != currentSignature) {
                        prefs.edit { putString("user_signature", newSignature) }
                        activity.loadProfile()
                    }
                    // Dismiss runs on every Done path, saved or not.
                    dialog.dismiss()
                }
                dialog.window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                )
                dialog.show()
                etSignature.requestFocus()
            }
            6 -> {
                val displayMetrics = activity.resources.displayMetrics
                val pixelDensity = displayMetrics.density
                // -1 marks an unset gender; the item ids are 0 to 2, so when nothing is stored no
                // item is highlighted.
                val currentGender = activity.prefs.prefs.getInt("userGender", -1)
                // Pairs of stored id and label; the id, not the list position, is what gets saved.
                val items = listOf(
                    0 to activity.getString(R.string.gender_male),
                    1 to activity.getString(R.string.gender_female),
                    2 to activity.getString(R.string.gender_other)
                )

                val popupLayout = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    // Sizes are written in dp and multiplied by the density: at density 2.0 this
                    // padding is 16 px, the popup below is 280 px wide and its corner radius is 20
                    // px.
                    val pad = (8 * pixelDensity).toInt(); setPadding(0, pad, 0, pad)
                }
                val popupBg = GradientDrawable().apply { setColor(ThemeManager.colors.surfaceDialog); cornerRadius = 10 * pixelDensity }
                // The last constructor argument makes the popup focusable, so it takes input while
                // open; the rounded shape comes from popupBg.
                val popupWindow = PopupWindow(popupLayout, (140 * pixelDensity).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(popupBg); elevation = 8 * pixelDensity
                }
                items.forEachIndexed { index, (id, label) ->
                    if (index > 0) {
                        // A 1-pixel divider is added before every item except the first, so three
                        // items get two dividers, each inset 16 dp on both sides.
                        popupLayout.addView(View(activity).apply {
                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).also {
                                it.marginStart = (16 * pixelDensity).toInt(); it.marginEnd = it.marginStart
                            }; setBackgroundColor(ThemeManager.colors.screenCardDivider)
                        })
                    }
                    popupLayout.addView(TextView(activity).apply {
                        // The stored choice is drawn in the primary color and the others in the
                        // normal text color.
                        text = label; textSize = 15f; setTextColor(if (id == currentGender) ThemeManager.colors.primary else ThemeManager.colors.textPrimary)
                        setPadding((16 * pixelDensity).toInt(), (14 * pixelDensity).toInt(), (16 * pixelDensity).toInt(), (14 * pixelDensity).toInt())
                        setOnClickListener {
                            // Picking the option that is already stored writes nothing and skips
                            // the reload; either way the popup closes.
                            if (id != currentGender) {
                                activity.prefs.prefs.edit { putInt("userGender", id) }
                                activity.loadProfile()
                            }
                            popupWindow.dismiss()
                        }
                    })
                }
                // Shown after all items and dividers are added, anchored under the gender text
                // view and 4 dp below it.
                popupWindow.showAsDropDown(activity.binding.tvGender, 0, (4 * pixelDensity).toInt())
            }
            7 -> {
                val heightContext = activity.getString(R.string.height)
                // Defaults to 170 when no height is stored; toInt truncates, so a stored 172.9
                // opens as 172.
                val currentHeight = activity.prefs.prefs.getFloat("userHeight", 170.0f).toInt()
                // The picker's result goes to a new callback with action 1, which casts it to Int,
                // stores it and reloads the profile.
                val heightDialog = HeightPickerDialog(activity, heightContext, currentHeight, ProfileSettingsCallback(activity, 1))
                (heightDialog.dialog as Dialog).show()

                // Apply colors to the height picker
                val colors = ThemeManager.colors
                // Styling runs after show and relies on a LinearLayout root, TextViews in
                // secondView and thirdView and AppCompatButton buttons; any other view type makes
                // a cast throw.
                val binding = heightDialog.binding as ActivityBindEmailBinding
                val rootView = binding.root as LinearLayout
                val background = GradientDrawable()
                background.setColor(colors.surfaceDialog)
                // A 16 dp corner radius converted to pixels with the root view's density.
                background.cornerRadius = 16 * rootView.resources.displayMetrics.density
                rootView.background = background
                (binding.secondView as TextView).setTextColor(colors.textPrimary)
                (binding.thirdView as TextView).setTextColor(colors.textTertiary)
                val confirmButton = binding.confirmButton as AppCompatButton
                confirmButton.backgroundTintList = ColorStateList.valueOf(colors.primary)
                confirmButton.setTextColor(colors.textOnPrimary)
                val cancelButton = binding.cancelButton as AppCompatButton
                cancelButton.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                cancelButton.setTextColor(colors.textPrimary)
                // NumberPicker.setTextColor exists only from API 29, so on older devices the wheel
                // keeps its default text color.
                if (Build.VERSION.SDK_INT >= 29) {
                    (binding.picker as NumberPicker).setTextColor(colors.textPrimary)
                }
            }
            8 -> {
                // Defaults to 70.0 when no weight is stored.
                val currentWeight = activity.prefs.prefs.getFloat("userWeight", 70.0f)
                // Saving goes through a new callback with action 3, which casts the value to Float
                // before storing it.
                val onSave = ProfileSettingsCallback(activity, 3)
                val weightPicker = WeightPickerDialog(0)
                weightPicker.callback = onSave
                val dialog = Dialog(activity)
                weightPicker.dialog = dialog
                // Inflated without a parent; the root LinearLayout becomes the dialog content.
                val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_weight_picker, null, false)

                // Bind the picker layout; the id of the first missing view ends up in the error
                var missingId = R.id.btn_cancel
                val cancelButton = ViewFinder.findChildViewById(missingId, contentView) as AppCompatButton?
                if (cancelButton != null) {
                    missingId = R.id.btn_save
                    val saveButton = ViewFinder.findChildViewById(missingId, contentView) as AppCompatButton?
                    if (saveButton != null) {
                        missingId = R.id.np_decimal
                        val decimalPicker = ViewFinder.findChildViewById(missingId, contentView) as NumberPicker?
                        if (decimalPicker != null) {
                            missingId = R.id.np_integer
                            val integerPicker = ViewFinder.findChildViewById(missingId, contentView) as NumberPicker?
                            if (integerPicker != null) {
                                missingId = R.id.tv_title
                                if ((ViewFinder.findChildViewById(missingId, contentView) as TextView?) != null) {
                                    missingId = R.id.tv_unit
                                    if ((ViewFinder.findChildViewById(missingId, contentView) as TextView?) != null) {
                                        val root = contentView as LinearLayout
                                        // The binding is stored before show because the styling
                                        // after show reads the buttons and wheels back through
                                        // weightPicker.binding.
                                        weightPicker.binding = ActivityBinding(root, cancelButton, saveButton, decimalPicker, integerPicker, 7)
                                        dialog.setContentView(root)
                                        dialog.window?.apply {
                                            // A transparent window background, so the rounded
                                            // drawable set on the root after show is the visible
                                            // outline.
                                            setBackgroundDrawable(ColorDrawable(0))
                                            // The dialog takes 85% of the screen width: 918 pixels
                                            // on a screen 1080 pixels wide.
                                            setLayout(
                                                (activity.resources.displayMetrics.widthPixels * 0.85).toInt(),
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                            )
                                        }
                                        val wholeKilos = currentWeight.toInt()
                                        // The stored weight is split into its whole part and
                                        // tenths: 72.46 gives 72 and round(4.6) = 5, so the wheels
                                        // open at 72 and 5.
                                        val tenths = Math.round((currentWeight - wholeKilos) * 10)
                                        // Values are clamped to what the wheels can show: a stored
                                        // 25.0 opens at 30, and the tenths stay within 0 to 9.
                                        val integerValue = wholeKilos.coerceIn(30, 200)
                                        val decimalValue = tenths.coerceIn(0, 9)
                                        integerPicker.minValue = 30
                                        integerPicker.maxValue = 200
                                        integerPicker.value = integerValue
                                        // The whole-number wheel stops at 30 and 200 instead of
                                        // wrapping, while the tenths wheel wraps from 9 back to 0;
                                        // blocking descendant focus keeps the wheels' inner text
                                        // from being typed into.
                                        integerPicker.wrapSelectorWheel = false
                                        integerPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                                        decimalPicker.minValue = 0
                                        decimalPicker.maxValue = 9
                                        decimalPicker.value = decimalValue
                                        decimalPicker.wrapSelectorWheel = true
                                        decimalPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                                        cancelButton.setOnClickListener { dialog.dismiss() }
                                        saveButton.setOnClickListener {
                                            // Dividing by 10f keeps the tenths: wheels at 72 and 5
                                            // save 72.5, where integer division would save 72.0.
                                            onSave(integerPicker.value + decimalPicker.value / 10f)
                                            dialog.dismiss()
                                        }
                                        (weightPicker.dialog as Dialog).show()

                                        // Apply colors to the weight picker
                                        val colors = ThemeManager.colors
                                        val binding = weightPicker.binding as ActivityBinding
                                        val rootView = binding.root as LinearLayout
                                        val background = GradientDrawable()
                                        background.setColor(colors.surfaceDialog)
                                        background.cornerRadius = 16 * rootView.resources.displayMetrics.density
                                        rootView.background = background
                                        val saveButtonView = binding.saveButton as AppCompatButton
                                        saveButtonView.backgroundTintList = ColorStateList.valueOf(colors.primary)
                                        saveButtonView.setTextColor(colors.textOnPrimary)
                                        val cancelButtonView = binding.cancelButton as AppCompatButton
                                        cancelButtonView.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                                        cancelButtonView.setTextColor(colors.textPrimary)
                                        // Both wheels are recolored only on API 29 and up, for the
                                        // same reason as in action 7.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            val textPrimary = colors.textPrimary
                                            (binding.integerPicker as NumberPicker).setTextColor(textPrimary)
                                            (binding.decimalPicker as NumberPicker).setTextColor(textPrimary)
                                        }
                                        // Returning here on success is the only way to skip the
                                        // throw below.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required view is absent; the message carries the resource
                // name of the id held in missingId.
                throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(missingId)
                )
            }
            9 -> {
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // A positive stored birth year is used as it is; otherwise the year is estimated
                // from the stored age, default 30, so with no data the picker opens at the current
                // year minus 30.
                val calYear = if (activity.prefs.prefs.getInt("userBirthYear", 0) > 0)
                    activity.prefs.prefs.getInt("userBirthYear", 0)
                else (currentYear - activity.prefs.prefs.getInt("userAge", 30))

                // The date the user confirms is handed to this saver.
                val birthdaySaver = ProfileBirthdaySaver(activity, 0)
                // Month and day are read only when a birth year exists; with just an age stored,
                // both start at 1 whatever else was saved.
                val calMonth = if (activity.prefs.prefs.getInt("userBirthYear", 0) > 0)
                    activity.prefs.prefs.getInt("userBirthMonth", 1) else 1
                val calDay = if (activity.prefs.prefs.getInt("userBirthYear", 0) > 0)
                    activity.prefs.prefs.getInt("userBirthDay", 1) else 1
                // Year, month and day are passed to the picker as stored, with no conversion.
                val datePickerDialog = DatePickerDialog(activity, calYear, calMonth, calDay, birthdaySaver)
                (datePickerDialog.dialog as Dialog).show()

                // Apply colors to the date picker
                val colors = ThemeManager.colors
                // Same styling as action 7, except that secondView and thirdView are wheels here
                // and are cast to NumberPicker.
                val binding = datePickerDialog.binding as ActivityBindEmailBinding
                val rootView = binding.root as LinearLayout
                val background = GradientDrawable()
                background.setColor(colors.surfaceDialog)
                background.cornerRadius = 16 * rootView.resources.displayMetrics.density
                rootView.background = background
                val confirmButton = binding.confirmButton as AppCompatButton
                confirmButton.backgroundTintList = ColorStateList.valueOf(colors.primary)
                confirmButton.setTextColor(colors.textOnPrimary)
                val cancelButton = binding.cancelButton as AppCompatButton
                cancelButton.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                cancelButton.setTextColor(colors.textPrimary)
                // All three wheels are recolored only on API 29 and up.
                if (Build.VERSION.SDK_INT >= 29) {
                    val textPrimary = colors.textPrimary
                    (binding.thirdView as NumberPicker).setTextColor(textPrimary)
                    (binding.secondView as NumberPicker).setTextColor(textPrimary)
                    (binding.picker as NumberPicker).setTextColor(textPrimary)
                }
            }
            else -> {
                // Every action code not matched above, including negative ones, opens the daily
                // goal settings screen.
                activity.startActivity(Intent(activity, DailyGoalSettingsActivity::class.java))
            }
        }
    }
}
