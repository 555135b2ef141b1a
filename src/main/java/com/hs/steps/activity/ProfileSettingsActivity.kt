/*
 * Shows a profile settings screen. It inflates a layout, checks that every required child view
 * exists, and wraps them in a binding. It then themes the screen and attaches a click listener to
 * the back button and each editable row. Each time the activity resumes, it fills the rows from
 * two preference stores. The order in onCreate matters: binding must be assigned before
 * applyThemeColors, and prefs must be set before onResume runs loadProfile, which reads both.
 */
package com.hs.steps.activity

import app.steps.ui.ProfileSettingsCallback
import databinding.ProfileBinding
import app.pedometer.StepPrefs
import user.session.UserManager
import app.work.ViewFinder
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R

class ProfileSettingsActivity : BaseActivity() {

    /**
     * Assigned only in onCreate; reading it earlier, for example through applyThemeColors, throws
     * an uninitialized-property exception.
     */
    lateinit var binding: ProfileBinding
    /**
     * Holds the store whose prefs member supplies gender, height, weight and birth date;
     * loadProfile reaches it as this.prefs because a local variable shadows the name.
     */
    lateinit var prefs: StepPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no parent passed, the inflated root stays detached until the binding's root is set
        // as content below.
        val view = layoutInflater.inflate(R.layout.activity_profile_settings, null, false)

        // Every child view is required; report the first one that is missing
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Each lookup casts to a nullable type, so a missing view reaches missingView through the
        // elvis, while a view of the wrong class throws ClassCastException instead.
        val cardBodyMetrics = ViewFinder.findChildViewById(R.id.card_body_metrics, view) as LinearLayout?
            ?: missingView(R.id.card_body_metrics)
        val cardDailyGoal = ViewFinder.findChildViewById(R.id.card_daily_goal, view) as LinearLayout?
            ?: missingView(R.id.card_daily_goal)
        val cardProfile = ViewFinder.findChildViewById(R.id.card_profile, view) as LinearLayout?
            ?: missingView(R.id.card_profile)
        val ivAvatarPreview = ViewFinder.findChildViewById(R.id.iv_avatar_preview, view) as ImageView?
            ?: missingView(R.id.iv_avatar_preview)
        val ivBack = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView?
            ?: missingView(R.id.iv_back)
        val llAge = ViewFinder.findChildViewById(R.id.ll_age, view) as LinearLayout?
            ?: missingView(R.id.ll_age)
        val llAvatar = ViewFinder.findChildViewById(R.id.ll_avatar, view) as LinearLayout?
            ?: missingView(R.id.ll_avatar)
        val llDailyGoal = ViewFinder.findChildViewById(R.id.ll_daily_goal, view) as LinearLayout?
            ?: missingView(R.id.ll_daily_goal)
        val llEmail = ViewFinder.findChildViewById(R.id.ll_email, view) as LinearLayout?
            ?: missingView(R.id.ll_email)
        val llGender = ViewFinder.findChildViewById(R.id.ll_gender, view) as LinearLayout?
            ?: missingView(R.id.ll_gender)
        val llHeight = ViewFinder.findChildViewById(R.id.ll_height, view) as LinearLayout?
            ?: missingView(R.id.ll_height)
        val llNickname = ViewFinder.findChildViewById(R.id.ll_nickname, view) as LinearLayout?
            ?: missingView(R.id.ll_nickname)
        val llPhone = ViewFinder.findChildViewById(R.id.ll_phone, view) as LinearLayout?
            ?: missingView(R.id.ll_phone)
        val llSignature = ViewFinder.findChildViewById(R.id.ll_signature, view) as LinearLayout?
            ?: missingView(R.id.ll_signature)
        val llWeight = ViewFinder.findChildViewById(R.id.ll_weight, view) as LinearLayout?
            ?: missingView(R.id.ll_weight)
        val tvAge = ViewFinder.findChildViewById(R.id.tv_age, view) as TextView?
            ?: missingView(R.id.tv_age)
        // The email and phone text views are only checked for presence; they are not stored and
        // are not passed to the binding.
        ViewFinder.findChildViewById(R.id.tv_email, view) as TextView?
            ?: missingView(R.id.tv_email)
        val tvGender = ViewFinder.findChildViewById(R.id.tv_gender, view) as TextView?
            ?: missingView(R.id.tv_gender)
        val tvHeight = ViewFinder.findChildViewById(R.id.tv_height, view) as TextView?
            ?: missingView(R.id.tv_height)
        val tvNickname = ViewFinder.findChildViewById(R.id.tv_nickname, view) as TextView?
            ?: missingView(R.id.tv_nickname)
        ViewFinder.findChildViewById(R.id.tv_phone, view) as TextView?
            ?: missingView(R.id.tv_phone)
        val tvSignature = ViewFinder.findChildViewById(R.id.tv_signature, view) as TextView?
            ?: missingView(R.id.tv_signature)
        val tvWeight = ViewFinder.findChildViewById(R.id.tv_weight, view) as TextView?
            ?: missingView(R.id.tv_weight)
        // Red-dot views are kept as plain View with no cast, since only their visibility is
        // changed.
        val viewDobRedDot = ViewFinder.findChildViewById(R.id.view_dob_red_dot, view)
            ?: missingView(R.id.view_dob_red_dot)
        val viewGenderRedDot = ViewFinder.findChildViewById(R.id.view_gender_red_dot, view)
            ?: missingView(R.id.view_gender_red_dot)
        val viewHeightRedDot = ViewFinder.findChildViewById(R.id.view_height_red_dot, view)
            ?: missingView(R.id.view_height_red_dot)
        val viewWeightRedDot = ViewFinder.findChildViewById(R.id.view_weight_red_dot, view)
            ?: missingView(R.id.view_weight_red_dot)

