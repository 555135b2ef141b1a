/*
 * Drives the blood-oxygen tab and BloodOxygenMeasureActivity by passing camera frames built by
 * frame() to ProcessCameraProvider.supplyFrame. Each frame is a 4x4 YUV image with one constant
 * value per plane. tab() hosts a BloodOxygenTabFragment in a bare activity and commits
 * synchronously so its view exists at once. The tests cover a camera measurement of a 72 bpm pulse
 * that is saved and shown on the tab, a lifted finger stopping the countdown, and manual
 * heart-rate entry together with the save prompt shown when leaving.
 */
package com.android.heartrate

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class BloodOxygenTest {

    /** A 4x4 frame of a covered lens: red (V) and blue (U) pulse with the heartbeat. */
    private fun frame(y: Int, u: Int, v: Int) = object : ImageProxy {
        override val width = 4
        override val height = 4
        // The planes are in Y, U, V order: 16 Y bytes for the 4x4 pixels and 4 bytes each for U
        // and V.
        override val planes = arrayOf<ImageProxy.PlaneProxy>(plane(y, 16), plane(u, 4), plane(v, 4))
        override fun close() {}
    }

    private fun plane(value: Int, n: Int) = object : ImageProxy.PlaneProxy {
        // toByte keeps the low 8 bits, so values up to 255, such as 200, keep their unsigned bit
        // pattern.
        override val buffer: ByteBuffer = ByteBuffer.wrap(ByteArray(n) { value.toByte() })
        override val rowStride = 4
        override val pixelStride = 1
    }

    /**
     * Searches the view tree depth first for the first EditText; runCatching skips branches
     * without one, and firstNotNullOf throws if none is found anywhere.
     */
    private fun edit(v: View): EditText = v as? EditText
        ?: (0 until (v as ViewGroup).childCount).firstNotNullOf { runCatching { edit(v.getChildAt(it)) }.getOrNull() }

    private fun tab(): Pair<AppCompatActivity, BloodOxygenTabFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = BloodOxygenTabFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return host to tab
    }

    @Test
    fun cameraMeasureOfA72BpmPulseIsSavedAndShownOnTheTab() {
        // Camera permission is granted up front, so the measurement can use the camera without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (host, tab) = tab()
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.tv_no_record).visibility)
        tab.requireView().findViewById<View>(R.id.btn_settings).performClick()
        ShadowLooper.idleMainLooper()
        // The settings sheet is found by its "hr_settings" tag in the tab's child fragment
        // manager.
        val sheet = tab.childFragmentManager.findFragmentByTag("hr_settings") as HrSettingsBottomSheet
        sheet.requireView().findViewById<View>(R.id.row_dur_25).performClick()
        // The 25 s row sets the measurement duration that HrSettingsManager returns.
        assertEquals(25, HrSettingsManager.getDurationSec(host))

        tab.requireView().findViewById<View>(R.id.card_measure).performClick()
        // The measurement is started for a result, which is delivered back to the host further
        // down.
        val started = shadowOf(host).nextStartedActivityForResult
        val measure = Robolectric.buildActivity(BloodOxygenMeasureActivity::class.java, started.intent).setup().get()
        val status = measure.findViewById<TextView>(R.id.tv_finger_status)
        assertEquals(measure.getString(R.string.spo2_place_finger), status.text)

        // t is the simulated time in milliseconds.
        var t = 0.0
        // Stops when the result appears or after 30 000 ms, which is at most about 910 frames of
        // 33 ms.
        while (measure.findViewById<View>(R.id.vg_result).visibility != View.VISIBLE && t < 30_000) {
            // A period of 833 ms is 60 000 / 833 ≈ 72 beats per minute.
            val s = sin(2 * Math.PI * t / 833.0)
            // Y at 120 marks a covered lens, while U swings 93..107 and V 186..214, so red pulses
            // at twice the amplitude of blue.
            ProcessCameraProvider.supplyFrame(frame(120, (100 + 7 * s).roundToInt(), (200 + 14 * s).roundToInt()))
            // Each frame moves the clock on 33 ms, about 30 frames per second.
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS)
            // The extra idles at t = 0, 33, 66 and 99 run tasks that are already due during
            // startup.
            if (t < 100) ShadowLooper.idleMainLooper()
            // Steps of 33 ms hit this range only at t = 1023, about one second into the
            // measurement.
            if (t in 1000.0..1033.0) assertEquals(measure.getString(R.string.spo2_measuring), status.text)
            t += 33
        }
        val bpm = measure.findViewById<TextView>(R.id.tv_result_spo2).text.toString().toInt()
        // The accepted window of 68..76 lies around the simulated 72 bpm.
        assertTrue("bpm $bpm", bpm in 68..76)
        assertEquals(measure.getString(R.string.spo2_status_normal), measure.findViewById<TextView>(R.id.tv_result_status).text)

        measure.findViewById<View>(R.id.sel_mood_excellent).performClick()
        measure.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(measure).resultCode)
        // The result is passed to the host by hand, because it is not delivered automatically
        // here.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null)
        // The tab now shows the saved heart rate as its last value.
        assertEquals("$bpm", tab.requireView().findViewById<TextView>(R.id.tv_last_spo2).text.toString())
        assertEquals("Excellent", SpO2Storage.loadLatest(host)!!.moodLabel)
        tab.requireView().findViewById<View>(R.id.btn_view_all).performClick()
        assertEquals(BloodOxygenHistoryActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun liftingTheFingerStopsTheCountdownUntilTheLensIsCoveredAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Started without extras, the activity uses the camera path.
        val measure = Robolectric.buildActivity(BloodOxygenMeasureActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val status = measure.findViewById<TextView>(R.id.tv_finger_status)
        // A bright Y of 120 counts as a covered lens and starts the measurement.
        ProcessCameraProvider.supplyFrame(frame(120, 100, 200))
        ShadowLooper.idleMainLooper()
        assertEquals(measure.getString(R.string.spo2_measuring), status.text)
        // A dark Y of 20 with neutral chroma of 128 counts as an uncovered lens; 60 s later the
        // result is still hidden, so the countdown stopped.
        ProcessCameraProvider.supplyFrame(frame(20, 128, 128))
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertEquals(measure.getString(R.string.spo2_place_finger), status.text)
        assertEquals(View.GONE, measure.findViewById<View>(R.id.vg_result).visibility)
    }

    @Test
    fun manualEntryTakesTheTypedHeartRateAndLeavingAResultAsksToSave() {
        val (host, tab) = tab()
        tab.requireView().findViewById<View>(R.id.card_manual).performClick()
        val started = shadowOf(host).nextStartedActivityForResult
        // Built from the intent of card_manual, the activity opens its heart-rate input dialog.
        val measure = Robolectric.buildActivity(BloodOxygenMeasureActivity::class.java, started.intent).setup().get()
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        // Text that is not a number produces no result.
        edit(input.window!!.decorView).setText("abc")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, measure.findViewById<View>(R.id.vg_result).visibility)

        // Tapping the preview opens the input dialog again.
        measure.findViewById<View>(R.id.heart_preview_container).performClick()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        edit(again.window!!.decorView).setText("64")
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("64", measure.findViewById<TextView>(R.id.tv_result_spo2).text.toString())

        measure.findViewById<View>(R.id.btn_back).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(measure.isFinishing)
        assertEquals(null, SpO2Storage.loadLatest(host))
    }
}
