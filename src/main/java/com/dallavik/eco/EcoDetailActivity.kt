/*
 * Shows the user's accumulated walking impact and a tree that grows in stages as energy is
 * claimed. onCreate inflates the binding, insets the back button and bottom banner around the
 * system bars, and starts two Glide banner loads. It then reads the totals on the IO dispatcher
 * and fills the stat labels before calling refreshStageViews and EcoDetailLoader.
 * refreshStageViews also runs on every onResume and after each successful ball claim. It redraws
 * the stage, keeps the energyBalls slots in step with the views in flTreeArea, and shows one-time
 * stage notices whose flags live in the "eco_impact" shared preferences.
 */
package com.dallavik.eco

import app.tree.EcoDetailLoader
import app.tree.EcoDetailResultHandler
import app.tree.EcoImpact
import app.tree.EcoStage

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.log.LogManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.dallavik.eco.databinding.ActivityEcoDetailBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EcoDetailActivity : BaseThemeActivity() {

    /**
     * Assigned first thing in onCreate; onApplyTheme, refreshStageViews and the ball click
     * handlers all read it, so none of them may run before inflation.
     */
    lateinit var binding: ActivityEcoDetailBinding

    /**
     * Opens the next screen from the full-tree button; a species chosen there starts the next tree
     * and refreshes the stage on return.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), EcoDetailResultHandler(this, 0)
    )

    /** Tracks EnergyBallView instances already added to the FrameLayout. */
    val energyBalls = arrayOfNulls<EnergyBallView>(5)

    /**
     * Applies status bar and navigation bar colors for the current theme,
     * and sets the bar icon appearance explicitly.
     */
    fun applySystemBarColors() {
        // A transparent status bar lets the view behind it show through; the ivBack inset listener
        // below pushes the back icon clear of the bar.
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.navigationBarColor = ContextCompat.getColor(this, com.dallavik.ui.R.color.page_bg)

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Status bar icon contrast follows the current theme, while navigation bar icons are
        // always requested in the light-bar style.
        controller.isAppearanceLightStatusBars     = ThemeManager.isLight
        controller.isAppearanceLightNavigationBars = true
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Re-applies the bar colours and recolours only direct TextView children of llEcoFacts;
     * children of any other type are skipped by the safe cast.
     */
    override fun onApplyTheme() {
        applySystemBarColors()
        for (i in 0 until binding.llEcoFacts.childCount) {
            val child = binding.llEcoFacts.getChildAt(i) as? TextView
            child?.setTextColor(ThemeManager.colors.textSecondary)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEcoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarColors()

        // Top padding is 8dp plus the status bar inset, e.g. density 3 and a 72px bar give 24 + 72
        // = 96px; returning insets unconsumed lets other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivBack) { view, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.updatePadding(top = (8 * resources.displayMetrics.density).toInt() + statusBarHeight)
            insets
        }

        // The bottom banner sits 16dp above the navigation bar, e.g. density 2 and a 48px bar give
        // 32 + 48 = 80px of bottom margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivEcoBottomBanner) { view, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = (16 * resources.displayMetrics.density).toInt() + bottomInset
            }
            insets
        }

        binding.ivBack.setOnClickListener { finish() }
        binding.ivTreeStage.setOnClickListener { animateTreeStage() }

        LogManager.d("EcoDetail", "loadBanner: https://banners.example/assets/i02ms4i02ms4i02m.webp")
        try {
            // The decode size is full screen width by 200dp, e.g. 600px tall at density 3, with a
            // 10-second timeout.
            val widthPixels = resources.displayMetrics.widthPixels
            val heightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics
            ).toInt()
            Glide.with(this)
                .load("https://banners.example/assets/i02ms4i02ms4i02m.webp")
                .override(widthPixels, heightPx)
                .timeout(10000)
                .listener(object : RequestListener<Drawable> {
                    // Returning false leaves the failure unhandled here, so Glide still runs its
                    // normal failure handling on the target after the log line.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogManager.d("EcoDetail", "banner load failed: ${e?.message}")
                        return false
                    }

                    // Returning false lets Glide set the loaded drawable on ivEcoBanner itself.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean = false
                })
                .into(binding.ivEcoBanner)
        } catch (e: Exception) {
            // Only catches exceptions thrown while building or starting the request; failures
            // during the asynchronous load go to onLoadFailed instead.
            LogManager.e("EcoDetail", "banner Glide exception: ${e.message}")
        }

        LogManager.d("EcoDetail", "loadBottomBanner: https://banners.example/assets/pt5dljpt5dljpt5.webp")
        try {
            val widthPixels = resources.displayMetrics.widthPixels
            val heightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics
            ).toInt()
            // Same request shape as the top banner, but loads into ivEcoBottomBanner, whose margin
            // is set by the inset listener above.
            Glide.with(this)
                .load("https://banners.example/assets/pt5dljpt5dljpt5.webp")
                .override(widthPixels, heightPx)
                .timeout(10000)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogManager.d("EcoDetail", "bottom banner load failed: ${e?.message}")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean = false
                })
                .into(binding.ivEcoBottomBanner)
        } catch (e: Exception) {
            // As above, this catch only sees synchronous errors from setting up the request.
            LogManager.e("EcoDetail", "bottom banner Glide exception: ${e.message}")
        }

        // lifecycleScope cancels this block if the activity is destroyed; the three reads run on
        // the IO dispatcher and the view updates resume on the main thread.
        lifecycleScope.launch {
            val (steps, co2, trees) = withContext(Dispatchers.IO) {
                Triple(
                    EcoImpact.getTotalSteps(this@EcoDetailActivity),
                    EcoImpact.getTotalSavedCo2Grams(this@EcoDetailActivity),
                    EcoImpact.getTotalTreeDays(this@EcoDetailActivity),
                )
            }

            // "%,d" groups digits using the default locale, e.g. 12345 becomes "12,345".
            binding.tvTotalSteps.text = "%,d".format(steps)
            // One decimal place, e.g. 12.34 grams shows as "12.3g".
            binding.tvTotalCo2.text = "%.1fg".format(co2)
            // Distance assumes 0.75 m per step: 10,000 steps give 7.5 km, shown as "7.50km".
            val totalKm = steps * 0.75 / 1000
            binding.tvTotalDistance.text = "%.2fkm".format(totalKm)
            binding.tvTreeCount.text = "%,d".format(trees)

            // The hero section repeats the same four values computed above.
            binding.tvHeroSteps.text = "%,d".format(steps)
            binding.tvHeroCo2.text = "%.1fg".format(co2)
            binding.tvHeroDistance.text = "%.2fkm".format(totalKm)
            binding.tvHeroTreeDays.text = "%,d".format(trees)

            refreshStageViews()
            // Today's, this week's and the tree-cycle figures, and the eco facts.
            EcoDetailLoader(this@EcoDetailActivity).load()
        }
    }

    /**
     * Refreshing here picks up stage or claim changes made while the activity was in the
     * background, including after resultLauncher returns.
     */
    override fun onResume() {
        super.onResume()
        refreshStageViews()
    }

    /**
     * The pivot at the bottom centre makes the tree stretch and squash from its base; height and
     * width move in opposite directions over 900ms and both end at 1.
     */
    fun animateTreeStage() {
        val view = binding.ivTreeStage

        view.pivotX = view.width / 2f
        view.pivotY = view.height.toFloat()

        val anim1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.08f, 0.98f, 1.03f, 1f)
        val anim2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.94f, 1.02f, 0.99f, 1f)

        AnimatorSet().apply {
            playTogether(anim2, anim1)
            duration = 900
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    fun refreshStageViews() {
        val stage = EcoImpact.getTreeStage(this)
        val energyGrams = EcoImpact.getClaimedGrams(this)
        val remaining = EcoImpact.remainingToNextTree(this)
        // next is dereferenced with !! only in the non-FULL_TREE branch, so EcoStage.next must
        // return a value for every earlier stage.
        val next = EcoStage.next(stage)

        binding.ivTreeStage.setImageResource(stage.imageRes)

        val stageName = when (stage) {
            EcoStage.SEED       -> getString(R.string.eco_stage_seed)
            EcoStage.SPROUT     -> getString(R.string.eco_stage_sprout)
            EcoStage.SAPLING    -> getString(R.string.eco_stage_sapling)
            EcoStage.YOUNG_TREE -> getString(R.string.eco_stage_young_tree)
            EcoStage.FULL_TREE  -> getString(R.string.eco_stage_full_tree)
        }
        binding.tvTreeStageName.text = stageName
        // The label is 1-based: a stage with index 0 is shown as stage 1.
        binding.tvTreeStageLabel.text = getString(R.string.eco_stage_label, stage.index + 1)

        binding.tvEnergyCurrent.text = "%.1fg".format(energyGrams)

        if (stage == EcoStage.FULL_TREE) {
            binding.tvEnergyNext.text = ""
            binding.tvTreeStageHint.text = getString(R.string.eco_stage_max_hint)
        } else {
            // The threshold is rounded to whole grams by "%.0f", e.g. 249.6 shows as "250g".
            val nextThreshold = next!!.requiredGrams(500)
            binding.tvEnergyNext.text = "%.0fg".format(nextThreshold)

            val nextStageName = when (next) {
                EcoStage.SEED       -> getString(R.string.eco_stage_sprout)
                EcoStage.SPROUT     -> getString(R.string.eco_stage_sprout)
                EcoStage.SAPLING    -> getString(R.string.eco_stage_sapling)
                EcoStage.YOUNG_TREE -> getString(R.string.eco_stage_young_tree)
                EcoStage.FULL_TREE  -> getString(R.string.eco_stage_full_tree)
            }
            // The hint combines the grams still needed with the next stage's name.
            binding.tvTreeStageHint.text = getString(R.string.eco_stage_energy_hint, remaining, nextStageName)
        }

        // The count comes from the same "eco_impact" preferences used below; a count of 0 hides
        // the label entirely.
        val treesGrown = getSharedPreferences("eco_impact", MODE_PRIVATE).getInt("trees_grown_count", 0)
        if (treesGrown > 0) {
            binding.tvTreesGrown.visibility = View.VISIBLE
            binding.tvTreesGrown.text = getString(R.string.eco_trees_grown_count, treesGrown)
        } else {
            binding.tvTreesGrown.visibility = View.GONE
        }

        // The click listener is set again on each refresh, replacing the previous one; the
        // launched screen's result is handled through resultLauncher.
        if (stage == EcoStage.FULL_TREE) {
            binding.btnPlantNewTree.visibility = View.VISIBLE
            binding.btnPlantNewTree.setOnClickListener {
                resultLauncher.launch(TimelapseVideoActivity.createIntent(this))
            }
        } else {
            binding.btnPlantNewTree.visibility = View.GONE
        }

        // ── Energy balls in the tree area ─────────────────────────────
        val stepsSinceClaim = (
            EcoImpact.getTotalSteps(this) - EcoImpact.getLastClaimedSteps(this)
        ).coerceAtLeast(0L)
        // Whole balls earned since the last claim, capped at the five slots; with a threshold of
        // 1,000, 3,450 steps since the claim give 3 balls. coerceAtLeast keeps the count at zero
        // if the last claimed total exceeds the current one.
        val activeBalls = minOf(
            (stepsSinceClaim / EcoImpact.getClaimStepThreshold()).toInt(),
            5
        )
        // Each ball is a 44dp square, e.g. 132px at density 3.
        val ballSizePx = (44 * resources.displayMetrics.density).toInt()

        // Remove balls beyond the number currently earned, starting from the last slot.
        val removeCount = energyBalls.count { it != null } - activeBalls
        // Surplus balls are removed from the highest slot downwards, e.g. slots 0, 1 and 3 filled
        // with one ball earned removes 3 then 1 and keeps 0.
        if (removeCount > 0) {
            var remaining = removeCount
            for (i in energyBalls.indices.reversed()) {
                if (remaining == 0) break
                val ball = energyBalls[i]
                if (ball != null) {
                    binding.flTreeArea.removeView(ball)
                    energyBalls[i] = null
                    remaining--
                }
            }
        }

        // Add new balls and track their indices for the fade-in animation.
        val newlyAdded = mutableSetOf<Int>()
        // Empty slots are filled from the lowest index, and the filled count is rechecked each
        // pass so it stops exactly at activeBalls; new balls start invisible until the fade-in
        // below.
        for (i in energyBalls.indices) {
            if (energyBalls.count { it != null } >= activeBalls) break
            if (energyBalls[i] == null) {
                val ball = EnergyBallView(this).apply {
                    alpha = 0f
                    setOnClickListener {
                        // i is captured per slot, so the claim is for this ball's slot; on success
                        // the slot is cleared, the view removed, and a full refresh recomputes the
                        // balls; on failure nothing changes.
                        if (EnergyBallClaimHelper.claim(this@EcoDetailActivity, index = i)) {
                            energyBalls[i] = null
                            (parent as? FrameLayout)?.removeView(this)
                            refreshStageViews()
                        }
                    }
                }
                val lp = FrameLayout.LayoutParams(ballSizePx, ballSizePx)
                binding.flTreeArea.addView(ball, lp)
                energyBalls[i] = ball
                newlyAdded.add(i)
            }
        }

        // Position all active balls along an arc over the tree.
        val activeIndices = (energyBalls.indices).filter { energyBalls[it] != null }
        if (activeIndices.isNotEmpty()) {
            val total = activeIndices.size
            // Wait for layout so flTreeArea has valid dimensions.
            binding.flTreeArea.post {
                val areaW = binding.flTreeArea.width
                val areaH = binding.flTreeArea.height
                // If the area still has no size, positioning and the fade-in are skipped, so newly
                // added balls stay at alpha 0 until a later refresh.
                if (areaW > 0 && areaH > 0) {
                    // Slot centres as percentages of the tree area, left to right.
                    val cxPct  = intArrayOf(18, 32, 50, 68, 82)
                    // Vertical percentages are smallest in the middle, so the five slot centres
                    // form an arc that peaks over the tree.
                    val cyPct  = intArrayOf(30, 16,  6, 16, 30)

                    activeIndices.forEachIndexed { virtualSlot, realSlot ->
                        val ball = energyBalls[realSlot] ?: return@forEachIndexed

                        // Occupied balls are spread over the five positions: one ball takes the
                        // centre, two take 0 and 2 (1*5/2 = 2), and three take 0, 1 and 3 (5/3 =
                        // 1, 10/3 = 3).
                        val slot = if (total <= 1) 2
                            else virtualSlot * cxPct.size / total

                        val lp = ball.layoutParams as? FrameLayout.LayoutParams ?: return@forEachIndexed
                        // Centres the ball horizontally on the slot, e.g. areaW 1000 at slot 2
                        // with a 132px ball gives 500 - 66 = 434; topMargin places the ball's top
                        // edge, not its centre.
                        lp.marginStart = areaW * cxPct[slot] / 100 - lp.width / 2
                        lp.topMargin = areaH * cyPct[slot] / 100
                        ball.layoutParams = lp

                        // Staggered fade-in for newly added balls
                        if (realSlot in newlyAdded) {
                            // Each new ball starts 100ms after the one before it in arc order, so
                            // three new balls begin at 0, 100 and 200ms.
                            ball.animate()
                                .alpha(1f)
                                .setStartDelay((100L * virtualSlot))
                                .setDuration(300)
                                .setInterpolator(DecelerateInterpolator())
                                .start()
                        }
                    }
                }
            }
        }

        // A stage-up notice shows once per stage index: the index is stored before the Snackbar,
        // and a stage whose index is not above the stored value (default 0) shows nothing.
        // FULL_TREE is handled separately below.
        val prefs = getSharedPreferences("eco_impact", MODE_PRIVATE)
        val currentStage = EcoImpact.getTreeStage(this)
        val stageToNotify = if (currentStage != EcoStage.FULL_TREE) {
            val lastNotified = prefs.getInt("last_notified_stage_index", 0)
            if (currentStage.index > lastNotified) {
                prefs.edit { putInt("last_notified_stage_index", currentStage.index) }
                currentStage
            } else null
        } else null

        if (stageToNotify != null) {
            // Any stage not listed explicitly falls back to the sprout name.
            val stageName = when (stageToNotify) {
                EcoStage.SPROUT     -> getString(R.string.eco_stage_sprout)
                EcoStage.SAPLING    -> getString(R.string.eco_stage_sapling)
                EcoStage.YOUNG_TREE -> getString(R.string.eco_stage_young_tree)
                else                -> getString(R.string.eco_stage_sprout)
            }
            // Stays on screen for 3000ms.
            Snackbar.make(binding.root, getString(R.string.eco_stage_up_msg, stageName), 3000).show()
        }

        val fullTreePrefs = getSharedPreferences("eco_impact", MODE_PRIVATE)
        val notified = fullTreePrefs.getBoolean("full_tree_notified", false)
        // The full-tree flag is written once the tree first reaches FULL_TREE, so the delayed
        // bounce plays only on that first refresh.
        if (notified || EcoImpact.getTreeStage(this) != EcoStage.FULL_TREE) return
        fullTreePrefs.edit().putBoolean("full_tree_notified", true).apply()
        // The 600ms delay lets the screen settle before the tree bounces.
        binding.root.postDelayed({
            animateTreeStage()
        }, 600)
    }

}