        // The root must itself be a LinearLayout or this cast throws, and the arguments must stay
        // in the constructor's parameter order.
        binding = ProfileBinding(
            view as LinearLayout,
            cardBodyMetrics, cardDailyGoal, cardProfile, ivAvatarPreview, ivBack,
            llAge, llAvatar, llDailyGoal, llEmail, llGender, llHeight, llNickname,
            llPhone, llSignature, llWeight, tvAge, tvGender, tvHeight, tvNickname,
            tvSignature, tvWeight, viewDobRedDot, viewGenderRedDot, viewHeightRedDot,
            viewWeightRedDot
        )
        setContentView(binding.root)
        applyThemeColors()

        // Created after theming but before the listeners, and before onResume can call
        // loadProfile.
        prefs = StepPrefs(this)

        // Each listener gets this activity and a different integer, which is its only difference;
        // the phone and email rows get no listener, and loadProfile hides them.
        binding.ivBack.setOnClickWithSound(listener = ProfileSettingsCallback(this, 0))
        binding.llAvatar.setOnClickWithSound(listener = ProfileSettingsCallback(this, 2))
        binding.llNickname.setOnClickWithSound(listener = ProfileSettingsCallback(this, 4))
        binding.llSignature.setOnClickWithSound(listener = ProfileSettingsCallback(this, 5))
        binding.llGender.setOnClickWithSound(listener = ProfileSettingsCallback(this, 6))
        binding.llHeight.setOnClickWithSound(listener = ProfileSettingsCallback(this, 7))
        binding.llWeight.setOnClickWithSound(listener = ProfileSettingsCallback(this, 8))
        binding.llAge.setOnClickWithSound(listener = ProfileSettingsCallback(this, 9))
        binding.llDailyGoal.setOnClickWithSound(listener = ProfileSettingsCallback(this, 10))
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onCreate re-reads the stored values every time the screen
        // returns to the foreground.
        loadProfile()
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    fun applyThemeColors() {
        val colors = ThemeManager.colors
        // Assumes the first child of the root is the title bar; the !! throws if the root has no
        // children.
        val titleBar = binding.root.getChildAt(0)!!
        titleBar.applyThemeScreenTitleBar()

        // Only direct TextView children of the title bar are recolored; text nested deeper keeps
        // its color.
        binding.ivBack.imageTintList = ColorStateList.valueOf(colors.textPrimary)
        (titleBar as? ViewGroup)?.let { titleBarGroup ->
            for (i in 0 until titleBarGroup.childCount) {
                (titleBarGroup.getChildAt(i) as? TextView)?.setTextColor(colors.textPrimary)
            }
        }

        val themedCards = listOf(binding.cardProfile, binding.cardBodyMetrics, binding.cardDailyGoal)
        themedCards.forEach { it.applyThemeScreenCard() }

        val primaryTint = ColorStateList.valueOf(colors.primary)
        val disabledTint = ColorStateList.valueOf(colors.textDisabled)

        // Rows: first icon gets the primary tint, first text is the label; thin non-group children are dividers
        for (card in arrayListOf(binding.cardProfile, binding.cardBodyMetrics, binding.cardDailyGoal)) {
            // For a row of [icon, label, value, arrow], the icon at index 0 gets primaryTint, the
            // label textPrimary, the value textDisabled and the arrow disabledTint. The tint
            // depends on index 0, not on being the first image.
            for (i in 0 until card.childCount) {
                val child = card.getChildAt(i)
                if (child is ViewGroup) {
                    // Reset for each row, so every row's first TextView is treated as its label.
                    var firstTextDone = false
                    for (j in 0 until child.childCount) {
                        val inner = child.getChildAt(j)
                        // The avatar preview is skipped so its picture keeps its own colors.
                        if (inner is ImageView && inner.id != R.id.iv_avatar_preview) {
                            inner.imageTintList = if (j == 0) primaryTint else disabledTint
                        } else if (inner is TextView) {
                            if (!firstTextDone) {
                                inner.setTextColor(colors.textPrimary)
                                firstTextDone = true
                            } else {
                                inner.setTextColor(colors.textDisabled)
                            }
                        }
                    }
                } else if (child.layoutParams.height <= 2) {
                    // The height test also passes for MATCH_PARENT (-1) and WRAP_CONTENT (-2), so
                    // any non-group child with those heights is painted as a divider too.
                    child.setBackgroundColor(colors.screenCardDivider)
                }
            }
        }
    }

