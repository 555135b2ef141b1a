/*
 * Shows a full-screen, non-cancelable dialog for a coin reward and runs the claim animation that
 * adds the reward to the on-screen balance. showDialog must run first, because it creates the
 * dialog and assigns every lateinit view. It then picks one of two layouts, depending on whether
 * the first rule whose range holds TaskManager.totalEarned has isAd set. The ad layout decides
 * whether this reward is a crit, styles the luck meter, and drives the ad buttons through
 * dialogState, the interstitial callback and a 5-second timeout. Every claim path goes through
 * startCoinFlow, which is guarded by isClaiming. release cancels animators and pending handler
 * work, dismisses the dialog and fires onDismiss once.
 */
package app.reward3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieAnimationView
import com.android.ad.AdManager
import com.android.billing.BillingManager
import com.android.core.animation.AnimationManager
import com.android.core.sound.SoundManager
import com.android.core.theme.ThemeManager
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.ui.utils.alphaOutAnimation

import java.util.Calendar
import java.util.TimeZone

import kotlin.random.Random

import app.beneficiary.LuckStore
import app.config.ConfigManager
import com.android.ad.OnAdListener
import format.NumberFormatter
import app.tasks3.RewardRuleManager
import app.tasks3.TaskManager

/**
 * Coin reward dialog with a luck meter, crit rewards and an ad-gated claim button.
 */
