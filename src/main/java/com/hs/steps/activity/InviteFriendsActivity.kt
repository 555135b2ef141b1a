/*
 * Runs the invite-friends screen, which shows the number of successful invites, the pending reward
 * coins with a rupee estimate, a list of reward tiers and an entry field for an inviter code.
 * onCreate finds every required view by id, one after another. If any view is missing it throws,
 * naming that id; otherwise it fills the binding and then reads the InviteRewards.sp counters to
 * build the summaries. Clicks go to InviteFriendsClickHandler instances, each given a different
 * integer, and stats loading starts in lifecycleScope. The code field locks once a stored inviter
 * code exists. reportInviteCompletion compares stored ad revenue with a threshold before launching
 * a report.
 */
package com.hs.steps.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.InviteReward
import com.hs.steps.widget.GradientStrokeTextView
import adapters.RewardTierAdapter
import app.analytics.EventTracker
import bindings.InviteFriendsBinding
import app.config.ConfigManager
import app.reward3.GradientBorderDrawable
import formatting.StringFormatter
import app.steps.ui.InviteCompleteReporter
import app.steps.ui.InviteFriendsClickHandler
import app.steps.ui.InviteStatsLoadCoroutine
import app.steps.ui.InviteTextWatcher
import app.invite.SettingsProvider
import app.beneficiary.InviteRewards
import app.work.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Default for every counter read from InviteRewards.sp when its key is absent.
 */
private const val DEFAULT_COUNT = 0

class InviteFriendsActivity : BaseActivity() {
    /**
     * Assigned only in onCreate, after all lookups succeed; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: InviteFriendsBinding
    /**
     * Computed on first access, which happens in onCreate when the reward adapter is built.
     */
    val rewardTiers by lazy(SettingsProvider(this))

    /**
     * Locks the code entry: it shows the code, disables editing, hides the clear icon and leaves
     * the invite button disabled at half opacity.
     */
    fun fillInviteCode(code: String) {
        (binding.etInviteCode as EditText).setText(code)
        (binding.etInviteCode as EditText).isEnabled = false
        (binding.ivClearCode as ImageView).visibility = View.GONE
        (binding.btnInvite as Button).isEnabled = false
        (binding.btnInvite as Button).alpha = 0.5f
    }