    fun loadProfile() {
        // Avatar and nickname come from UserManager, not from either preference store read below.
        binding.ivAvatarPreview.setImageResource(UserManager.getAvatarResId(this))
        binding.tvNickname.text = UserManager.getNickname(this)
        // A separate private file holds the signature; the fallback text is shown both when the
        // key is absent and when a null is returned.
        val prefs = getSharedPreferences("user_profile", MODE_PRIVATE)
        binding.tvSignature.text = prefs.getString("user_signature", "I love DalveTix, I love walking")
            ?: "I love DalveTix, I love walking"

        // -1 marks an unset gender and shows the red dot; 0 and 1 map to their strings, and any
        // other stored value shows the "other" label.
        val gender = this.prefs.prefs.getInt("userGender", -1)
        if (gender == -1) {
            binding.tvGender.text = "--"
            binding.viewGenderRedDot.visibility = View.VISIBLE
        } else {
            binding.tvGender.text = when (gender) {
                0 -> getString(R.string.gender_male)
                1 -> getString(R.string.gender_female)
                else -> getString(R.string.gender_other)
            }
            binding.viewGenderRedDot.visibility = View.GONE
        }

        // Checking contains first means the 170 default is never displayed; a stored 172.6 shows
        // as "172 cm" because toInt truncates.
        if (this.prefs.prefs.contains("userHeight")) {
            val h = this.prefs.prefs.getFloat("userHeight", 170f)
            binding.tvHeight.text = "${h.toInt()} cm"
            binding.viewHeightRedDot.visibility = View.GONE
        } else {
            binding.tvHeight.text = "--"
            binding.viewHeightRedDot.visibility = View.VISIBLE
        }

        if (this.prefs.prefs.contains("userWeight")) {
            val w = this.prefs.prefs.getFloat("userWeight", 70f)
            val wInt = w.toInt()
            // Whole values drop the decimal (70.0 gives "70 kg"), others keep one (65.5 gives
            // "65.5 kg"); String.format uses the default locale, so the separator may be a comma.
            binding.tvWeight.text = if (w == wInt.toFloat()) "$wInt kg" else "${String.format("%.1f", w)} kg"
            binding.viewWeightRedDot.visibility = View.GONE
        } else {
            binding.tvWeight.text = "--"
            binding.viewWeightRedDot.visibility = View.VISIBLE
        }

        // A year of 0 or less counts as unset; month and day default to 1, and the date is shown
        // unpadded, for example "1990/5/3".
        val birthYear = this.prefs.prefs.getInt("userBirthYear", 0)
        if (birthYear > 0) {
            val month = this.prefs.prefs.getInt("userBirthMonth", 1)
            val day = this.prefs.prefs.getInt("userBirthDay", 1)
            binding.tvAge.text = "$birthYear/$month/$day"
            binding.viewDobRedDot.visibility = View.GONE
        } else {
            binding.tvAge.text = "--"
            binding.viewDobRedDot.visibility = View.VISIBLE
        }

        // The phone and email rows are hidden on every load, whatever is stored.
        binding.llPhone.visibility = View.GONE
        binding.llEmail.visibility = View.GONE
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field, and Volatile makes a write on one thread
         * visible to reads on others.
         */
        @JvmField @Volatile
        var sPendingRefresh = false
    }
}
