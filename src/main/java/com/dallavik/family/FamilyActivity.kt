/*
 * Renders a family group screen that shows either a no-group view or a member view, chosen from
 * the stored "is_member" flag, and then launches a membership check coroutine. The member view
 * reads the group name, avatar index and id from FamilyStore.prefs, draws the balance with an
 * optional converted amount, and sets up the sync button according to owner status and the
 * pending-transfer flag. Clicks go to FamilyActionHandler and InviteActionHandler instances, each
 * built with an integer code. Coroutine jobs receive the activity itself, so they can call back
 * into its public methods. Two flags keep the pending-transfer fetches from starting more than
 * once per activity instance.
 */
package com.dallavik.family

import app.analytics.EventTracker
import app.family.FamilyActionHandler
import app.family.FamilyStore
import app.family.InviteActionHandler
import app.family.LoadFamilyGroup
import app.family.MembershipCheckJob
import app.family.SendGroupInviteTask
import app.family.SyncPendingTransfers
import app.family.TransferSyncJob
import app.steps.RoundOutlineProvider
import app.steps.ui.CoinListAdapter
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeGradientButton
import com.android.core.theme.applyThemePrimaryButton
import com.dallavik.family.api.FamilyApiService
import com.dallavik.family.databinding.ActivityFamilyBinding
import java.text.DecimalFormat
import kotlinx.coroutines.launch

class FamilyActivity : BaseThemeActivity() {

    companion object {
        const val ZERO = 0

        /**
         * Returns the service held by the given activity; if this is the first access, it triggers
         * the lazy creation.
         */
        fun getApiService(activity: FamilyActivity) = activity.apiService
    }

    /**
     * Built by FamilyApiService.create() on first access and reused for the rest of this
     * activity's life.
     */
    val apiService: FamilyApiService by lazy { FamilyApiService.create() }

    /**
     * Assigned in onCreate; any method that reads binding before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityFamilyBinding
    lateinit var memberAdapter: CoinListAdapter

    var dataLoaded = false
    var pageIndex = 0
    var selectedTab = 1

    // Pending transfer
    var pendingTransferFetched = false
    /**
     * Set to true before SyncPendingTransfers is launched, so calling showMemberState again in the
     * same instance does not start a second owner fetch.
     */
    var pendingFetchStarted = false

    var lastUpdateMillis: Long = 0L
    var conversionRate: Double = 0.0

    /**
     * Delegates to applyThemeColors, so a theme change restyles the same views that onCreate
     * styles.
     */
    override fun onApplyTheme() {
        applyThemeColors()
    }

