/*
 * Drives the step-tracking home screen. onCreateView builds a FragmentStepsBinding by looking up
 * every required child view by id, and it throws at once if one is absent. onViewCreated then
 * applies the theme, wires click listeners and LiveData observers, and registers a config
 * listener. onResume refreshes the state-dependent parts: the falling background, the coin
 * bubbles, the water Lottie, the redeem button or progress bar, rewards and family avatars.
 * onPause and onDestroyView stop the scrolling background; onDestroyView also unregisters the
 * listener, cancels the hint animator and clears the binding, so view work must wait for
 * onCreateView and stop at onDestroyView.
 */
package app.steps

import app.analytics.EventTracker
import app.steps.ui.AnimatorUpdateHandler
import app.beneficiary.BeneficiaryStorage
import app.config.ConfigManager
import app.steps.ui.EcoCardBinding
import app.steps.ui.FragmentStepsBinding
import app.steps.ui.FunctionObserver
import app.steps.ui.ClickDispatcher
import app.steps2.StepUtils
import app.steps.StepsClickHandler
import app.guide.StepsPermissionChecker
import app.steps.ui.StepsUiUpdater
import app.tasks3.TaskManager
import app.work.ViewFinder
import app.water.WaterManager

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.android.core.animation.AnimationManager
import com.android.core.family.FamilySupport
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeCard
import com.android.core.theme.applyThemeEcoCard
import com.android.core.theme.applyThemePage
import com.android.core.theme.applyThemeScreenTitleBar
import com.android.core.theme.applyThemeTitleBar
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.MyApplication
import com.hs.steps.viewmodel.PedometerViewModel
import com.hs.steps.widget.CoinBubbleView
import com.dallavik.ui.widget.InfiniteScrollBackground
import com.dallavik.ui.widget.StepRingProgressView
import com.dallavik.ui.widget.WeekStepProgressView

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.launch

/**
 * onApplyTheme is the ThemeAwareFragment hook and is also called directly from onViewCreated, so
 * it has to cope with fields that later steps of onViewCreated assign.
 */
@Suppress("unused", "DEPRECATION")
class StepsFragment : Fragment(), ThemeAwareFragment {

    /**
     * Set in onCreateView and set back to null at the end of onDestroyView. updateButtonState and
     * updateDrinkWaterLottieState dereference it with !!, so they may only run while the view
     * exists; the other methods return early when it is null.
     */
    var binding: FragmentStepsBinding? = null
    /**
     * Obtained from the activity's ViewModelProvider, so the same instance is shared by every
     * fragment of that activity and outlives this fragment's view. Because the delegate is lazy,
     * the first access must happen while the fragment is attached, or requireActivity throws.
     */
    val viewModel: PedometerViewModel by lazy { ViewModelProvider(requireActivity())[PedometerViewModel::class.java] }

    /**
     * Assigned in onViewCreated with bubbles 1 to 4 in that order; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coinBubbles: Array<CoinBubbleView>

    val animators = arrayOfNulls<ValueAnimator>(4)

    val lastWater = AtomicInteger(-1)
    val lastGoal = AtomicLong(-1L)


    /**
     * The same instance is added to ConfigManager.listeners in onViewCreated and removed in
     * onDestroyView. Both steps hold a lock on that list, and the removal only finds the listener
     * because the object is identical.
     */
    private val listener: StepsThemeListener = RemoteConfigApplier(this, 0)
    /**
     * Holds the infinite sensor-hint animator from startHintAnimation; onDestroyView cancels it,
     * because an INFINITE repeat count never ends by itself.
     */
    var animator: ValueAnimator? = null
    /**
     * Seven progress-view and label pairs, Monday to Sunday, built in onViewCreated. onApplyTheme
     * checks isInitialized before using it, because on first creation it runs before this is
     * assigned.
     */
    lateinit var weekViews: List<Pair<WeekStepProgressView, TextView>>

    /**
     * Shows the sensor hint once the permission check has finished and,
     * while animations are enabled, lets it bounce.
     */
    fun startHintAnimation() {
        // Returns without showing anything in four cases: the fragment is detached, the permission
        // check has not finished, the view is gone, or the hint is already visible. The last check
        // keeps repeated calls from onResume from stacking extra infinite animators.
        val ctx = context ?: return
        if (!StepsPermissionChecker.isFinished(ctx)) return
        val sensorHint = binding?.llSensorHint ?: return
        if (sensorHint.visibility == View.VISIBLE) return

        sensorHint.visibility = View.VISIBLE

        val density = resources.displayMetrics.density
        // Six dp in pixels; at density 3.0 the hint moves 18 px.
        val margin = 6f * density

        if (AnimationManager.isEnabled()) {
            // The three values are evenly spaced keyframes, so each 1200 ms cycle rises for 600 ms
            // and falls for 600 ms. Because the cycle starts and ends at 0, RESTART loops without
            // a jump.
            val anim = ValueAnimator.ofFloat(0f, margin, 0f).apply {
                duration = 1200L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }
            anim.addUpdateListener(AnimatorUpdateHandler(sensorHint, 3))
            anim.start()
            // Kept only when animations are enabled; otherwise the hint stays visible but still.
            animator = anim
        }
    }