class CoinRewardDialog(
    override val activity: FragmentActivity,
    val point: Int,
    val claimCallback: () -> Unit,
    val doubleCallback: () -> Unit,
    val skipCallback: () -> Unit,
    val closeCallback: () -> Unit
) : RewardDialog {
    /**
     * Created anew by each showDialog call. Because it is lateinit, isDialogShowing checks
     * isInitialized before reading it, and the other methods assume showDialog has already run.
     */
    private lateinit var dialog: Dialog
    private lateinit var ivClose: ImageView
    private lateinit var ivCoinPile: ImageView
    private lateinit var lavCoinAnimation: LottieAnimationView
    /**
     * After showDialog, exactly one of claim, ad result and ad loading is visible, and the ad
     * callbacks swap between them. The double button is shown only in the ad layout.
     */
    private lateinit var llBtnDouble: LinearLayout
    lateinit var llBtnClaim: LinearLayout
    lateinit var llBtnAdResult: LinearLayout
    lateinit var llBtnAdLoading: LinearLayout
    lateinit var ivClaim: ImageView
    lateinit var tvClaim: TextView
    /**
     * Spun by startRotateAnimation while the interstitial is loading.
     */
    private lateinit var ivRotate: ImageView

    /**
     * release invokes it and then clears it, so a second release does not fire it again.
     */
    override var onDismiss: (() -> Unit)? = null

    /**
     * Returns false before the first showDialog. The ad callbacks and the bounce loop use it to
     * stop touching views once the dialog is gone.
     */
    override fun isDialogShowing(): Boolean {
        return this::dialog.isInitialized && dialog.isShowing
    }

    /**
     * Set by startCoinFlow so that only one coin flow can start per claim. In this class it is
     * cleared only by release or by the catch block in startCoinFlow.
     */
    var isClaiming: Boolean = false

    /**
     * Must be set before showDialog. When true, it hides the official and share buttons and
     * suppresses the low-reward skip hint.
     */
    override var hideShareButtons: Boolean = false

    /**
     * Holds the Lottie view prepared at the end of showDialog. startCoinFlow takes it and nulls
     * the field, so the prepared view is used once and later flows build a fresh one.
     */
    private var coinFlowAnimation: LottieAnimationView? = null

    /**
     * Infinite spinner on the loading button; only release cancels it.
     */
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Holds the current bounce cycle. animateBounce replaces it every cycle, so release always
     * cancels the running one.
     */
    private var bounceAnimator: AnimatorSet? = null

    /**
     * Main-looper handler for the ad timeout, the delayed badge reveal and bounce restarts.
     * release drops everything pending on it with removeCallbacksAndMessages(null).
     */
    @JvmField val handler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * The balance counter at the top of the dialog, which startCoinFlow animates.
     */
    private lateinit var tvTopCoinCount: TextView
    /**
     * Starts at -1 and is read here only by startCoinFlow.
     */
    @JvmField var displayedCoins: Int = -1
    // VIP users get a fixed reward computed up front
    @JvmField val vipCoins: Int = if (BillingManager.isSubscribed()) {
        // Computed once, when the dialog object is built. It uses the first non-null task slot
        // together with TaskManager.totalEarned. It is 0 when the user is not subscribed or every
        // slot is null. Any positive value outranks crit and plain doubling, both in startCoinFlow
        // and on the double button.
        TaskManager.taskSlots.firstOrNull { it != null }?.let { RewardRuleManager.calulateReward(TaskManager.totalEarned.get(), it) } ?: 0
    } else 0

    /**
     * Defaults to 2. In a crit it becomes doubleReward / bearBullZone with integer division,
     * floored at 2. Example: point 90 and zone 50 give 180 / 50 = 3.
     */
    @JvmField var multiplier: Int = 2
    /**
     * The same ratio floored to one decimal, so 180 / 50 shows as "3.6". A whole result drops the
     * decimal, so 200 / 50 shows as "4".
     */
    private var multiplierText: String = "2"
    /**
     * Read from LuckStore only in the ad layout, and 0 otherwise. It gates crits and picks the
     * title and the luck meter text.
     */
    private var luckLevel = 0
    /**
     * Decided once per showDialog. It controls the reward amounts, the styling, the bounce, and
     * the crit counter written in claimDouble.
     */
    @JvmField var isCrit = false

    /**
     * Set to point * 2 only in a crit; otherwise it stays 0.
     */
    @JvmField var doubleReward = 0
    /**
     * A random amount from the rule matched on coinBalance, or 0 when no rule matches. In a crit
     * it replaces point as the base reward shown and claimed.
     */
    @JvmField var bearBullZone = 0
    /**
     * Reset to point on each showDialog and replaced by bearBullZone in a crit. startCoinFlow adds
     * it once for a normal claim, and twice for a non-crit, non-VIP double.
     */
    private var baseReward = 0

    // Ad timeout handling
    /** States: 0=LOADING, 1=AD_READY, 2=AD_EXPIRED */
    @JvmField var dialogState = 0
    // States: 0=NOT_LOADED, 1=LOADED
    @JvmField var rewardAdState = 0

    /**
     * Posted with a 5-second delay when the interstitial has to load. The load and fail callbacks
     * remove it, so it only fires if neither arrives in time.
     */
    @JvmField val adTimeoutRunnable = Runnable { onAdResultTimeout() }

    // ─── Interstitial ad callback ───
    private val interstitialCallback = object : OnAdListener {
        // A load that arrives after the timeout or a failure has moved dialogState off 0, or after
        // dismissal, changes nothing.
        override fun onAdLoadSucceed() {
            if (dialogState != 0 || !isDialogShowing()) return
            handler.removeCallbacks(adTimeoutRunnable)
            showAdResultButton()
        }
        // Falls back to the plain claim button. Setting dialogState to 1 matters, because the
        // non-VIP claim listener ignores clicks while the state is 0.
        override fun onAdLoadFailed() {
            // Ad failed to load — if user hasn't already claimed via fast-click, show claim button
            if (dialogState == 0 && isDialogShowing()) {
                dialogState = 1
                llBtnAdLoading.visibility = View.GONE
                llBtnClaim.visibility = View.VISIBLE
                llBtnClaim.isEnabled = true
            }
            // Removed outside the check, so the timeout is cancelled even when the state had
            // already moved on.
            handler.removeCallbacks(adTimeoutRunnable)
        }

        override fun onAdFinished(isRewardSuccess: Boolean) {
        }
    }

    // ─── Reward ad callback: track availability silently (no UI) ───
    val rewardCallback = object : OnAdListener {
        // Only records whether a rewarded ad is available; no views change.
        override fun onAdLoadSucceed() {
            rewardAdState = 1
            LogManager.d("CoinRewardDialogV2", "RewardedAd loaded")
        }
        override fun onAdLoadFailed() {
            rewardAdState = 0
            LogManager.d("CoinRewardDialogV2", "RewardedAd load failed")
        }

        override fun onAdFinished(isRewardSuccess: Boolean) {
        }
    }

    /** Transition to AD_READY state: show ad result button + ad icon + text. */
    fun showAdResultButton() {
        // Also called straight from showDialog when an interstitial is already cached. In that
        // path no timeout was posted, so none needs removing.
        dialogState = 1
        llBtnClaim.visibility = View.GONE
        llBtnAdLoading.visibility = View.GONE
        llBtnAdResult.visibility = View.VISIBLE
        llBtnAdResult.alphaOutAnimation()
    }

    /** Ad timed out: switch to the expired ad result state. */
    fun onAdResultTimeout() {
        // Acts only while dialogState is LOADING. State 2 still shows the ad result button, and
        // the claim listener accepts any non-zero state.
        if (dialogState != 0) return  // already handled
        handler.removeCallbacks(adTimeoutRunnable)
        dialogState = 2
        llBtnClaim.visibility = View.GONE
        llBtnAdLoading.visibility = View.GONE
        llBtnAdResult.visibility = View.VISIBLE
        llBtnAdResult.alphaOutAnimation()
    }

    /**
     * Sets the drawable and clips the view to a 16dp rounded outline.
     */
    private fun applyRoundedBackground(drawableRes: Int, target: View) {
        target.background = ContextCompat.getDrawable(activity, drawableRes)
        val cornerDp = 16f
        val cornerPx =
            cornerDp * activity.resources.displayMetrics.density
        target.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the view's size each time the outline is requested, so the rounding
                // follows later resizes.
                outline.setRoundRect(0, 0, view.width, view.height, cornerPx)
            }
        }
        // Without this the outline only affects shadows, and the background would not be clipped
        // to the rounded corners.
        target.clipToOutline = true
    }

    /**
     * Tears everything down, and is safe to call when the dialog was never shown because
     * isDialogShowing guards the dismiss. Any exception is printed and swallowed, so a failed
     * teardown does not reach the click listener or callback that called it.
     */
    fun release() {
        try {
            rotateAnimator?.cancel()
            rotateAnimator = null
            // Cancelling the AnimatorSet fires its onAnimationEnd, which posts a bounce restart.
            // Clearing the handler on the next lines, after this cancel, drops that restart along
            // with the ad timeout and the badge reveal.
            bounceAnimator?.cancel()
            bounceAnimator = null
            handler.removeCallbacksAndMessages(null)
            coinFlowAnimation?.cancelAnimation()
            coinFlowAnimation = null
            // Dismisses only a dialog that is showing, because dismiss on an uninitialized
            // lateinit would throw.
            if (isDialogShowing()) dialog.dismiss()
            isClaiming = false
            onDismiss?.invoke()
            onDismiss = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called before handing control to an outside callback, so the user cannot start a second
     * action from these buttons meanwhile.
     */
    fun disableButtons() {
        ivClose.isEnabled = false
        llBtnDouble.isEnabled = false
        llBtnClaim.isEnabled = false
    }

    fun claimDouble() {
        LogManager.d("CoinRewardDialogV2", "playAnimation")

        // Every double claim spends luck. Only a crit also counts against the daily crit limit
        // that showDialog reads into maxCrits.
        LuckStore.consumeLuck(activity)
        if (isCrit) {
            val critPref = activity.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE)
            val today = LuckStore.getTodayDate()
            // The stored count only counts when luck_reset_date equals today; otherwise it
            // restarts from 0. Example: a date from yesterday with crit_used 2 writes crit_used =
            // 1. The date key itself is not written here.
            val usedCrits = if (critPref.getString("luck_reset_date", "") == today) critPref.getInt("crit_used", 0) else 0
            critPref.edit().putInt("crit_used", usedCrits + 1).apply()
        }

        // Runs after the rewarded ad, so the doubled flow ends the dialog instead of showing the ad
        // again.
        startCoinFlow(source = ClaimSource.DOUBLE_CLICK, callback = ::release)
    }

    /**
     * Adds the claim amount to the top counter and plays the coin-flow Lottie over the coin pile.
     * callback goes to RewardAnimatorListener together with the source and this dialog.
     */
    fun startCoinFlow(
        source: ClaimSource,
        callback: () -> Unit,
    ) {
        // A second tap while a flow is running is ignored.
        if(isClaiming) return
        isClaiming = true
        try {
            // The counter starts from displayedCoins only for a double claim, and only once it is
            // non-negative. Its initial -1 means unset, so coinBalance is used instead.
            var it = if (source == ClaimSource.DOUBLE_CLICK && displayedCoins >= 0) {
                displayedCoins
            } else {
                TaskManager.coinBalance.get()
            }
            // Priority is VIP amount, then crit amount, then double, then base. Example: point 40
            // with no crit adds 80 on a double and 40 on a claim. A crit with point 90 adds 180 on
            // a double and the zone amount on a claim.
            var endNumber = if (source == ClaimSource.DOUBLE_CLICK && vipCoins > 0) {
                vipCoins
            } else if (source == ClaimSource.DOUBLE_CLICK && this.isCrit) {
                this.doubleReward
            } else if (source == ClaimSource.DOUBLE_CLICK) {
                this.baseReward * 2
            } else {
                baseReward
            }
            val targetTvCoinCount = tvTopCoinCount
            // Example: a balance of 1000 plus 80 runs the counter from 1000 to 1080 over 1.2
            // seconds.
            val finalAmount = endNumber + it

            // With animations disabled, the final value is written at once.
            if (!AnimationManager.isEnabled()) {
                targetTvCoinCount.text = "$finalAmount"
            } else {
                val animator = ValueAnimator.ofInt(it, finalAmount)
                animator.duration = 1200L
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener { animation ->
                    targetTvCoinCount.text = animation.animatedValue.toString()
                }
                animator.start()
            }

            val loc = IntArray(2)
            ivCoinPile.getLocationOnScreen(loc)
            val w = ivCoinPile.width
            val h = ivCoinPile.height
            // Added to the dialog window's decor view so it draws above the dialog content. The
            // activity decor view is the fallback when the dialog has no window.
            val targetRoot = dialog.window?.decorView as? ViewGroup ?: activity.window.decorView as ViewGroup
            val placeholder = coinFlowAnimation ?: LottieAnimationView(activity).apply {
                setAnimation(R.raw.coin_flow)
                repeatCount = 0
            }
            // Cleared so that the same view instance is never added to the window twice.
            coinFlowAnimation = null
            placeholder.progress = 0f
            placeholder.speed = 1f
            val coinFlowAnimationListener = RewardAnimatorListener(
                source, this, callback
            )
            placeholder.addAnimatorListener(coinFlowAnimationListener)
            // Screen coordinates can be used as view coordinates because showDialog fixes the
            // window to the full screen at (0,0). The square is five times the pile's larger side,
            // centred horizontally on the pile and vertically on its bottom edge. Example: a 60x40
            // pile at (100,200) gives size 300, x = 100+30-150 = -20 and y = 200+40-150 = 90.
            val size = maxOf(w, h) * 5
            targetRoot.addView(placeholder, FrameLayout.LayoutParams(size, size))
            placeholder.x = (loc[0] + w / 2f - size / 2f)
            placeholder.y = (loc[1] + h - size / 2f)
            placeholder.bringToFront()
            // Raised far above its siblings so no other dialog view covers the flow.
            placeholder.elevation = 9999f
            placeholder.translationZ = 9999f
            placeholder.playAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
            // Cleared so the user can try the claim again after a failure.
            isClaiming = false
        }
    }

    override fun showDialog() {
        // Showing twice is a no-op; after a dismissal a new Dialog and a new set of views are
        // built.
        if(isDialogShowing()) return
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_coin_reward_v2)

        // user should not be able to close by tapping outside or pressing back
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        SoundManager.play(SoundManager.SoundType.POPUP_TRIGGER)

        dialog.findViewById<View>(R.id.fl_coin_pill)?.let { pill ->
            pill.background = GradientDrawable().apply {
                setColor(ThemeManager.colors.surfaceCoinPill)
                cornerRadius = 50f * activity.resources.displayMetrics.density
            }
        }
        ivClose = dialog.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            release()
            closeCallback()
        }
        ivCoinPile = dialog.findViewById(R.id.iv_coin_pile)
        lavCoinAnimation = dialog.findViewById(R.id.lav_coin_animation)
        val ivCoinSpin = dialog.findViewById<ImageView>(R.id.iv_coin)

        // Sizes the window to the full real screen: window bounds on API 30 and later, real
        // display metrics before that. With TOP|START gravity and x = y = 0, the window covers the
        // screen, which startCoinFlow relies on for positioning.
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val screenWidth: Int
            val screenHeight: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = activity.windowManager.currentWindowMetrics.bounds
                screenWidth = bounds.width()
                screenHeight = bounds.height()
            } else {
                val metrics = android.util.DisplayMetrics().also { 
                    @Suppress("DEPRECATION")
                    activity.windowManager.defaultDisplay.getRealMetrics(it) 
                }
                screenWidth = metrics.widthPixels
                screenHeight = metrics.heightPixels
            }
            window.setLayout(screenWidth, screenHeight)
            window.setGravity(Gravity.TOP or Gravity.START)
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.9f
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            layoutParams.x = 0
            layoutParams.y = 0
            window.attributes = layoutParams
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
        }

        // Reset on every show, so a crit from an earlier show does not carry over.
        baseReward = point
        tvTopCoinCount = dialog.findViewById(R.id.tv_coin_count)
        // The counter starts at the current balance; startCoinFlow later animates it up.
        tvTopCoinCount.text = "${TaskManager.coinBalance.get()}"
        val tvCoinCount: TextView = dialog.findViewById(R.id.tv_coin_count_dialog)
        val tvPrice: TextView = dialog.findViewById(R.id.tv_price)
        tvCoinCount.text = "$point"
        // In the audit build the price line is hidden; otherwise the point amount is shown
        // formatted after a rupee sign.
        if (ConfigManager.isAuditVersion) {
            tvPrice.visibility = View.GONE
        } else {
            tvPrice.visibility = View.VISIBLE
            tvPrice.text = "≈ ₹${NumberFormatter.formatAmount(point)}"
        }

        llBtnDouble = dialog.findViewById(R.id.ll_btn_double)
        llBtnClaim = dialog.findViewById(R.id.ll_btn_claim)
        ivClaim = llBtnClaim.findViewById(R.id.iv_claim)
        tvClaim = llBtnClaim.findViewById(R.id.tv_claim)
        llBtnAdResult = dialog.findViewById(R.id.ll_btn_ad_result)
        val ivAdResult = llBtnAdResult.findViewById<ImageView>(R.id.iv_ad_result)
        val tvAdResult = llBtnAdResult.findViewById<TextView>(R.id.tv_ad_result)
        llBtnAdLoading = dialog.findViewById(R.id.ll_btn_ad_loading)
        ivRotate = dialog.findViewById(R.id.iv_rotate_icon)

        // The double button shows the rewarded ad first; its listener calls claimDouble once the
        // reward is granted.
        llBtnDouble.setOnClickListener {
            disableButtons()
            claimCallback()
        }
        // The ad result button shows the interstitial; its listener claims the task once it is over.
        llBtnAdResult.setOnClickListener {
            disableButtons()
            doubleCallback()
        }

        // Rules are scanned in list order and the first range match wins. This lookup is keyed on
        // rewardPoints and decides whether the ad/luck layout is used. The next lookup is keyed on
        // coinBalance and supplies the crit odds and the zone range.
        val activeRule = RewardRuleManager.rules.toList().firstOrNull { 
            TaskManager.totalEarned.get() in it.minPoints..it.maxPoints
        }
        // A missing rule, or a rule with isAd unset, sends the dialog to the plain layout in the
        // else branch.
        if (activeRule?.isAd == true) {
            luckLevel = LuckStore.getLuckValue(activity)
            val matchRule = RewardRuleManager.rules.toList().firstOrNull { 
                TaskManager.coinBalance.get() in it.minPoints..it.maxPoints
            }
            // Falls back to a 0.2 chance when no rule matches coinBalance.
            val critProbability = matchRule?.rateValue?.toFloat() ?: 0.2f
            // The rule's daily limit minus the crits already used today, never below 0. Example:
            // limit 3 with 1 used leaves 2, and with 5 used leaves 0. No matching rule, or a limit
            // of 0, gives 0, which rules out a crit.
            val maxCrits = if (matchRule != null && matchRule.rateNumber > 0) {
                val critPref2 = activity.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE)
                val todayDate2 = LuckStore.getTodayDate()
                val critUsedToday = if (critPref2.getString("luck_reset_date", "") == todayDate2) critPref2.getInt("crit_used", 0) else 0
                (matchRule.rateNumber - critUsedToday).coerceAtLeast(0)
            } else 0

            bearBullZone = if (matchRule != null) {
                // The upper bound of nextInt is exclusive, so the +1 makes rewardMax reachable.
                // rewardMax must not be less than rewardMin, or nextInt throws.
                Random.nextInt(matchRule.rewardMin, matchRule.rewardMax + 1)
            } else 0

            // Passes when point is at least 1.5 times the zone. Example: with a zone of 50, point
            // 75 passes (150 >= 150) and point 74 fails (148 < 150). A point of 0 or less never
            // passes.
            val bullThreshold = point > 0 && point * 2 >= bearBullZone * 3
            val critRand = Random.nextFloat()
            // All four conditions must hold: some luck left, crits left today, the threshold met,
            // and the random roll under the probability.
            isCrit = luckLevel > 0 && maxCrits > 0 && bullThreshold && critRand < critProbability
            LogManager.d("CoinRewardDialogV2", "crit check: luck=$luckLevel remainingCrits=$maxCrits adValueCondition=$bullThreshold critRand=${"%.3f".format(critRand)} critProbability=${"%.3f".format(critProbability)} → isCrit=$isCrit")

            if (isCrit) {
                // In a crit, the claim button pays the zone amount while the double button pays
                // twice the original point. Example: point 90 and zone 50 claim 50 or double to
                // 180.
                doubleReward = point * 2
                baseReward = bearBullZone
                multiplier = if (bearBullZone > 0) maxOf(2, doubleReward / bearBullZone) else 2
                val floored = if (bearBullZone > 0) {
                    Math.floor(doubleReward.toDouble() / bearBullZone * 10.0) / 10.0
                } else 2.0
                multiplierText = if (floored % 1.0 == 0.0) {
                    floored.toInt().toString()
                } else {
                    String.format("%.1f", floored)
                }
                // Overwrites the earlier point text with the zone amount.
                dialog.findViewById<TextView>(R.id.tv_coin_count_dialog).text = "$bearBullZone"
                if (!ConfigManager.isAuditVersion) {
                    dialog.findViewById<TextView>(R.id.tv_price).text = "≈ ₹${NumberFormatter.formatAmount(bearBullZone)}"
                }
            }

            // ── Find all views ──
            val vDialogBg = dialog.findViewById<View>(R.id.v_dialog_bg)
            val tvDialogTitle = dialog.findViewById<TextView>(R.id.tv_dialog_title)
            val tvMultiplierBadge = dialog.findViewById<TextView>(R.id.tv_multiplier_badge)
            val tvDoubleCoinCount = dialog.findViewById<TextView>(R.id.tv_double_coin_count)
            val tvDoublePrice = dialog.findViewById<TextView>(R.id.tv_double_price)
            val llLuckyMeter = dialog.findViewById<LinearLayout>(R.id.ll_lucky_meter)
            val vLuckFill = dialog.findViewById<View>(R.id.v_luck_fill)
            val tvLuckValue = dialog.findViewById<TextView>(R.id.tv_luck_value)
            val tvLuckLabel = dialog.findViewById<TextView>(R.id.tv_luck_label)
            val tvLuckHint = dialog.findViewById<TextView>(R.id.tv_luck_hint)
            val tvLuckReset = dialog.findViewById<TextView>(R.id.tv_luck_reset)
            val tvDebugAdValue = dialog.findViewById<TextView>(R.id.tv_debug_ad_value)

            // ── Double button ──
            // VIP users see their fixed reward; others see the multiplied reward.
            val effectiveMult = if (isCrit) multiplier else 2
            // Example without VIP or a crit: point 40 shows 80 with an "x2" badge.
            val amountToDisplay = if (vipCoins > 0) vipCoins else if (isCrit) doubleReward else baseReward * effectiveMult
            // The VIP badge floors the ratio to one decimal. Example: 250 / 100 shows "x2.5", and
            // 200 / 100 shows "x2".
            val multiplierDisplay = if (vipCoins > 0 && point > 0) {
                val vMult = Math.floor(vipCoins.toDouble() / point * 10.0) / 10.0
                "x" + (if (vMult % 1.0 == 0.0) vMult.toInt().toString() else String.format("%.1f", vMult))
            } else if (isCrit) "x$multiplierText" else "x$effectiveMult"

            tvDoubleCoinCount.text = "$amountToDisplay"
            if (ConfigManager.isAuditVersion) {
                tvDoublePrice.visibility = View.GONE
            } else {
                tvDoublePrice.visibility = View.VISIBLE
                tvDoublePrice.text = "≈ ₹${NumberFormatter.formatAmount(amountToDisplay)}"
            }
            tvMultiplierBadge.text = multiplierDisplay

            // ── Dialog styling by luck level ──
            when {
                // Crit is checked first, so a crit with luck left gets the crit title. Both crit
                // and lucky use the rounded crit background.
                isCrit -> {
                    tvDialogTitle.text = activity.getString(R.string.coin_reward_v2_title_crit)
                    applyRoundedBackground(R.drawable.bg_coin_dialog_crit, vDialogBg)
                }
                luckLevel > 0 -> {
                    tvDialogTitle.text = activity.getString(R.string.coin_reward_v2_title_lucky)
                    applyRoundedBackground(R.drawable.bg_coin_dialog_crit, vDialogBg)
                }
                else -> {
                    tvDialogTitle.text = activity.getString(R.string.coin_reward_v2_title_normal)
                    vDialogBg.setBackgroundResource(R.drawable.shape_dialog_bg_dark_r16)
                    // Clipping is turned off, so a rounded outline left by applyRoundedBackground
                    // on this view no longer clips it.
                    vDialogBg.clipToOutline = false
                }
            }

            tvDialogTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // Posted so that the title's height is measured. The title then starts one height
            // lower and transparent, and slides to y 0 over 200ms.
            tvDialogTitle.post {
                tvDialogTitle.alpha = 0f
                tvDialogTitle.y = tvDialogTitle.height.toFloat()
                tvDialogTitle.animate()
                    .alpha(1f)
                    .y(0f)
                    .setDuration(200)
                    .start()
            }

            llLuckyMeter.visibility = View.VISIBLE
            // Defaults to 50. The fill width is luck divided by max, so 20/50 fills 40% of the
            // meter.
            val maxLuck = activity.getSharedPreferences("luck_prefs", Context.MODE_PRIVATE)
                .getInt("luck_max", 50)
            tvLuckValue.text = "$luckLevel/$maxLuck"
            val fillParams =
                vLuckFill.layoutParams as ConstraintLayout.LayoutParams
            fillParams.matchConstraintPercentWidth = luckLevel.toFloat() / maxLuck
            vLuckFill.layoutParams = fillParams
            if (luckLevel > 0) {
                tvLuckLabel.visibility = View.VISIBLE
                // Bands: 35 and above is high, 15 to 34 is medium, and 1 to 14 is low.
                val scoreText = when {
                    luckLevel >= 35 -> activity.getString(R.string.coin_reward_v2_luck_high)
                    luckLevel >= 15 -> activity.getString(R.string.coin_reward_v2_luck_medium)
                    else -> activity.getString(R.string.coin_reward_v2_luck_low)
                }
                tvLuckHint.text = activity.getString(
                    R.string.coin_reward_v2_hint_next_hit,
                    scoreText
                )
                tvLuckReset.visibility = View.GONE
            } else {
                tvLuckLabel.visibility = View.GONE
                tvLuckHint.text = activity.getString(R.string.coin_reward_v2_hint_depleted)
                // Next luck reset is the coming midnight, shown in the user's local time
                val resetCalendar = Calendar.getInstance(LuckStore.phoenixZone)
                resetCalendar.add(Calendar.DAY_OF_YEAR, 1)
                resetCalendar.set(Calendar.HOUR_OF_DAY, 0)
                resetCalendar.set(Calendar.MINUTE, 0)
                resetCalendar.set(Calendar.SECOND, 0)
                resetCalendar.set(Calendar.MILLISECOND, 0)
                val localCalendar = Calendar.getInstance(
                    if (activity.packageName == "com.dalvetix.carbon.tracker.reward") TimeZone.getTimeZone("Asia/Kolkata")
                    else TimeZone.getDefault()
                )
                localCalendar.timeInMillis = resetCalendar.timeInMillis
                var resetHour = localCalendar.get(Calendar.HOUR_OF_DAY)
                val resetMinute = localCalendar.get(Calendar.MINUTE)
                // Converts to 12-hour time: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1
                // PM. Minutes are zero-padded, so 13:05 shows "1:05 PM".
                val amPm = if (resetHour >= 12) "PM" else "AM"
                if (resetHour == 0) {
                    resetHour = 12
                } else if (resetHour > 12) {
                    resetHour -= 12
                }
                tvLuckReset.text = activity.getString(
                    R.string.coin_reward_v2_luck_reset,
                    "$resetHour:${resetMinute.toString().padStart(2, '0')} $amPm"
                )
                tvLuckReset.visibility = View.VISIBLE
            }

            // ── Claim button ──
            val isVip = BillingManager.isSubscribed()
            LogManager.d("CoinRewardDialogV2", "VIP_REWARD_DEBUG: isVip=$isVip point=$point _regularReward=$bearBullZone")

            // VIP users can always claim. Other users can claim only once dialogState has left
            // LOADING, whether the ad loaded, failed or timed out.
            llBtnClaim.setOnClickListener {
                if (isVip) {
                    startCoinFlow(ClaimSource.CLAIM_CLICK, claimCallback)
                } else if (dialogState != 0) {
                    startCoinFlow(ClaimSource.CLAIM_CLICK, claimCallback)
                }
            }

            // Reveal the multiplier badge, delayed when animations are enabled
            if (!AnimationManager.isEnabled()) {
                tvMultiplierBadge.visibility = View.VISIBLE
            } else {
                handler.postDelayed({
                    tvMultiplierBadge.visibility = View.VISIBLE
                }, 1000L)
            }

            llBtnDouble.visibility = View.VISIBLE
            // The position and rotation are reset before the first cycle, so the bounce starts
            // from rest.
            if (isCrit) {
                if (AnimationManager.isEnabled()) {
                    bounceAnimator?.cancel()
                    llBtnDouble.translationY = 0f
                    llBtnDouble.rotation = 0f
                    animateBounce(llBtnDouble)
                }
            }

            // ── Ad preloading ──
            if (isVip) {
                // VIP: skip ads entirely
                llBtnAdLoading.visibility = View.GONE
                llBtnAdResult.visibility = View.GONE
                llBtnClaim.visibility = View.VISIBLE
                ivClaim.visibility = View.GONE
            } else {
                // Interstitial (ad result) — show "Ad Results" button as soon as ad is loaded
                if (AdManager.isInterstitialAdAvailable()) {
                    showAdResultButton()
                } else {
                    // Shows the spinner and starts the interstitial load. The 5-second timeout
                    // posted after it is cleared by either callback, or else it fires
                    // onAdResultTimeout.
                    dialogState = 0
                    llBtnClaim.visibility = View.GONE
                    llBtnAdResult.visibility = View.GONE
                    llBtnAdLoading.visibility = View.VISIBLE
                    startRotateAnimation()
                    com.android.ad.AdManager.loadInterstitialAd(activity, callback = interstitialCallback)
                    handler.postDelayed(adTimeoutRunnable, 5_000L)
                }
            }

            // Rewarded ad — load in background, track silently
            if (AdManager.isRewardAdAvailable()) {
                rewardAdState = 1
            } else {
                AdManager.loadRewardedAd(activity, callback = rewardCallback)
            }

        } else {
            llBtnDouble.visibility = View.GONE
            llBtnAdLoading.visibility = View.GONE
            llBtnAdResult.visibility = View.GONE
            llBtnClaim.visibility = View.VISIBLE
            ivClaim.visibility = View.GONE
            llBtnClaim.setOnClickListener {
                startCoinFlow(ClaimSource.CLAIM_CLICK, claimCallback)
            }
            val density = activity.resources.displayMetrics.density
            val llDialogContent = dialog.findViewById<ConstraintLayout>(R.id.ll_dialog_content)
            val padH = (12 * density).toInt()
            val padTop = (24 * density).toInt()
            val padBottom = (32 * density).toInt()
            llDialogContent.setPadding(padH, padTop, padH, padBottom)
        }

        // Scales in the dialog content using the dialog_scale_in animation.
        dialog.window?.let { window ->
            val anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_scale_in)
            val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            contentView.startAnimation(anim)
        }

        val llBtnOfficial = dialog.findViewById<LinearLayout>(R.id.ll_btn_official)
        val llBtnShare = dialog.findViewById<LinearLayout>(R.id.ll_btn_share)
        if(hideShareButtons) {
            llBtnOfficial.visibility = View.GONE
            llBtnShare.visibility = View.GONE

        }else{
            // Each button gets a RewardClickListener bound to this dialog, with its own code.
            llBtnOfficial.setOnClickListener(RewardClickListener(this, 3))
            llBtnShare.setOnClickListener(RewardClickListener(this, 4))
        }
        dialog.show()

        // Tint the double button with the theme's primary color
        llBtnDouble.background?.let { bg ->
            bg.setTintList(ColorStateList.valueOf(ThemeManager.colors.primary))
        }

        dialog.findViewById<TextView>(R.id.tv_low_reward_hint)?.apply {
            setTextColor(ThemeManager.colors.primary)
        }

        if (AnimationManager.isEnabled()) {
            lavCoinAnimation.visibility = View.VISIBLE
            lavCoinAnimation.setAnimation(R.raw.coin_reward_effect)
            lavCoinAnimation.playAnimation()
        }

        // Prepared in advance for the first startCoinFlow, which takes it and adds it to the
        // window.
        val placeholder = LottieAnimationView(activity).apply {
            setAnimation(R.raw.coin_flow)
            repeatCount = 0
            progress = 0f
            speed = 1f
        }
        coinFlowAnimation = placeholder

        if(!hideShareButtons) {
            // The skip hint appears only for a non-crit reward of at most 30 points, so 30 shows
            // it and 31 does not. Tapping it releases the dialog before calling skipCallback.
            if(!isCrit && point <= 30){
                dialog.findViewById<TextView>(R.id.tv_low_reward_hint).apply {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    visibility = View.VISIBLE
                    setOnClickListener {
                        release()
                        skipCallback()
                    }
                }
            }
        }


    }

    /**
     * Plays two small wiggles over 2.4 seconds, moving up to 4px and tilting up to 3 degrees. It
     * then waits 1 second and starts again, as long as the double button is visible and the dialog
     * is showing. Each cycle builds a new set and stores it in bounceAnimator.
     */
    private fun animateBounce(target: View) {
        val animatorSet = AnimatorSet()
        val translateAnimator = ObjectAnimator.ofFloat(
            target,
            "translationY",
            0f,
            4f,
            0f,
            -4f,
            0f,
            0f,
            4f,
            0f,
            -4f,
            0f
        )
        val rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", 0f, -3f, 0f, 3f, 0f, 0f, -3f, 0f, 3f, 0f)
        
        animatorSet.playTogether(
            translateAnimator,
            rotateAnimator
        )
        animatorSet.duration = 2400L
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                handler.postDelayed({
                    if (llBtnDouble.visibility == View.VISIBLE && isDialogShowing()) {
                        animateBounce(target)
                    }
                }, 1000L)
            }
        })
        
        bounceAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * Lifts the icon 6dp over 600ms and lowers it over 600ms, repeating while the icon stays
     * visible. At density 3 the lift is 18px.
     */
    private fun bounceIcon(icon: ImageView) {
        val density = activity.resources.displayMetrics.density
        icon.animate()
            .translationY(-6 * density)
            .setDuration(600)
            .withEndAction {
                icon.animate()
                    .translationY(0f)
                    .setDuration(600)
                    .withEndAction {
                        if (icon.visibility == View.VISIBLE) {
                            bounceIcon(icon)
                        }
                    }
                    .start()
            }
            .start()
    }

    /**
     * One full turn per second at a constant speed, repeating forever. The reference is kept so
     * that release can cancel it.
     */
    private fun startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(ivRotate, "rotation", 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = android.view.animation.LinearInterpolator()
            start()
        }
    }
}