    fun applyThemeColors() {
        val c = ThemeManager.colors
        binding.btnCreate.applyThemeGradientButton()
        binding.btnCreate.setTextColor(c.textOnPrimary)
        binding.btnJoin.applyThemePrimaryButton()
        binding.btnJoin.setTextColor(c.textOnPrimary)
        binding.tvMembersTitle.setTextColor(c.textPrimary)
        // iv_message background circle
        val msgBg = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(c.primary)
        }
        // A fresh oval is built on every call, so the circle always takes the current primary
        // colour.
        binding.ivMessage.background = msgBg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set before applyThemeColors and setupMembersGrid run,
        // because both read it.
        binding = ActivityFamilyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventTracker.trackSimpleEvent("family_page_open")
        applyThemeColors()
        setupMembersGrid()
        // A missing pref reads as false, which shows the no-family view.
        val isMember = FamilyStore.prefs.getBoolean("is_member", false)
        if (isMember) {
            showMemberState()
        } else {
            showNoFamilyState()
        }
        // The first view comes from the cached flag before the job is launched; the job receives
        // that flag and the activity.
        lifecycleScope.launch { MembershipCheckJob(isMember, this@FamilyActivity) }
        binding.ivMessage.setOnClickWithSound(listener = FamilyActionHandler(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference to the InviteActionHandler that showMemberState built with
        // this activity, so FamilyStore stops holding it after destruction.
        FamilyStore.inviteHandler = null
    }

    // ═══════════════════════════════════════════════════════════
    // Update balance display with converted value
    // ═══════════════════════════════════════════════════════════

    fun updateBalanceDisplay() {
        // The provider's value is narrowed to Int and then widened to Long. "%,d" uses the default
        // locale, so 1234567 becomes "1,234,567" with comma grouping.
        val balance = FamilyStore.balanceProvider().toInt().toLong()
        val formattedBalance = String.format("%,d", balance)

        val converter = FamilyStore.sendAllHandler
        // The converted suffix appears only when sendAllHandler is set and defaultActionC()
        // returns false. The cast throws if that call returns anything other than a Boolean.
        val displayText = if (converter != null && !(FamilyStore.defaultActionC() as Boolean)) {
            val converted = converter(balance).toDouble()
            // "#.###" keeps at most three decimals and drops trailing zeros, so 2.0 formats as "2"
            // and 12.5 as "12.5".
            val convertedFormatted = DecimalFormat("#.###").format(converted)
            val full = "$formattedBalance  ≈ ₹$convertedFormatted"
            SpannableString(full).apply {
                // Both spans start at the end of the formatted balance. In "1,234  ≈ ₹2" they
                // cover index 5 to the end, which shrinks and recolours only the two spaces and
                // the approximation suffix.
                setSpan(
                    RelativeSizeSpan(0.62f),
                    formattedBalance.length, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(0xCCF5A623.toInt()),
                    formattedBalance.length, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            SpannableString(formattedBalance)
        }

        binding.tvMyCoins.text = displayText
        val resId = FamilyStore.selectedAvatar
        // Zero means no avatar is selected. The drawable is skipped, and any compound drawable set
        // by an earlier call stays in place.
        if (resId != 0) {
            val avatarDrawable = ContextCompat.getDrawable(this, resId)
            avatarDrawable?.let {
                // setCompoundDrawablesRelative uses the drawable's own bounds, so they are set
                // here to 1.1 times the text size; 40 px text gives a 44 px icon.
                val iconSize = (binding.tvMyCoins.textSize * 1.1f).toInt()
                it.setBounds(0, 0, iconSize, iconSize)
                binding.tvMyCoins.setCompoundDrawablesRelative(it, null, null, null)
                // Converts 6 dp to pixels, for example 18 px at density 3.
                binding.tvMyCoins.compoundDrawablePadding = (6 * resources.displayMetrics.density).toInt()
            }
        }
    }

    fun setSendEnabled(enabled: Boolean) {
        binding.btnSync.isEnabled = enabled
        // A single tint is used for all states, so disabling the button without changing the tint
        // would leave it looking active.
        binding.btnSync.backgroundTintList = if (enabled) {
            ColorStateList.valueOf(ThemeManager.colors.primary)
        } else {
            ColorStateList.valueOf(0x66888888.toInt())
        }
    }

    // ═══════════════════════════════════════════════════════════
    // UI: Members grid + state switching
    // ═══════════════════════════════════════════════════════════

    fun setupMembersGrid() {
        // Ownership is checked only here, when the adapter is built. Owners get code 0 and others
        // code 1.
        val handler = if (FamilyStore.isOwner())
            InviteActionHandler(this, 0)
        else
            InviteActionHandler(this, 1)
        memberAdapter = CoinListAdapter(handler)
        binding.rvMembers.apply {
            // Five members per grid row.
            layoutManager = GridLayoutManager(this@FamilyActivity, 5)
            adapter = memberAdapter
        }
    }

    fun showNoFamilyState() {
        // Child 0 of the flipper is the no-group layout and child 1 is the member layout.
        binding.viewFlipper.displayedChild = 0
        binding.ivMessage.visibility = View.VISIBLE

        binding.ivBackGuest.setOnClickWithSound(listener = FamilyActionHandler(this, 2))
        binding.btnCreate.setOnClickWithSound(listener = FamilyActionHandler(this, 3))
        binding.btnJoin.setOnClickWithSound(listener = FamilyActionHandler(this, 4))
    }

    fun showMemberState() {
        binding.viewFlipper.displayedChild = 1
        binding.ivMessage.visibility = View.GONE

        // Kept in FamilyStore until onDestroy sets it back to null.
        FamilyStore.apply { inviteHandler = InviteActionHandler(this@FamilyActivity, 2) }
        binding.ivBackMember.setOnClickWithSound(listener = FamilyActionHandler(this, 5))
        binding.tvHelpMember.setOnClickWithSound(listener = FamilyActionHandler(this, 6))

        val prefs = FamilyStore.prefs
        // A missing or non-numeric value becomes 1, and coerceIn clamps the result, so "35" gives
        // 20 and "0" gives 1.
        val avatarIndex = prefs.getString("group_avatar", "1")?.toIntOrNull() ?: 1
        val safeAvatar = avatarIndex.coerceIn(1, 20)
        val avatarResName = "ic_avatar_$safeAvatar"
        // getIdentifier returns 0 when no drawable has that name, which triggers the placeholder
        // fallback.
        var avatarResId = resources.getIdentifier(avatarResName, "drawable", packageName)
        if (avatarResId == 0) avatarResId = R.drawable.ic_family_placeholder
        binding.ivFamilyAvatar.setImageResource(avatarResId)
        binding.ivFamilyAvatar.clipToOutline = true
        binding.ivFamilyAvatar.outlineProvider = RoundOutlineProvider(1)
        // White ring around the avatar
        binding.ivFamilyAvatar.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // A 3 dp white stroke; no fill colour is set on this oval.
            setStroke((3 * resources.displayMetrics.density).toInt(), 0xFFFFFFFF.toInt())
        }

        // A null or empty stored name falls back to the family_title string.
        binding.tvFamilyName.text = (prefs.getString("group_name", "") ?: "")
            .ifEmpty { getString(R.string.family_title) }
        binding.llInviteCode.visibility = View.GONE
        binding.llActions.visibility = View.VISIBLE
        // The balance is redrawn every time the member view is shown.
        updateBalanceDisplay()

        binding.tvDebugAdValue.visibility = View.GONE

        // The owner branch never calls setSendEnabled, so the button keeps whatever enabled state
        // and tint it already had.
        if (FamilyStore.isOwner()) {
            binding.btnSync.text = getString(R.string.family_pending_transfers)
            binding.btnSync.setOnClickWithSound(listener = FamilyActionHandler(this, 7))
            if (!pendingFetchStarted) {
                pendingFetchStarted = true
                lifecycleScope.launch { SyncPendingTransfers(false, this@FamilyActivity) }
            }
        } else {
            // A non-owner with a pending transfer sees a disabled button labelled as pending;
            // otherwise the button is enabled for sending coins.
            if (prefs.getBoolean("has_pending_transfer", false)) {
                setSendEnabled(false)
                binding.btnSync.text = getString(R.string.family_pending_transfers)
            } else {
                setSendEnabled(true)
                binding.btnSync.text = getString(R.string.family_send_coins)
            }
            binding.btnSync.setOnClickWithSound(listener = FamilyActionHandler(this, 8))
        }

        val groupId = prefs.getString("group_id", null)
        // LoadFamilyGroup runs only when a group id has been stored.
        if (groupId != null) {
            lifecycleScope.launch { LoadFamilyGroup(this@FamilyActivity, groupId) }
        }

        // Only non-owners with a stored pending transfer start TransferSyncJob, and
        // pendingTransferFetched limits this to once per activity instance.
        if (!FamilyStore.isOwner() && prefs.getBoolean("has_pending_transfer", false) && !pendingTransferFetched) {
            pendingTransferFetched = true
            lifecycleScope.launch { TransferSyncJob(this@FamilyActivity) }
        }

    }

    /** Invites the user with the given id or device id into the group. */
    suspend fun sendInvite(groupId: String, recipientId: String) = SendGroupInviteTask(this, groupId, recipientId)()

    /**
     * Load avatar icon image into an ImageView by index, clipped to its outline.
     */
    fun loadAvatar(view: ImageView, index: Int) {
        // Unlike showMemberState, this does not clamp the index; an index with no matching
        // drawable resolves to 0 and shows the placeholder.
        val avatarResName = "ic_avatar_$index"
        val avatarResId = resources.getIdentifier(avatarResName, "drawable", packageName)
        view.setImageResource(if (avatarResId == 0) R.drawable.ic_family_placeholder else avatarResId)
        view.clipToOutline = true
        view.outlineProvider = RoundOutlineProvider(2)
    }

    /**
     * Leaves the card untouched when onSendAllAction is null. It hides the card when
     * transferStateHandler returns false or groupStateHandler returns true. Otherwise it shows
     * progress toward a goal of 10.
     */
    fun updateBankCardProgress(taskCount: Int) {
        if (FamilyStore.onSendAllAction == null) {
            return // 不显示银行卡进度
        }
        val bankCardTransferState = FamilyStore.transferStateHandler
        if (bankCardTransferState != null && !(bankCardTransferState.invoke() as Boolean)) {
            binding.llBankCardBenefit.visibility = View.GONE
            return
        }
        val groupActiveState = FamilyStore.groupStateHandler
        if (groupActiveState != null && groupActiveState.invoke() as Boolean) {
            binding.llBankCardBenefit.visibility = View.GONE
            return
        }

        binding.llBankCardBenefit.visibility = View.VISIBLE
        val stepsGoal = 10

        // With taskCount 7, the description shows 7 of 10 and the button reports 3 remaining; at
        // 10 or more, the ready text is used instead.
        val descText = if (taskCount >= stepsGoal) {
            getString(R.string.family_bank_card_ready_desc)
        } else {
            getString(R.string.family_bank_card_progress_desc, taskCount, stepsGoal)
        }
        binding.tvBankCardBenefitDesc.text = descText

        if (taskCount >= stepsGoal) {
            // Ready to change bank card
            binding.btnChangeBankCard.text = getString(R.string.family_change_bank_card)
            binding.btnChangeBankCard.isEnabled = true
            binding.btnChangeBankCard.setBackgroundResource(R.drawable.bg_btn_orange_rounded)
            binding.btnChangeBankCard.setTextColor(0xFFFFFFFF.toInt())
            binding.btnChangeBankCard.setOnClickWithSound(listener = FamilyActionHandler(this, 1))
        } else {
            // Show progress, disabled
            val remaining = stepsGoal - taskCount
            binding.btnChangeBankCard.text = getString(R.string.family_bank_card_locked_btn, remaining)
            binding.btnChangeBankCard.isEnabled = false
            // Resource 0 removes the background, leaving only the grey text on the disabled
            // button.
            binding.btnChangeBankCard.setBackgroundResource(0)
            binding.btnChangeBankCard.setTextColor(0xFFAAAAAA.toInt())
        }
    }
}