    /**
     * Updates UI elements based on current progress
     */
    fun updateButtonState() {
        val app = MyApplication.instance
        val stepUtils = StepUtils.getInstance()
        // The same currentDate is passed to every BeneficiaryStorage query below, so redeemability
        // and transfer history are judged against one date value.
        val currentDate = stepUtils.getCurrentDate()

        // Get current points
        val currentPoints = TaskManager.coinBalance.get()
        Log.i("StepsFragment", "updateButtonState point:$currentPoints")

        // Whether the current points can be redeemed right now
        val canRedeemCurrent = try { BeneficiaryStorage.selectRedeemOption(currentPoints, currentDate) != null } catch (e: Throwable) { false }

        // Find next available redemption option
        val refresh = BeneficiaryStorage.isCardIdRefreshOn()

        // Options are tried cheapest first, and the first one that is not completed, has no
        // transfer id on record and has no failed transfer wins. While card-id refresh is on,
        // options of amount 30 or more use the per-period completion check and smaller ones use
        // the plain check. For example, with options 10, 30 and 100, where 10 is completed and 30
        // has a transfer id, nextOption is 100.
        val nextOption = BeneficiaryStorage.redeemOptions
            .sortedBy { it.amount }
            .firstOrNull { option ->
                val isCompleted =
                    if (refresh && option.amount >= 30) BeneficiaryStorage.hasCompletedTransferInPeriod(option.id, currentDate)
                    else BeneficiaryStorage.hasCompletedTransfer(option.id, currentDate)
                !isCompleted &&
                        BeneficiaryStorage.findTransferId(option.id, currentDate) == null &&
                        !BeneficiaryStorage.hasFailedTransfer(option.id, currentDate)
            }

        Log.i("StepsFragment", "updateButtonState canRedeem:$canRedeemCurrent nextOption:$nextOption")

        // With no eligible option left, both the button and the progress area are hidden. The
        // overlay Lottie is also cancelled, so it stops animating while out of sight.
        if(nextOption==null){
            with(binding!!) {
                flRedeemProgress.visibility = View.GONE
                llRedeemBtn.visibility = View.GONE
                lottieButtonOverlay.cancelAnimation()
                lottieButtonOverlay.visibility = View.GONE
            }
            return
        }

        // Uses the default locale's grouping separator; amount 1000 becomes ₹1,000 in an English
        // locale.
        val amountText = "₹" + String.format("%,d", nextOption.amount)
        // The mode depends only on canRedeemCurrent; nextOption just supplies the amount text in
        // both modes.
        if (canRedeemCurrent) {
            // --- Redeem Mode: show target amount + guide ---
            with(binding!!) {
                flRedeemProgress.visibility = View.GONE

                // Three-way choice for the button look: the theme's own Lottie JSON, the bundled
                // button_animation.json for default or VIP gold themes, or a static gradient. Each
                // branch sets both the container background and the overlay's visibility and
                // playback, so a theme switch leaves none of the previous look behind.
                val theme = ThemeManager
                val redeemButtonLottie = theme.components.redeemButtonLottie
                if (redeemButtonLottie != null) {
                    // 主题自带 Lottie 按钮：动画为按钮本体，不画按钮背景
                    flRedeemContainer.background = null
                    // Lottie uses this as the cache key for the JSON, and including the theme id
                    // keeps one theme's animation from being served for another.
                    val lottiePrefix = "theme_redeem_" + theme.currentThemeId
                    lottieButtonOverlay.setAnimationFromJson(redeemButtonLottie, lottiePrefix)
                    lottieButtonOverlay.visibility = View.VISIBLE
                    lottieButtonOverlay.playAnimation()
                } else if (theme.isDefaultTheme || theme.isVipGoldTheme()) {
                    // 默认主题或 VIP 金色主题：清除背景并播放 button_animation.json
                    flRedeemContainer.background = null
                    lottieButtonOverlay.setAnimation("button_animation.json")
                    lottieButtonOverlay.visibility = View.VISIBLE
                    lottieButtonOverlay.playAnimation()
                } else {
                    // Other themes: static theme-gradient background
                    lottieButtonOverlay.cancelAnimation()
                    lottieButtonOverlay.visibility = View.GONE
                    val density = resources.displayMetrics.density
                    val cornerR = 25f * density
                    // The colours are given end first with TOP_BOTTOM, so gradientEnd is at the
                    // top; the corners are 25 dp.
                    flRedeemContainer.background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(theme.colors.gradientEnd, theme.colors.gradientStart)
                    ).apply { cornerRadius = cornerR }
                }

                // A transparent colour, no state-list animator and zero elevation stop the button
                // from drawing its own shape or shadow over the container background or Lottie
                // beneath it.
                llRedeemBtn.setBackgroundColor(Color.TRANSPARENT)
                llRedeemBtn.visibility = View.VISIBLE

                val textColor = theme.colors.textOnPrimary
                tvRedeemLabel.setTextColor(textColor)
                tvRedeemAmountBtn.setTextColor(textColor)
                tvRedeemAmountBtn.text = amountText
                llRedeemBtn.stateListAnimator = null
                llRedeemBtn.elevation = 0f

                val context = context
                if (context != null) {
                    // This method reads redeem_ready_guide_shown but never sets it. So each call
                    // while it is false tracks redeem_ready_guide again and starts the bounce
                    // again.
                    val prefs = context.getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)
                    if (!prefs.getBoolean("redeem_ready_guide_shown", false)) {
                        EventTracker.trackCustomEvent("redeem_ready_guide", emptyMap())
                        llRedeemGuide.visibility = View.VISIBLE
                        // The offset is -16 raw pixels upward, not dp; it reverses every 500 ms
                        // and repeats without end.
                        val animate = TranslateAnimation(0f, 0f, 0f, -16f).apply {
                            duration = 500
                            repeatCount = Animation.INFINITE
                            repeatMode = Animation.REVERSE
                        }
                        llRedeemGuide.startAnimation(animate)
                    }
                }
            }
        } else {
            // --- Progress Mode: show progress bar + exchange amount ---
            with(binding!!) {
                // Progress mode clears everything that redeem mode may have turned on: the
                // container background, the button and the overlay Lottie.
                flRedeemContainer.background = null
                llRedeemBtn.visibility = View.GONE
                lottieButtonOverlay.cancelAnimation()
                lottieButtonOverlay.visibility = View.GONE
                flRedeemProgress.visibility = View.VISIBLE

                // Multiplies by 100 before dividing, in Long arithmetic, to keep integer
                // precision: 450 points against a coinCost of 1000 gives 45. A balance above
                // coinCost gives more than 100, which coerceIn clamps, and a negative balance is
                // clamped to 0.
                val percentage = ((currentPoints * 100L) / nextOption.coinCost).toInt()
                val progress = percentage.coerceIn(0, 100)

                val theme = ThemeManager
                val textColor = theme.colors.textOnPrimary
                tvProgressRedeemLabel.setTextColor(textColor)
                tvProgressAmount.setTextColor(textColor)
                tvProgressPercent.setTextColor(textColor)

                // At 50% or more, the bar, amount and percent are shown. Below 50%, the bar,
                // amount and percent are hidden, and only a gradient pill behind the label
                // remains.
                if (progress >= 50) {
                    pbRedeem.visibility = View.VISIBLE

                    // Grey track + theme gradient fill clipped to the progress
                    val density = resources.displayMetrics.density
                    val cornerR = 25f * density

                    val trackDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = cornerR
                        setColor(0xFF505153.toInt())
                    }
                    val progressDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(theme.colors.gradientEnd, theme.colors.gradientStart)
                    ).apply { cornerRadius = cornerR }

                    // The background and progress layer ids are how ProgressBar finds the track
                    // and the part it clips. The ClipDrawable reveals the gradient from the start
                    // edge in proportion to progress over the bar's max; with a max of 100, a
                    // progress of 60 fills 60% of the width.
                    val layerDrawable = LayerDrawable(
                        arrayOf<Drawable>(
                            trackDrawable,
                            ClipDrawable(
                                progressDrawable,
                                Gravity.START,
                                ClipDrawable.HORIZONTAL
                            )
                        )
                    ).apply {
                        setId(0, android.R.id.background)
                        setId(1, android.R.id.progress)
                    }
                    // A fresh drawable is built on every call, so new theme colours reach the bar
                    // whenever this method runs again, as it does from onApplyTheme.
                    pbRedeem.progressDrawable = layerDrawable
                    pbRedeem.progress = progress
                    // The frame background is cleared here because the below-50 branch may have
                    // set a gradient on it earlier.
                    flRedeemProgress.background = null

                    tvProgressAmount.text = amountText
                    tvProgressAmount.visibility = View.VISIBLE
                    tvProgressPercent.text = "$progress%"
                    tvProgressPercent.visibility = View.VISIBLE
                } else {
                    pbRedeem.visibility = View.GONE
                    flRedeemProgress.background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(theme.colors.gradientEnd, theme.colors.gradientStart)
                    ).apply { cornerRadius = 25 * resources.displayMetrics.density }

                    tvProgressAmount.visibility = View.GONE
                    tvProgressPercent.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Plays the water Lottie only while the value from WaterManager.getTodaySteps is below the
     * daily goal and animations are enabled; for example, 1500 against a goal of 2000 plays it.
     * Otherwise the animation is frozen on a fixed frame. It uses binding!!, so the view must
     * exist.
     */
    fun updateDrinkWaterLottieState() {
        // Get current data
        val currentWater = WaterManager.getTodaySteps()
        val dailyGoal = WaterManager.getDailyWaterGoal()

        Log.i("StepsFragment", "updateDrinkWaterLottieState currentWater:${currentWater} dailyGoal:${dailyGoal} ")
        if (currentWater < dailyGoal && AnimationManager.isEnabled()) {
            // 未达标：播放动画
            binding!!.lottieDrinkWater.playAnimation()
            return
        }
        // 已达标或动画关闭：停止动画，并停在进度 0.099 处
        binding!!.lottieDrinkWater.cancelAnimation()
        // cancelAnimation runs first so that playback cannot overwrite the assigned progress.
        binding!!.lottieDrinkWater.progress = 0.099f
    }

    /** 显示顶部通知栏，有文案则显示，无文案则隐藏 */
    fun showNotice(text: String?) {
        val b = binding ?: return
        val bar = b.llNoticeBar
        // isNullOrBlank treats whitespace-only text as empty too, so such a notice hides the bar.
        if (text.isNullOrBlank()) {
            bar.visibility = View.GONE
            return
        }
        b.tvNotice.apply {
            this.text = text
            // Marquee scrolling in a TextView only runs while the view is selected, so a long
            // notice would stay still without this when the layout uses marquee.
            isSelected = true
        }
        bar.visibility = View.VISIBLE
        // The listener is replaced on every call, so a click always carries the text most recently
        // shown.
        bar.setOnClickListener(ClickDispatcher(15, this, text))
    }

    /** Start or stop fall animation based on theme wallpaper. Themes with a drawable wallpaper
     * stop the fall; other themes start it. */
    fun updateWallpaperScroll() {
        val b = binding ?: return
        // With animations off, it returns before touching scrollBg, so the layer keeps whatever
        // visibility and scroll state it had; onPause may have stopped it.
        if (!AnimationManager.isEnabled()) return

        val hasWallpaper = ThemeManager.wallpaperDrawable != null
        if (hasWallpaper) {
            b.scrollBg.visibility = View.GONE
            b.scrollBg.stopScroll()
        } else {
            b.scrollBg.visibility = View.VISIBLE
            b.scrollBg.startScroll()
        }
    }

    /**
     * 切换主题时应用配色到页面视图；显式颜色在此设置。
     * Skips when the binding or the fragment view is gone.
     */
    override fun onApplyTheme() {
        val b = binding ?: return
        val root = view ?: return

        val colors = ThemeManager.colors
        val themeId = ThemeManager.currentThemeId
        // The hex string is built only for the log line below.
        val surface = Integer.toHexString(colors.surface)
        val page = ThemeManager.components.page
        val hasPage = page != null
        LogManager.d("StepsFragment", "onApplyTheme: themeId=$themeId, surface=0x$surface, page=$hasPage")

        // True when the theme has a wallpaper. It decides three things below: a transparent page
        // with the plain title bar, or page_bg with the screen title bar; and whether the falling
        // layer is hidden or shown.
        val hasFallBg = ThemeManager.wallpaperDrawable != null

        // Apply the theme to the whole page
        root.applyThemePage()

        // 有壁纸时页面背景透明，否则使用 page_bg
        val container = b.toolbarContainer
        val pageBg = b.viewPageBg
        if (hasFallBg) {
            pageBg.setBackgroundColor(Color.TRANSPARENT)
            container.applyThemeTitleBar()
        } else {
            pageBg.setBackgroundResource(R.color.page_bg)
            container.applyThemeScreenTitleBar()
        }

        // Falling background only when there is no wallpaper
        val rain = b.scrollBg
        // Unlike updateWallpaperScroll, this branch shows and resumes the falling layer without
        // checking AnimationManager.isEnabled().
        if (hasFallBg) {
            rain.visibility = View.GONE
            rain.stopScroll()
        } else {
            // The VIP gold theme has its own falling image; onViewCreated chooses between the same
            // two resources.
            val bgRes = if (ThemeManager.isVipGoldTheme()) R.drawable.fall_main_bg_vip else R.drawable.fall_main_bg
            rain.setBackgroundResource(bgRes, 360f, 460f)
            rain.visibility = View.VISIBLE
            rain.resumeScroll()
        }

        // TitleBar icons — apply theme icon only when the theme defines it
        ThemeManager.getIcon("theme_ic_menu")?.let { b.ivMenu.setImageDrawable(it) }
        ThemeManager.getIcon("theme_ic_language")?.let { b.ivLanguage.setImageDrawable(it) }
        ThemeManager.getIcon("theme_ic_invite")?.let { b.ivInvite.setImageDrawable(it) }
        ThemeManager.getIcon("theme_ic_share")?.let { b.ivShare.setImageDrawable(it) }

        // Coin pill: rounded background in the theme's coin pill color
        val coinBg = GradientDrawable().apply {
            setColor(colors.surfaceCoinPill)
            cornerRadius = 50f * resources.displayMetrics.density
        }
        b.flCoinPill.background = coinBg

        // Coin count text colors
        b.tvCoinCount.setTextColor(colors.textPrimary)
        b.tvCoinCountRupee.setTextColor(colors.primary)

        // Apply VIP background image for gold theme on the ring area
        if (ThemeManager.isVipGoldTheme()) {
            // Only the VIP gold theme gets an image behind the ring area; every other theme clears
            // it to null, so it is not carried over.
            b.clRingArea.setBackgroundResource(R.drawable.ic_vip_first_bg)
        } else {
            b.clRingArea.background = null
        }
        // Text colors for the step stats
        b.tvTodayStepsLabel.setTextColor(colors.textSecondary)
        b.tvCurrentSteps.setTextColor(colors.textStepCount)
        b.tvStepGoal.setTextColor(colors.textSecondary)
        b.tvDistance.setTextColor(colors.textStepCount)
        b.tvDistanceLabel.setTextColor(colors.textSecondary)
        b.tvCalorie.setTextColor(colors.textStepCount)
        b.tvCalorieLabel.setTextColor(colors.textSecondary)
        b.tvTime.setTextColor(colors.textStepCount)
        b.tvTimeLabel.setTextColor(colors.textSecondary)

        // Weekly card
        b.cardWeekly.applyThemeCard()

        b.tvDailyAverage.setTextColor(colors.primary)

        // On the first call from onViewCreated, weekViews is not yet set, so weekly stats are
        // rebound only on later theme changes. They use the last commandResultLive value and are
        // skipped while none has arrived.
        if (::weekViews.isInitialized) {
            val weeklyStats = viewModel.commandResultLive.value
            if (weeklyStats != null) {
                StepsUiUpdater.bindWeeklyStats(this, weeklyStats)
            }
        }

        // Family card theme colors
        val familyRoot = b.root
        // The family views are not fields of the binding, so they are looked up by id each time.
        // The safe calls just skip any view the lookup does not return.
        val familyCard = familyRoot.findViewById<android.view.View>(R.id.family_card)
        familyCard?.applyThemeCard()
        familyRoot.findViewById<android.widget.ImageView>(R.id.iv_family_icon)
            ?.setColorFilter(colors.primary)
        familyRoot.findViewById<android.widget.TextView>(R.id.tv_family_title)
            ?.setTextColor(colors.textPrimary)
        familyRoot.findViewById<android.widget.TextView>(R.id.tv_family_count)
            ?.setTextColor(colors.textSecondary)
        familyRoot.findViewById<android.widget.ImageView>(R.id.iv_family_arrow)
            ?.setColorFilter(colors.textDisabled)
        familyRoot.findViewById<android.widget.TextView>(R.id.tv_family_join_hint)
            ?.setTextColor(colors.textSecondary)

        // Re-apply button state so its colors follow the theme
        updateButtonState()

        // Eco card
        b.ecoImpactCard.root.applyThemeEcoCard()

        // Notify all draw-only views to reload their theme colors from ThemeManager
        b.ringProgress.reloadThemeColors()
        // Weekly progress views are reloaded only once weekViews exists, for the same reason as
        // the stats rebinding above.
        if (::weekViews.isInitialized) {
            weekViews.forEach { (progressView, _) ->
                progressView.reloadThemeColors()
            }
        }

    }

    /**
     * Builds FragmentStepsBinding by hand from the inflated layout. Each child is found with
     * ViewFinder.findChildViewById and cast with as, which throws ClassCastException if the layout
     * uses another view type. A null lookup throws NullPointerException naming the resource.
     * Either way, a layout that lacks a listed id or has the wrong type fails here rather than at
     * first use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_steps, container, false)

        // Every required child must exist; the first missing one is reported by its resource name
        fun missing(id: Int, parent: View): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val btnAiAnalysis = ViewFinder.findChildViewById(R.id.btn_ai_analysis, view) as FrameLayout?
            ?: missing(R.id.btn_ai_analysis, view)
        val btnDailyHistory = ViewFinder.findChildViewById(R.id.btn_daily_history, view) as FrameLayout?
            ?: missing(R.id.btn_daily_history, view)
        val btnDrinkWater = ViewFinder.findChildViewById(R.id.btn_drink_water, view) as FrameLayout?
            ?: missing(R.id.btn_drink_water, view)
        val btnReport = ViewFinder.findChildViewById(R.id.btn_report, view) as FrameLayout?
            ?: missing(R.id.btn_report, view)
        val cardWeekly = ViewFinder.findChildViewById(R.id.card_weekly, view) as LinearLayout?
            ?: missing(R.id.card_weekly, view)
        val clRingArea = ViewFinder.findChildViewById(R.id.cl_ring_area, view) as ConstraintLayout?
            ?: missing(R.id.cl_ring_area, view)

        // The eco card's children are looked up inside ecoImpactCard rather than the whole root,
        // so their ids resolve within that card.
        val ecoImpactCard = ViewFinder.findChildViewById(R.id.eco_impact_card, view)
            ?: missing(R.id.eco_impact_card, view)
        val ivEcoTreeStage = ViewFinder.findChildViewById(R.id.iv_eco_tree_stage, ecoImpactCard) as ImageView?
            ?: missing(R.id.iv_eco_tree_stage, ecoImpactCard)
        val pbEcoEnergy = ViewFinder.findChildViewById(R.id.pb_eco_energy, ecoImpactCard) as ProgressBar?
            ?: missing(R.id.pb_eco_energy, ecoImpactCard)
        val tvEcoCo2Value = ViewFinder.findChildViewById(R.id.tv_eco_co2_value, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_co2_value, ecoImpactCard)
        val tvEcoDistance = ViewFinder.findChildViewById(R.id.tv_eco_distance, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_distance, ecoImpactCard)
        val tvEcoStageName = ViewFinder.findChildViewById(R.id.tv_eco_stage_name, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_stage_name, ecoImpactCard)
        val tvEcoSubtitle = ViewFinder.findChildViewById(R.id.tv_eco_subtitle, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_subtitle, ecoImpactCard)
        // The result is discarded; the lookup only enforces that the view is present.
        ViewFinder.findChildViewById(R.id.tv_eco_title, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_title, ecoImpactCard)
        val tvEcoTreeDays = ViewFinder.findChildViewById(R.id.tv_eco_tree_days, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_tree_days, ecoImpactCard)
        val tvEcoTreeHint = ViewFinder.findChildViewById(R.id.tv_eco_tree_hint, ecoImpactCard) as TextView?
            ?: missing(R.id.tv_eco_tree_hint, ecoImpactCard)
        // The card root must be a LinearLayout for this cast. tv_eco_title is checked above but
        // not passed in.
        val ecoCardBinding = EcoCardBinding(
            ecoImpactCard as LinearLayout,
            ivEcoTreeStage,
            pbEcoEnergy,
            tvEcoCo2Value,
            tvEcoDistance,
            tvEcoStageName,
            tvEcoSubtitle,
            tvEcoTreeDays,
            tvEcoTreeHint
        )

        // Each family child below is only checked for presence and then discarded; onApplyTheme
        // and onViewCreated find them again by id.
        val familyCard = ViewFinder.findChildViewById(R.id.family_card, view)
            ?: missing(R.id.family_card, view)
        ViewFinder.findChildViewById(R.id.iv_family_arrow, familyCard) as ImageView?
            ?: missing(R.id.iv_family_arrow, familyCard)
        ViewFinder.findChildViewById(R.id.iv_family_icon, familyCard) as ImageView?
            ?: missing(R.id.iv_family_icon, familyCard)
        ViewFinder.findChildViewById(R.id.ll_family_avatars, familyCard) as LinearLayout?
            ?: missing(R.id.ll_family_avatars, familyCard)
        ViewFinder.findChildViewById(R.id.tv_family_count, familyCard) as TextView?
            ?: missing(R.id.tv_family_count, familyCard)
        ViewFinder.findChildViewById(R.id.tv_family_join_hint, familyCard) as TextView?
            ?: missing(R.id.tv_family_join_hint, familyCard)
        ViewFinder.findChildViewById(R.id.tv_family_status, familyCard) as TextView?
            ?: missing(R.id.tv_family_status, familyCard)
        ViewFinder.findChildViewById(R.id.tv_family_title, familyCard) as TextView?
            ?: missing(R.id.tv_family_title, familyCard)

        val flCoinPill = ViewFinder.findChildViewById(R.id.fl_coin_pill, view) as FrameLayout?
            ?: missing(R.id.fl_coin_pill, view)
        val flRedeemContainer = ViewFinder.findChildViewById(R.id.fl_redeem_container, view) as FrameLayout?
            ?: missing(R.id.fl_redeem_container, view)
        val flRedeemProgress = ViewFinder.findChildViewById(R.id.fl_redeem_progress, view) as FrameLayout?
            ?: missing(R.id.fl_redeem_progress, view)
        val ivAdBubble1 = ViewFinder.findChildViewById(R.id.iv_ad_bubble1, view) as CoinBubbleView?
            ?: missing(R.id.iv_ad_bubble1, view)
        val ivAdBubble2 = ViewFinder.findChildViewById(R.id.iv_ad_bubble2, view) as CoinBubbleView?
            ?: missing(R.id.iv_ad_bubble2, view)
        val ivAdBubble3 = ViewFinder.findChildViewById(R.id.iv_ad_bubble3, view) as CoinBubbleView?
            ?: missing(R.id.iv_ad_bubble3, view)
        val ivAdBubble4 = ViewFinder.findChildViewById(R.id.iv_ad_bubble4, view) as CoinBubbleView?
            ?: missing(R.id.iv_ad_bubble4, view)
        val ivCoin = ViewFinder.findChildViewById(R.id.iv_coin, view) as ImageView?
            ?: missing(R.id.iv_coin, view)
        val ivInvite = ViewFinder.findChildViewById(R.id.iv_invite, view) as ImageView?
            ?: missing(R.id.iv_invite, view)
        val ivLanguage = ViewFinder.findChildViewById(R.id.iv_language, view) as ImageView?
            ?: missing(R.id.iv_language, view)
        val ivMenu = ViewFinder.findChildViewById(R.id.iv_menu, view) as ImageView?
            ?: missing(R.id.iv_menu, view)
        ViewFinder.findChildViewById(R.id.iv_redeem_guide_hand, view) as ImageView?
            ?: missing(R.id.iv_redeem_guide_hand, view)
        val ivShare = ViewFinder.findChildViewById(R.id.iv_share, view) as ImageView?
            ?: missing(R.id.iv_share, view)
        val llAutoMoveRobot = ViewFinder.findChildViewById(R.id.ll_auto_move_robot, view) as LinearLayout?
            ?: missing(R.id.ll_auto_move_robot, view)
        val llContent = ViewFinder.findChildViewById(R.id.ll_content, view) as LinearLayout?
            ?: missing(R.id.ll_content, view)
        val llNoticeBar = ViewFinder.findChildViewById(R.id.ll_notice_bar, view) as LinearLayout?
            ?: missing(R.id.ll_notice_bar, view)
        val llRedeemBtn = ViewFinder.findChildViewById(R.id.ll_redeem_btn, view) as LinearLayout?
            ?: missing(R.id.ll_redeem_btn, view)
        val llRedeemGuide = ViewFinder.findChildViewById(R.id.ll_redeem_guide, view) as LinearLayout?
            ?: missing(R.id.ll_redeem_guide, view)
        val llSensorHint = ViewFinder.findChildViewById(R.id.ll_sensor_hint, view) as FrameLayout?
            ?: missing(R.id.ll_sensor_hint, view)
        val llTvDailyAverage = ViewFinder.findChildViewById(R.id.ll_tv_daily_average, view) as LinearLayout?
            ?: missing(R.id.ll_tv_daily_average, view)
        ViewFinder.findChildViewById(R.id.ll_week_progress, view) as LinearLayout?
            ?: missing(R.id.ll_week_progress, view)
        val lottieAutoMoveRobot = ViewFinder.findChildViewById(R.id.lottie_auto_move_robot, view) as LottieAnimationView?
            ?: missing(R.id.lottie_auto_move_robot, view)
        val lottieButtonOverlay = ViewFinder.findChildViewById(R.id.lottie_button_overlay, view) as LottieAnimationView?
            ?: missing(R.id.lottie_button_overlay, view)
        val lottieDrinkWater = ViewFinder.findChildViewById(R.id.lottie_drink_water, view) as LottieAnimationView?
            ?: missing(R.id.lottie_drink_water, view)
        val pbRedeem = ViewFinder.findChildViewById(R.id.pb_redeem, view) as ProgressBar?
            ?: missing(R.id.pb_redeem, view)
        val progressFri = ViewFinder.findChildViewById(R.id.progress_fri, view) as WeekStepProgressView?
            ?: missing(R.id.progress_fri, view)
        val progressMon = ViewFinder.findChildViewById(R.id.progress_mon, view) as WeekStepProgressView?
            ?: missing(R.id.progress_mon, view)
        val progressSat = ViewFinder.findChildViewById(R.id.progress_sat, view) as WeekStepProgressView?
            ?: missing(R.id.progress_sat, view)
        val progressSun = ViewFinder.findChildViewById(R.id.progress_sun, view) as WeekStepProgressView?
            ?: missing(R.id.progress_sun, view)
        val progressThu = ViewFinder.findChildViewById(R.id.progress_thu, view) as WeekStepProgressView?
            ?: missing(R.id.progress_thu, view)
        val progressTue = ViewFinder.findChildViewById(R.id.progress_tue, view) as WeekStepProgressView?
            ?: missing(R.id.progress_tue, view)
        val progressWed = ViewFinder.findChildViewById(R.id.progress_wed, view) as WeekStepProgressView?
            ?: missing(R.id.progress_wed, view)
        val ringProgress = ViewFinder.findChildViewById(R.id.ring_progress, view) as StepRingProgressView?
            ?: missing(R.id.ring_progress, view)
        val scrollBg = ViewFinder.findChildViewById(R.id.scroll_bg, view) as InfiniteScrollBackground?
            ?: missing(R.id.scroll_bg, view)
        val toolbarContainer = ViewFinder.findChildViewById(R.id.toolbar_container, view) as LinearLayout?
            ?: missing(R.id.toolbar_container, view)
        val tvAutoMoveSteps = ViewFinder.findChildViewById(R.id.tv_auto_move_steps, view) as TextView?
            ?: missing(R.id.tv_auto_move_steps, view)
        val tvCalorie = ViewFinder.findChildViewById(R.id.tv_calorie, view) as TextView?
            ?: missing(R.id.tv_calorie, view)
        val tvCalorieLabel = ViewFinder.findChildViewById(R.id.tv_calorie_label, view) as TextView?
            ?: missing(R.id.tv_calorie_label, view)
        val tvCoinCount = ViewFinder.findChildViewById(R.id.tv_coin_count, view) as TextView?
            ?: missing(R.id.tv_coin_count, view)
        val tvCoinCountRupee = ViewFinder.findChildViewById(R.id.tv_coin_count_rupee, view) as TextView?
            ?: missing(R.id.tv_coin_count_rupee, view)
        val tvCurrentSteps = ViewFinder.findChildViewById(R.id.tv_current_steps, view) as TextView?
            ?: missing(R.id.tv_current_steps, view)
        val tvDailyAverage = ViewFinder.findChildViewById(R.id.tv_daily_average, view) as TextView?
            ?: missing(R.id.tv_daily_average, view)
        val tvDistance = ViewFinder.findChildViewById(R.id.tv_distance, view) as TextView?
            ?: missing(R.id.tv_distance, view)
        val tvDistanceLabel = ViewFinder.findChildViewById(R.id.tv_distance_label, view) as TextView?
            ?: missing(R.id.tv_distance_label, view)
        val tvNotice = ViewFinder.findChildViewById(R.id.tv_notice, view) as TextView?
            ?: missing(R.id.tv_notice, view)
        val tvProgressAmount = ViewFinder.findChildViewById(R.id.tv_progress_amount, view) as TextView?
            ?: missing(R.id.tv_progress_amount, view)
        val tvProgressPercent = ViewFinder.findChildViewById(R.id.tv_progress_percent, view) as TextView?
            ?: missing(R.id.tv_progress_percent, view)
        val tvProgressRedeemLabel = ViewFinder.findChildViewById(R.id.tv_progress_redeem_label, view) as TextView?
            ?: missing(R.id.tv_progress_redeem_label, view)
        val tvRedeemAmountBtn = ViewFinder.findChildViewById(R.id.tv_redeem_amount_btn, view) as TextView?
            ?: missing(R.id.tv_redeem_amount_btn, view)
        ViewFinder.findChildViewById(R.id.tv_redeem_guide_tip, view) as TextView?
            ?: missing(R.id.tv_redeem_guide_tip, view)
        val tvRedeemLabel = ViewFinder.findChildViewById(R.id.tv_redeem_label, view) as TextView?
            ?: missing(R.id.tv_redeem_label, view)
        ViewFinder.findChildViewById(R.id.tv_sensor_hint, view) as TextView?
            ?: missing(R.id.tv_sensor_hint, view)
        val tvStepGoal = ViewFinder.findChildViewById(R.id.tv_step_goal, view) as TextView?
            ?: missing(R.id.tv_step_goal, view)
        val tvTime = ViewFinder.findChildViewById(R.id.tv_time, view) as TextView?
            ?: missing(R.id.tv_time, view)
        val tvTimeLabel = ViewFinder.findChildViewById(R.id.tv_time_label, view) as TextView?
            ?: missing(R.id.tv_time_label, view)
        val tvTodayStepsLabel = ViewFinder.findChildViewById(R.id.tv_today_steps_label, view) as TextView?
            ?: missing(R.id.tv_today_steps_label, view)
        val tvWeekFri = ViewFinder.findChildViewById(R.id.tv_week_fri, view) as TextView?
            ?: missing(R.id.tv_week_fri, view)
        val tvWeekMon = ViewFinder.findChildViewById(R.id.tv_week_mon, view) as TextView?
            ?: missing(R.id.tv_week_mon, view)
        val tvWeekSat = ViewFinder.findChildViewById(R.id.tv_week_sat, view) as TextView?
            ?: missing(R.id.tv_week_sat, view)
        val tvWeekSun = ViewFinder.findChildViewById(R.id.tv_week_sun, view) as TextView?
            ?: missing(R.id.tv_week_sun, view)
        val tvWeekThu = ViewFinder.findChildViewById(R.id.tv_week_thu, view) as TextView?
            ?: missing(R.id.tv_week_thu, view)
        val tvWeekTue = ViewFinder.findChildViewById(R.id.tv_week_tue, view) as TextView?
            ?: missing(R.id.tv_week_tue, view)
        val tvWeekWed = ViewFinder.findChildViewById(R.id.tv_week_wed, view) as TextView?
            ?: missing(R.id.tv_week_wed, view)
        val viewPageBg = ViewFinder.findChildViewById(R.id.view_page_bg, view)
            ?: missing(R.id.view_page_bg, view)

        // Every argument is positional, and many share a type, such as the TextViews and
        // WeekStepProgressViews. A swapped pair would still compile and bind the wrong view, so
        // this order must track the constructor exactly. The root cast requires fragment_steps to
        // have a FrameLayout at its top.
        binding = FragmentStepsBinding(
            view as FrameLayout,
            btnAiAnalysis,
            btnDailyHistory,
            btnDrinkWater,
            btnReport,
            cardWeekly,
            clRingArea,
            ecoCardBinding,
            flCoinPill,
            flRedeemContainer,
            flRedeemProgress,
            ivAdBubble1,
            ivAdBubble2,
            ivAdBubble3,
            ivAdBubble4,
            ivCoin,
            ivInvite,
            ivLanguage,
            ivMenu,
            ivShare,
            llAutoMoveRobot,
            llContent,
            llNoticeBar,
            llRedeemBtn,
            llRedeemGuide,
            llSensorHint,
            llTvDailyAverage,
            lottieAutoMoveRobot,
            lottieButtonOverlay,
            lottieDrinkWater,
            pbRedeem,
            progressFri,
            progressMon,
            progressSat,
            progressSun,
            progressThu,
            progressTue,
            progressWed,
            ringProgress,
            scrollBg,
            toolbarContainer,
            tvAutoMoveSteps,
            tvCalorie,
            tvCalorieLabel,
            tvCoinCount,
            tvCoinCountRupee,
            tvCurrentSteps,
            tvDailyAverage,
            tvDistance,
            tvDistanceLabel,
            tvNotice,
            tvProgressAmount,
            tvProgressPercent,
            tvProgressRedeemLabel,
            tvRedeemAmountBtn,
            tvRedeemLabel,
            tvStepGoal,
            tvTime,
            tvTimeLabel,
            tvTodayStepsLabel,
            tvWeekFri,
            tvWeekMon,
            tvWeekSat,
            tvWeekSun,
            tvWeekThu,
            tvWeekTue,
            tvWeekWed,
            viewPageBg
        )

        // Returns the root of the new binding, which is the inflated view itself.
        return binding!!.root
    }

    override fun onDestroyView() {
        // binding is cleared last so the steps below can still reach scrollBg and the bubbles.
        super.onDestroyView()
        // The lock is on the same list object used for the add in onViewCreated.
        synchronized(ConfigManager.listeners) {
            ConfigManager.listeners.remove(listener)
        }
        // The animator must be cancelled explicitly, since its INFINITE repeat never ends it.
        animator?.cancel()
        animator = null
        binding?.scrollBg?.stopScroll()
        resetBubbleAnimations()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Only the scrolling is stopped here; onResume restarts it through updateWallpaperScroll
        // when animations are on and the theme has no wallpaper.
        binding?.scrollBg?.stopScroll()
    }

    override fun onResume() {
        super.onResume()
        if (binding == null) return // View is destroyed

        val model = viewModel
        val ctx = model.appContext

        val prefs = ctx.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)
        // Created but not read here
        lazy { ctx.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE) }
        // Reads dailyGoal2, defaulting to 6000, and writes it into todayStepsLive only when
        // positive; a stored 0 or negative value leaves that LiveData as it was. The observer
        // registered in onViewCreated with StepsEventHandler(this, 0) receives the new value.
        val goal = prefs.getInt("dailyGoal2", 6000)
        if (goal > 0) {
            model.todayStepsLive.value = goal
        }

        // This runs on every resume because onPause stopped the scroll.
        updateWallpaperScroll()

        // Update animation state
        if (AnimationManager.isEnabled()) {
            // Follows the current animation setting on each resume. It also undoes the
            // unconditional start in onViewCreated when animations are disabled.
            startBubbleAnimations()
        } else {
            resetBubbleAnimations()
        }
        updateDrinkWaterLottieState()
        // These refreshes rely on binding!!, which the early return above guarantees.
        updateButtonState()
        refreshCoinBubbles()
        // The server's coin grants are applied (at most once a minute) whenever the home tab shows.
        lifecycleScope.launch { prefetchRewards() }
        // A missing step count becomes -1, so both no data and zero steps try the hint.
        // startHintAnimation still returns early until the permission check has finished or while
        // the hint is already showing.
        val currentSteps = viewModel
            .stepCountLive
            .value ?: -1
        if (currentSteps <= 0) {
            startHintAnimation()
        }

        // Refresh family member avatars
        if (FamilySupport.isMember) {
            // Avatars are reloaded on every resume for members, on the view lifecycle scope, so
            // the coroutine ends when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                bindFamilyCard()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 应用主题（在 binding 初始化后）
        onApplyTheme()
        // onApplyTheme has already run by this point, before coinBubbles, weekViews and the
        // listeners are set up; it touches weekViews only behind isInitialized.
        val b = binding!!

        // Runs later on the UI thread, after this method returns.
        b.toolbarContainer.post(PostedRunnable(this, 0))

        // Coin bubbles start visible, not ready and empty
        coinBubbles = arrayOf(b.ivAdBubble1, b.ivAdBubble2, b.ivAdBubble3, b.ivAdBubble4)
        coinBubbles.forEach { bubble ->
            bubble.visibility = View.VISIBLE
            bubble.isReady = false
            bubble.progress = 0f
        }
        // Family card: hidden when the family feature is off
        val familyRoot = b.root
        val familyCard = familyRoot.findViewById<android.view.View>(R.id.family_card)
        // A null familyCard would throw here, but onCreateView has already required it to be
        // present.
        if (!FamilySupport.isEnabled) {
            familyCard.visibility = View.GONE
        } else {
            familyCard.visibility = View.VISIBLE
            familyCard.setOnClickWithSound(listener = StepsEventHandler(this, 13))

            val joinHint = familyRoot.findViewById<android.widget.TextView>(R.id.tv_family_join_hint)
            val avatars = familyRoot.findViewById<View>(R.id.ll_family_avatars)
            val countTv = familyRoot.findViewById<android.widget.TextView>(R.id.tv_family_count)
            // Members see avatars and have them bound asynchronously. Non-members see the join
            // hint, and the count view shows the join action text instead.
            if (FamilySupport.isMember) {
                joinHint.visibility = View.GONE
                avatars.visibility = View.VISIBLE
                viewLifecycleOwner.lifecycleScope.launch {
                    bindFamilyCard()
                }
            } else {
                joinHint.visibility = View.VISIBLE
                avatars.visibility = View.GONE
                countTv.text = getString(R.string.family_card_join_action)
            }
        }

        // 顶部通知栏
        showNotice(ConfigManager.currentNotice)

        // Paired with the removal in onDestroyView; both hold a lock on the list.
        synchronized(ConfigManager.listeners) {
            ConfigManager.listeners.add(listener)
        }
        // Each StepsEventHandler gets its own index, so one handler class serves the different
        // targets by that number.
        b.llTvDailyAverage.setOnClickWithSound(listener = StepsEventHandler(this, 3))

        // Set up click listeners
        b.ivMenu.setOnClickWithSound(listener = StepsEventHandler(this, 6))
        b.ivLanguage.setOnClickWithSound(listener = StepsEventHandler(this, 7))
        b.ivInvite.setOnClickWithSound(listener = StepsEventHandler(this, 8))
        b.ivShare.setOnClickWithSound(listener = StepsEventHandler(this, 9))

        // Redeem container and redeem button share one click handler
        val clickHandler = StepsClickHandler(this, 0)

        // The redeem container and the redeem button share one click handler, while the progress
        // frame and eco card each get a handler with another index.
        b.flRedeemContainer.setOnClickListener(clickHandler)
        b.llRedeemBtn.setOnClickListener(clickHandler)
        b.flRedeemProgress.setOnClickListener(StepsClickHandler(this, 1))
        b.ecoImpactCard.root.setOnClickListener(StepsClickHandler(this, 2))

        b.btnDrinkWater.setOnClickWithSound(listener = StepsEventHandler(this, 11))
        b.btnAiAnalysis.setOnClickWithSound(listener = StepsEventHandler(this, 12))
        b.btnDailyHistory.setOnClickWithSound(listener = StepsEventHandler(this, 4))
        b.btnReport.setOnClickWithSound(listener = StepsEventHandler(this, 5))

        // Bubbles 1 to 4 get handler indices 3 to 6 in order.
        b.ivAdBubble1.setOnClickListener(StepsClickHandler(this, 3))
        b.ivAdBubble2.setOnClickListener(StepsClickHandler(this, 4))
        b.ivAdBubble3.setOnClickListener(StepsClickHandler(this, 5))
        b.ivAdBubble4.setOnClickListener(StepsClickHandler(this, 6))

        // Monday comes first; onApplyTheme walks this list to reload each progress view's colours.
        weekViews = listOf(
            Pair(b.progressMon, b.tvWeekMon),
            Pair(b.progressTue, b.tvWeekTue),
            Pair(b.progressWed, b.tvWeekWed),
            Pair(b.progressThu, b.tvWeekThu),
            Pair(b.progressFri, b.tvWeekFri),
            Pair(b.progressSat, b.tvWeekSat),
            Pair(b.progressSun, b.tvWeekSun)
        )

        // Observe data changes
        TaskManager.pointsLiveView.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 14)))
        // All observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
        // and are registered again with the next view.
        viewModel.stepCountLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 15)))
        viewModel.autoMoveStepsLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 16)))
        viewModel.totalDurationLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 17)))
        viewModel.todayStepsLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 0)))
        viewModel.commandResultLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 1)))
        viewModel.eventLive.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 2)))

        // Start the fall animations initially based on theme
        val bgResId = if (ThemeManager.isVipGoldTheme()) R.drawable.fall_main_bg_vip else R.drawable.fall_main_bg

        // Sets the falling image before updateWallpaperScroll decides whether the layer is shown
        // and scrolling.
        b.scrollBg.setBackgroundResource(bgResId, 360f, 460f)
        updateWallpaperScroll()

        // These two TaskManager observers use FunctionObserver with 3 as the first argument, where
        // the others use 2.
        TaskManager.claimLiveView.observe(viewLifecycleOwner, FunctionObserver(3, StepsEventHandler(this, 18)))
        TaskManager.progressLiveView.observe(viewLifecycleOwner, FunctionObserver(3, StepsEventHandler(this, 19)))

        // Started without checking the animation setting; onResume, which follows, resets the
        // bubbles when animations are disabled.
        startBubbleAnimations()
        // Follow changes of the animation setting
        AnimationManager.enabledLiveData.observe(viewLifecycleOwner, FunctionObserver(2, StepsEventHandler(this, 10)))

        // Posted to the root so it runs after this method returns, once everything above is in
        // place.
        b.root.post(PostedRunnable(this, 1))

    }
}
