/*
 * Tests the eco tree. Steps turn into claimable energy balls, each claim adds grams that move the
 * tree through its stages, and a full tree leads through a timelapse and a species choice to a new
 * tree. The state lives in the "eco_impact" preferences, which the tests fill directly
 * (total_steps, last_claimed_steps, claimed_energy_grams, bubble_start_time) before opening
 * EcoDetailActivity or calling EcoSupport. The numbers show a claim per 1000 steps worth 10 g, a
 * Seed stage of 125 g, a full tree at 500 g and a default species costing 500 g. UI updates arrive
 * asynchronously, so waitUntil polls with the main looper idled until a condition holds.
 */
package com.dallavik.eco

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps2.StepUtils
import app.tree.TreeViewHolder
import com.android.core.eco.EcoSupport
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EcoTreeTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = ctx.getSharedPreferences("eco_impact", Context.MODE_PRIVATE)

    /**
     * Fails through assertTrue once 5 s have passed. Each round sleeps 10 ms and runs pending
     * main-thread tasks, so that posted UI updates can land.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Walks the view tree depth-first and matches any TextView whose text equals the given string
     * exactly.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /**
     * Returns only after tvWeekSteps has text, which marks that the screen's asynchronous load has
     * filled it in.
     */
    private fun openDetail(intent: Intent): EcoDetailActivity =
        Robolectric.buildActivity(EcoDetailActivity::class.java, intent).setup().get().also { a ->
            waitUntil { a.binding.tvWeekSteps.text.isNotEmpty() }
        }

    /**
     * Energy balls are direct children of flTreeArea; any other child is filtered out.
     */
    private fun balls(a: EcoDetailActivity) =
        (0 until a.binding.flTreeArea.childCount).map { a.binding.flTreeArea.getChildAt(it) }.filterIsInstance<EnergyBallView>()

    @Test
    fun homeCardOpensTheTreeWithTotalsWeekStepsAndABallThatGrowsIt() {
        StepUtils.insertStepRecord(ctx, System.currentTimeMillis(), 1200, 600_000L)
        // 120 g are claimed beforehand, so one 10 g claim later gives 130.0g and passes the 125 g
        // Seed stage.
        prefs.edit().putFloat("claimed_energy_grams", 120f).apply()
        // The home tab feeds today's 1200 steps to the tree and its card opens the tree.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ctx.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.STEP_UPDATE").putExtra("extra_today_step", 1200))
        waitUntil { main.get().viewModel.getStepCount() == 1200 }
        main.get().findViewById<View>(R.id.eco_impact_card).performClick()

        val a = openDetail(shadowOf(main.get()).nextStartedActivity)
        // The main screen is torn down so only the detail screen keeps running.
        main.pause().stop().destroy()
        val b = a.binding
        assertEquals("1,200", b.tvTotalSteps.text.toString())
        assertEquals("32g", b.tvTotalCo2.text.toString())
        assertEquals("1,200", b.tvHeroSteps.text.toString())
        assertEquals("0.9km", b.tvHeroDistance.text.toString())
        assertEquals("1,200", b.tvWeekSteps.text.toString())
        assertEquals("Seed", b.tvTreeStageName.text.toString())
        assertEquals(6, b.llEcoFacts.childCount)

        // 1000 steps wait beyond the claim pointer: one ball, whose claim adds 10g and a stage.
        balls(a).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(balls(a).isEmpty())
        assertEquals("130.0g", b.tvEnergyCurrent.text.toString())
        assertEquals("Sprout", b.tvTreeStageName.text.toString())
        assertTrue(shows(a.window.decorView, "Your tree grew into a Sprout!"))
    }

    @Test
    fun fullTreeGoesThroughTheTimelapseAndTheChosenSpeciesStartsANewTree() {
        // 5000 steps against a pointer at 4000 leaves exactly 1000, which is one ball; 490 g plus
        // its 10 g reaches the 500 g of a full tree.
        prefs.edit().putLong("total_steps", 5000).putLong("last_claimed_steps", 4000)
            .putFloat("claimed_energy_grams", 490f).apply()
        val a = openDetail(Intent(ctx, EcoDetailActivity::class.java))
        balls(a).single().performClick()
        assertEquals("Full tree", a.binding.tvTreeStageName.text.toString())
        assertEquals(View.VISIBLE, a.binding.btnPlantNewTree.visibility)

        a.binding.btnPlantNewTree.performClick()
        // The plant button starts the timelapse for a result; that request is reused below to
        // deliver the reply.
        val timelapseIntent = shadowOf(a).nextStartedActivityForResult.intent
        val timelapse = Robolectric.buildActivity(TimelapseVideoActivity::class.java, timelapseIntent).setup().get()
        // Four seconds of main-looper time let the timelapse reach its choose step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(shows(timelapse.window.decorView, "Choose the next tree"))
        // The choose control is the third child of the content root's first view.
        val choose = (timelapse.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(2)
        choose.performClick()
        val pick = shadowOf(timelapse).nextStartedActivity
        // With FORWARD_RESULT, the species screen replies to EcoDetailActivity and not to the
        // timelapse.
        assertTrue(pick.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)

        val trees = Robolectric.buildActivity(TreeSelectionActivity::class.java, pick).setup().get()
        val grid = trees.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val rv = grid.getChildAt(2) as RecyclerView
        // Measure and layout are needed so the RecyclerView creates view holders that can be
        // looked up.
        rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
        val banyan = rv.findViewHolderForAdapterPosition(1) as TreeViewHolder
        assertEquals("Still need 100g", banyan.btnPlant.text.toString())
        // performClick returns false, so no click listener ran for the species the tree cannot
        // afford.
        assertFalse(banyan.btnPlant.performClick())
        (rv.findViewHolderForAdapterPosition(0) as TreeViewHolder).btnPlant.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(trees).resultCode)
        assertEquals("neem", shadowOf(trees).resultIntent.getStringExtra("species_id"))

        // The forwarded reply is delivered against the timelapse request, resetting grams to 0 and
        // counting one planted tree.
        shadowOf(a).receiveResult(timelapseIntent, Activity.RESULT_OK, shadowOf(trees).resultIntent)
        assertEquals(0f, prefs.getFloat("claimed_energy_grams", -1f))
        assertEquals("Seed", a.binding.tvTreeStageName.text.toString())
        assertEquals("1 trees planted", a.binding.tvTreesGrown.text.toString())
        assertEquals(View.GONE, a.binding.btnPlantNewTree.visibility)
    }

    @Test
    fun newStepsCountOnceAndEachThousandUnlocksOneClaim() {
        // 3000 counts in full; 2500 is below the day's known count and adds nothing; 3600 adds
        // 600; the new day's 400 adds 400, giving 4000.
        EcoSupport.updateTodaySteps(ctx, 3000, "2026-03-10")
        EcoSupport.updateTodaySteps(ctx, 2500, "2026-03-10")
        EcoSupport.updateTodaySteps(ctx, 3600, "2026-03-10")
        EcoSupport.updateTodaySteps(ctx, 400, "2026-03-11")
        assertEquals(4000L, EcoSupport.getTotalSteps(ctx))

        // The claim pointer starts one claim behind the total, so one claim waits.
        assertTrue(EcoSupport.isEnergyBubbleFull(ctx))
        // claimEnergy returns the claimed total: the one waiting claim gives 10 g.
        assertEquals(10f, EcoSupport.claimEnergy(ctx))
        // Nothing is left to claim, so the total stays at 10.
        assertEquals(10f, EcoSupport.claimEnergy(ctx))
        // The pointer now equals the 4000 total, so a full 1000 steps are needed.
        assertEquals(1000, EcoSupport.stepsToNextClaim(ctx))
        EcoSupport.updateTodaySteps(ctx, 900, "2026-03-11")
        // 900 on the new day after 400 adds 500 steps, half of the 1000 a claim needs.
        assertEquals(0.5f, EcoSupport.getBubbleFillFraction(ctx))
        assertEquals("Sprout", EcoSupport.getNextTreeStageName(ctx))
        // 10 g out of the Seed stage's 125 g.
        assertEquals(10f / 125f, EcoSupport.getStageProgressFraction(ctx))
    }

    @Test
    fun waitingStepsExpireAfterThreeDaysAndAFullTreeHasNoNextStage() {
        // The waiting steps date from four days ago, past the three-day limit.
        prefs.edit().putLong("total_steps", 5000).putLong("last_claimed_steps", 0)
            .putLong("bubble_start_time", System.currentTimeMillis() - 4L * 24 * 3_600_000)
            .putFloat("claimed_energy_grams", 600f).apply()
        // The expired steps add nothing, so the total stays at 600.
        assertEquals(600f, EcoSupport.claimEnergy(ctx))
        // A full 1000 steps are needed again, so the old waiting steps can no longer be claimed.
        assertEquals(1000, EcoSupport.stepsToNextClaim(ctx))
        assertEquals("Full tree", EcoSupport.getTreeStageName(ctx))
        assertEquals(null, EcoSupport.getNextTreeStageName(ctx))
        // A full tree counts as complete progress.
        assertEquals(1f, EcoSupport.getStageProgressFraction(ctx))
    }

    @Test
    fun onlyAChosenSpeciesStartsANewTreeAndAnUnknownOneCountsAsTheDefault() {
        prefs.edit().putFloat("claimed_energy_grams", 700f).apply()
        val a = openDetail(Intent(ctx, EcoDetailActivity::class.java))
        val request = Intent(a, TreeSelectionActivity::class.java)
        a.resultLauncher.launch(request)
        // A cancelled pick leaves the 700 g untouched.
        shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals(700f, prefs.getFloat("claimed_energy_grams", -1f))

        a.resultLauncher.launch(request)
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("species_id", "oak"))
        // "oak" is still accepted and costs the default 500 g: 700 - 500 = 200, which lies in the
        // Sprout stage.
        assertEquals(200f, prefs.getFloat("claimed_energy_grams", -1f))
        assertEquals("Sprout", a.binding.tvTreeStageName.text.toString())
    }
}