    fun updateSuccessCount() {
        // Missing key reads as 0.
        val count = InviteRewards.sp.getInt("invite_success_count", DEFAULT_COUNT)
        val text = getString(R.string.invite_success_count, count)
        val countStr = count.toString()
        // indexOf finds the first match, so if the formatted text already contains the same digits
        // before the count, that earlier text gets the color instead. A result of -1 leaves the
        // text plain.
        val idx = text.indexOf(countStr)
        val spannable = SpannableString(text)
        if (idx >= 0) {
            // The span covers exactly the digits; count 12 found at index 10 colors positions 10
            // to 12, exclusive at the end.
            spannable.setSpan(
                ForegroundColorSpan(ThemeManager.colors.info),
                idx,
                idx + countStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        (binding.tvSuccessInvitation as TextView).text = spannable
    }

    fun updateRewardSummary() {
        val totalInvites = InviteRewards.sp.getInt("invite_success_count", DEFAULT_COUNT)
        val claimed = InviteRewards.sp.getInt("invite_extra_claimed_count", DEFAULT_COUNT)
        // Pending equals successful invites minus claimed ones; 5 successful and 2 claimed gives
        // 3.
        val pendingCount = totalInvites - claimed
        // When pending is zero or negative, coins stay at 0. Otherwise, with the default 500 per
        // invite, 3 pending gives 1500 coins.
        val totalCoins = if (pendingCount > DEFAULT_COUNT) pendingCount * InviteRewards.sp.getInt("invite_reward_per_invite", 500) else DEFAULT_COUNT
        // Converts at 1000 coins per rupee, so 1500 coins becomes 1.5. The coins label uses "%,d"
        // with the default locale, so 1500 shows as "x 1,500" in English locales.
        val rupee = totalCoins / 1000.0
        (binding.tvPendingCoins as TextView).text = String.format("x %,d", totalCoins)
        // In the audit version the rupee estimate is hidden entirely.
        val isAudit = ConfigManager.isAuditVersion
        if (isAudit) {
            (binding.tvPendingRupee as TextView).visibility = View.GONE
        } else {
            val rupeeText = when {
                // Whole amounts of at least 1 go through StringFormatter, so 3000 coins passes 3.
                // Other amounts use the plain Double: 1500 gives "≈ ₹1.5" and 0 gives "≈ ₹0.0".
                rupee >= 1.0 && rupee == rupee.toLong().toDouble() -> StringFormatter.formatAmount("≈ ₹", rupee.toLong())
                else -> "≈ ₹$rupee"
            }
            (binding.tvPendingRupee as TextView).visibility = View.VISIBLE
            (binding.tvPendingRupee as TextView).text = rupeeText
        }
        // The claim button is enabled only while pending coins are non-zero; otherwise it is shown
        // at half opacity.
        if (totalCoins == DEFAULT_COUNT) {
            (binding.btnGetInvite as Button).isEnabled = false
            (binding.btnGetInvite as Button).alpha = 0.5f
        } else {
            (binding.btnGetInvite as Button).isEnabled = true
            (binding.btnGetInvite as Button).alpha = 1.0f
        }
    }

    /**
     * Inflates the layout, checks each required view in turn, and only then installs the content,
     * sets up the lists and handlers, and starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView later attaches the root.
        val root = layoutInflater.inflate(R.layout.activity_invite_friends, null, false)
        // viewId is reassigned before each lookup, so when a lookup fails it still holds the id of
        // the first view that was missing.
        var viewId = R.id.btn_get_invite
        val btnGetInviteView = ViewFinder.findChildViewById(viewId, root) as Button?
        if (btnGetInviteView != null) {
            viewId = R.id.btn_invite
            val btnInviteView = ViewFinder.findChildViewById(viewId, root) as Button?
            if (btnInviteView != null) {
                viewId = R.id.card_extra_kamai
                val cardExtraKamaiView = ViewFinder.findChildViewById(viewId, root) as LinearLayout?
                if (cardExtraKamaiView != null) {
                    viewId = R.id.card_invite_header
                    // The header card, toolbar and both gradient titles must exist for setup to
                    // continue, even though they are not stored in the binding.
                    val cardInviteHeaderView = ViewFinder.findChildViewById(viewId, root) as LinearLayout?
                    if (cardInviteHeaderView != null) {
                        viewId = R.id.et_invite_code
                        val etInviteCodeView = ViewFinder.findChildViewById(viewId, root) as EditText?
                        if (etInviteCodeView != null) {
                            viewId = R.id.iv_back
                            val ivBackView = ViewFinder.findChildViewById(viewId, root) as ImageView?
                            if (ivBackView != null) {
                                viewId = R.id.iv_clear_code
                                val ivClearCodeView = ViewFinder.findChildViewById(viewId, root) as ImageView?
                                if (ivClearCodeView != null) {
                                    viewId = R.id.rv_invite_rewards
                                    val rvInviteRewardsView = ViewFinder.findChildViewById(viewId, root) as RecyclerView?
                                    if (rvInviteRewardsView != null) {
                                        viewId = R.id.toolbar
                                        val toolbarView = ViewFinder.findChildViewById(viewId, root) as RelativeLayout?
                                        if (toolbarView != null) {
                                            viewId = R.id.tv_extra_kamai_desc
                                            val tvExtraKamaiDescView = ViewFinder.findChildViewById(viewId, root) as TextView?
                                            if (tvExtraKamaiDescView != null) {
                                                viewId = R.id.tv_kamao_title
                                                val tvKamaoTitleView = ViewFinder.findChildViewById(viewId, root) as GradientStrokeTextView?
                                                if (tvKamaoTitleView != null) {
                                                    viewId = R.id.tv_page_title
                                                    val tvPageTitleView = ViewFinder.findChildViewById(viewId, root) as GradientStrokeTextView?
                                                    if (tvPageTitleView != null) {
                                                        viewId = R.id.tv_pending_coins
                                                        val tvPendingCoinsView = ViewFinder.findChildViewById(viewId, root) as TextView?
                                                        if (tvPendingCoinsView != null) {
                                                            viewId = R.id.tv_pending_rupee
                                                            val tvPendingRupeeView = ViewFinder.findChildViewById(viewId, root) as TextView?
                                                            if (tvPendingRupeeView != null) {
                                                                viewId = R.id.tv_success_invitation
                                                                val tvSuccessInvitationView = ViewFinder.findChildViewById(viewId, root) as TextView?
                                                                if (tvSuccessInvitationView != null) {
                                                                    // The layout root must be a FrameLayout, or this
                                                                    // cast throws ClassCastException.
                                                                    val frameRoot = root as FrameLayout
                                                                    binding = InviteFriendsBinding()
                                                                    binding.rootView = frameRoot
                                                                    binding.btnGetInvite = btnGetInviteView
                                                                    binding.btnInvite = btnInviteView
                                                                    binding.cardExtraKamai = cardExtraKamaiView
                                                                    binding.etInviteCode = etInviteCodeView
                                                                    binding.ivBack = ivBackView
                                                                    binding.ivClearCode = ivClearCodeView
                                                                    binding.rvInviteRewards = rvInviteRewardsView
                                                                    binding.tvExtraKamaiDesc = tvExtraKamaiDescView
                                                                    binding.tvPendingCoins = tvPendingCoinsView
                                                                    binding.tvPendingRupee = tvPendingRupeeView
                                                                    binding.tvSuccessInvitation = tvSuccessInvitationView
                                                                    // Runs only after every binding field is set, so the
                                                                    // methods below can read the binding.
                                                                    setContentView(frameRoot)
                                                                    // Screen density is passed to the border drawable
                                                                    // for the extra card.
                                                                    val density = resources.displayMetrics.density
                                                                    (binding.cardExtraKamai as LinearLayout).background = GradientBorderDrawable(density)
                                                                    // The description is formatted with the per-invite
                                                                    // reward, which defaults to 500.
                                                                    val descText = getString(R.string.invite_extra_kamai_desc, InviteRewards.sp.getInt("invite_reward_per_invite", 500))
                                                                    (binding.tvExtraKamaiDesc as TextView).text = descText
                                                                    updateSuccessCount()
                                                                    updateRewardSummary()
                                                                    // Read separately so the adapter receives the
                                                                    // success count as it stands at creation.
                                                                    val successCount = InviteRewards.sp.getInt("invite_success_count", DEFAULT_COUNT)
                                                                    // This is the first access of rewardTiers, which
                                                                    // triggers its lazy computation; the tier adapter
                                                                    // gets its own handler, created with 2.
                                                                    val adapter = RewardTierAdapter(rewardTiers as List<InviteReward>, successCount, InviteFriendsClickHandler(this, 2))
                                                                    (binding.rvInviteRewards as RecyclerView).layoutManager = LinearLayoutManager(this)
                                                                    (binding.rvInviteRewards as RecyclerView).adapter = adapter
                                                                    (binding.ivBack as ImageView).setOnClickWithSound(listener = InviteFriendsClickHandler(this, 0))
                                                                    (binding.btnGetInvite as Button).setOnClickWithSound(listener = InviteFriendsClickHandler(this, 1))
                                                                    // With a stored non-empty code, the field is locked
                                                                    // and the text watcher, clear handler and invite
                                                                    // handler are never attached. A code that is null or
                                                                    // empty attaches the watcher and the handlers
                                                                    // created with 3 and 4.
                                                                    val inviterCode = InviteRewards.sp.getString("invite_inviter_code", null)
                                                                    if (!inviterCode.isNullOrEmpty()) {
                                                                        fillInviteCode(inviterCode)
                                                                    } else {
                                                                        (binding.etInviteCode as EditText).addTextChangedListener(InviteTextWatcher(this, 0))
                                                                        (binding.ivClearCode as ImageView).setOnClickWithSound(listener = InviteFriendsClickHandler(this, 3))
                                                                        (binding.btnInvite as Button).setOnClickWithSound(listener = InviteFriendsClickHandler(this, 4))
                                                                    }
                                                                    // The stats load runs in lifecycleScope, so it is
                                                                    // cancelled when the activity is destroyed.
                                                                    lifecycleScope.launch { InviteStatsLoadCoroutine(this@InviteFriendsActivity).run() }
                                                                    // The page-view event is recorded only on a
                                                                    // successful setup.
                                                                    EventTracker.trackSimpleEvent("invite_page_view")
                                                                    // Returns early so the missing-view exception below
                                                                    // is never reached.
                                                                    return
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full
        // "package:id/name" form of that id.
        val resName = root.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resName)
    }

    // 广告收益达到阈值且尚未上报时，上报邀请完成
    fun reportInviteCompletion() {
        // Does nothing once the reported flag is set in InviteRewards.sp.
        if (InviteRewards.sp.getBoolean("invite_complete_reported", false)) return
        // Revenue is stored as the raw long bits of a Double. The default 0L decodes to 0.0.
        val totalEarnings = Double.fromBits(getSharedPreferences("ad_revenue_prefs", MODE_PRIVATE).getLong("total_revenue", 0L))
        // The threshold is also stored as Double bits, and its default decodes to 0.1, so with no
        // stored key a revenue of 0.12 would trigger the report.
        val threshold = Double.fromBits(InviteRewards.sp.getLong("invite_ad_threshold", 0.1.toBits()))
        // The comparison is inclusive, so revenue exactly equal to the threshold also triggers the
        // report.
        if (totalEarnings >= threshold) {
            // The report runs on Dispatchers.IO inside lifecycleScope and is cancelled if the
            // activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) { InviteCompleteReporter().report() }
        }
    }
}
