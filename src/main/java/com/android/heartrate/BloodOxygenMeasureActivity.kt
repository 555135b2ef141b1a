/*
 * Drives one measurement from start to saved record. onCreate wires the buttons and the mood and
 * activity pickers, then opens the heart-rate dialog, binds the camera, or first asks for the
 * camera permission. analyze turns each frame into red and blue levels, and onFrame gathers them
 * into three parallel lists. showResult turns those lists into heartRate and spO2 and sets
 * hasResult, which makes onFrame ignore frames until restart clears it. saveAndFinish stores an
 * SpO2Record and returns RESULT_OK.
 */
package com.android.heartrate

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.android.heartrate.databinding.ActivityBloodOxygenMeasureBinding
import com.google.common.util.concurrent.ListenableFuture
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Measures pulse and blood oxygen from the back camera with the torch on: a fingertip over the
 * lens turns each frame red, and the red level rises and falls with each heartbeat. The pulse is
 * counted from the peaks of the red level over [HrSettingsManager.getDurationSec] seconds, and
 * SpO2 comes from the ratio of the red and blue pulse amplitudes. With the extra "spo2_manual" the
 * camera is skipped and the heart rate is typed in.
 */
class BloodOxygenMeasureActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the companion helpers reach the views through it, so none of them may run
     * before onCreate.
     */
    lateinit var binding: ActivityBloodOxygenMeasureBinding

    /**
     * Read through provideValue on first use, which happens in startCountdown, and then kept for
     * the life of this activity.
     */
    private val durationSec by lazy { provideValue(this) }
    private var camera: Camera? = null
    /**
     * Starts on; bindCamera and restart apply it, and the torch button flips it.
     */
    private var torchOn = true
    /**
     * The running countdown; it is cancelled on lift-off, on restart and in onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * True from the first finger frame until lift-off, showResult or restart; it decides whether a
     * finger frame starts a new count or feeds the live pulse readout.
     */
    private var counting = false

    /** Mean red and blue level of each frame while the finger is on the lens. */
    private val reds = ArrayList<Float>()
    private val blues = ArrayList<Float>()
    /**
     * Frame times in uptime milliseconds. The three lists are always added to and cleared
     * together, so index i in each refers to the same frame.
     */
    private val times = ArrayList<Long>()

    /**
     * Set by showResult or by a typed heart rate; while it is true, onFrame drops every frame and
     * back asks whether to save.
     */
    private var hasResult = false
    /**
     * 0 means no pulse was found, which makes showResult open the typed-entry dialog.
     */
    private var heartRate = 0
    /**
     * Stays 0 when only a typed heart rate exists, which leaves the status label empty and the
     * range bar hidden.
     */
    private var spO2 = 0
    /**
     * Index into the four mood choices, from 0 (excellent) to 3 (bad); it starts at good.
     */
    private var mood = 1
    private var activityType = 0

    /**
     * Registered at construction, as the result API requires before the activity starts; a refusal
     * shows a toast and closes the screen.
     */
    private val cameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) startCamera() else {
                Toast.makeText(this, R.string.spo2_camera_required, Toast.LENGTH_LONG).show()
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBloodOxygenMeasureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnTorch.setOnClickListener(MeasureClickListener(this, 0))
        binding.btnRemeasure.setOnClickListener(MeasureClickListener(this, 1))
        binding.btnSave.setOnClickListener(MeasureClickListener(this, 2))
        binding.heartPreviewContainer.setOnClickListener(MeasureClickListener(this, 3))
        binding.tvResultSpo2.setOnClickListener(MeasureClickListener(this, 4))
        binding.btnBack.setOnClickListener(MeasureClickListener(this, 5))
        binding.btnCancel.setOnClickListener(MeasureClickListener(this, 6))
        // DurationClickListener receives the row index plus 0 for the mood row or 1 for the
        // activity row.
        listOf(binding.selMoodExcellent, binding.selMoodGood, binding.selMoodNeutral, binding.selMoodBad)
            .forEachIndexed { i, v -> v.setOnClickListener(DurationClickListener(this, i, 0)) }
        listOf(binding.selActivityDefault, binding.selActivityRest, binding.selActivityExercise, binding.selActivityStretch)
            .forEachIndexed { i, v -> v.setOnClickListener(DurationClickListener(this, i, 1)) }
        // Paints the initial selection so the circles match mood and activityType before any tap.
        selectMood(mood)
        selectActivity(activityType)

        // Manual mode never asks for the camera, so heartRate can come only from the dialog.
        if (intent.getBooleanExtra("spo2_manual", false)) {
            showHrInput()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a running countdown could still reach onFinish after the activity is gone.
        timer?.cancel()
    }

    private fun startCamera() {
        showPlaceFinger()
        // The provider arrives asynchronously; its listener runs on the main executor, where
        // bindCamera binds the use cases to this lifecycle.
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({ onCameraProviderReady(this, future) }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera(provider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Frames are analysed on the main executor, so onFrame can touch views directly;
        // KEEP_ONLY_LATEST drops frames that arrive while one is still being handled.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { image -> analyze(image) }
        // Unbinding first lets a repeated bind replace the earlier use cases instead of adding to
        // them.
        provider.unbindAll()
        camera = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        camera?.cameraControl?.enableTorch(torchOn)
    }

    /** Mean colour of a YUV frame, turned into red and blue levels. */
    private fun analyze(image: ImageProxy) {
        val y = planeMean(image, 0)
        // U and V are stored around 128, so subtracting 128 gives signed chroma.
        val u = planeMean(image, 1) - 128f
        val v = planeMean(image, 2) - 128f
        // Closed straight after reading so the analyzer can deliver the next frame; the planes
        // must not be read after this point.
        image.close()
        // The usual full-range YUV-to-RGB factors; a grey frame with U = V = 128 gives red = blue
        // = Y.
        val red = y + 1.402f * v
        val blue = y + 1.772f * u
        onFrame(red, blue, SystemClock.uptimeMillis())
    }

    /**
     * Reads bytes as unsigned values (and 0xFF turns -1 into 255) and steps by pixelStride, so
     * with a stride of 2 every other byte counts; an empty buffer gives 0.
     */
    private fun planeMean(image: ImageProxy, index: Int): Float {
        val plane = image.planes[index]
        val buffer = plane.buffer
        buffer.rewind()
        var sum = 0L
        var n = 0
        val step = maxOf(1, plane.pixelStride)
        var i = 0
        while (i < buffer.limit()) { sum += buffer.get(i).toInt() and 0xFF; n++; i += step }
        return if (n > 0) sum.toFloat() / n else 0f
    }

    /**
     * A covered lens gives a bright frame with far more red than blue. The countdown starts when
     * the finger is first seen; lifting it stops the countdown and drops the samples.
     */
    private fun onFrame(red: Float, blue: Float, time: Long) {
        if (hasResult) return
        // Example: red 180 with blue 100 passes both tests (180 > 100 and 180 > 150), while red
        // 180 with blue 130 fails the ratio test, which needs more than 195.
        val finger = red > FINGER_MIN_RED && red > blue * FINGER_RED_RATIO
        if (!finger) {
            if (counting) {
                timer?.cancel()
                counting = false
                // Clearing the samples means a new placement starts from empty, so two placements
                // are never mixed.
                reds.clear(); blues.clear(); times.clear()
                runOnUiThread(MeasureRunnable(this, 2))
            }
            return
        }
        reds.add(red); blues.add(blue); times.add(time)
        binding.waveformView.addSample(red)
        // The first finger frame posts MeasureRunnable kinds 1 and then 0; each later frame
        // updates the live pulse readout instead.
        if (!counting) {
            counting = true
            runOnUiThread(MeasureRunnable(this, 1))
            runOnUiThread(MeasureRunnable(this, 0))
        } else {
            val bpm = pulseRate()
            // A 0 from pulseRate leaves the previous readout on screen.
            if (bpm > 0) binding.tvCurrentSpo2.text = "$bpm"
        }
    }

    private fun startCountdown() {
        // With a 30-second setting, totalMs is 30000 and onTick fires about every 100 ms.
        val totalMs = durationSec * 1000L
        timer = object : CountDownTimer(totalMs, 100) {
            override fun onTick(left: Long) {
                // Elapsed share in whole percent, rounded down by integer division: 7500 ms left
                // of 30000 gives 22500 × 100 / 30000 = 75.
                val pct = ((totalMs - left) * 100 / totalMs).toInt()
                binding.progressRing.progress = pct.toFloat()
                binding.tvProgressPct.text = "$pct%"
            }

            override fun onFinish() {
                runOnUiThread(MeasureRunnable(this@BloodOxygenMeasureActivity, 3))
            }
        }.start()
    }

    /** Beats per minute from the peaks of the smoothed red level; 0 with fewer than two peaks. */
    private fun pulseRate(): Int {
        // Fewer than five samples cannot fill one smoothing window.
        if (reds.size < 5) return 0
        // A five-point moving average that narrows at the ends: index 0 averages reds[0..2], and
        // index 10 averages reds[8..12].
        val smooth = reds.indices.map { i ->
            val from = maxOf(0, i - 2); val to = minOf(reds.size - 1, i + 2)
            (from..to).map { reds[it] }.average().toFloat()
        }
        val mean = smooth.average()
        val peaks = ArrayList<Long>()
        // A peak must lie above the mean, be at least its left neighbour and above its right one,
        // so a flat top counts once, at its last point. It must also come at least MIN_BEAT_MS
        // after the last accepted peak, and the two end points are never peaks.
        for (i in 1 until smooth.size - 1) {
            if (smooth[i] > mean && smooth[i] >= smooth[i - 1] && smooth[i] > smooth[i + 1] &&
                (peaks.isEmpty() || times[i] - peaks.last() >= MIN_BEAT_MS)) peaks.add(times[i])
        }
        if (peaks.size < 2) return 0
        // Example: 6 peaks spanning 4000 ms give 60000 × 5 / 4000 = 75 bpm.
        return (60_000.0 * (peaks.size - 1) / (peaks.last() - peaks.first())).roundToInt()
    }

    /** SpO2 = 110 - 25 R, with R the ratio of the red and blue pulse amplitudes (AC/DC). */
    private fun oxygen(): Int {
        val blue = acDc(blues)
        // acDc gives 0 for a blue level with no variation or a non-positive mean, and the reading
        // then defaults to 100.
        if (blue <= 0f) return 100
        // Example: a red AC/DC of 0.02 and a blue of 0.01 give R = 2, so 110 - 50 = 60, raised to
        // 70; R = 0.6 gives 95.
        return (110 - 25 * acDc(reds) / blue).roundToInt().coerceIn(70, 100)
    }

    private fun acDc(values: List<Float>): Float {
        val mean = values.average()
        if (mean <= 0.0) return 0f
        // Population standard deviation over the mean: levels 99 and 101 give sd 1 and mean 100,
        // so 0.01.
        val sd = sqrt(values.sumOf { (it - mean) * (it - mean) } / values.size)
        return (sd / mean).toFloat()
    }

    private fun showResult() {
        // Clearing counting stops later frames from being treated as part of this measurement;
        // hasResult below then stops frames altogether.
        counting = false
        camera?.cameraControl?.enableTorch(false)
        if (HrSettingsManager.isVibrationEnabled(this)) {
            getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        }
        // Both values come from every sample gathered since the finger was last placed.
        heartRate = pulseRate()
        spO2 = oxygen()
        hasResult = true
        binding.vgMeasuring.visibility = View.GONE
        binding.vgResult.visibility = View.VISIBLE
        bindResult()
        // When no pulse was found, the dialog asks for one while the oxygen result stays on
        // screen.
        if (heartRate == 0) showHrInput()
    }

    private fun bindResult() {
        // Shows heartRate, while spO2 drives the status label, its colour and the range bar.
        binding.tvResultSpo2.text = "$heartRate"
        binding.tvResultStatus.text = statusLabel()
        binding.tvResultStatus.setTextColor(statusColor())
        binding.rangeBar.value = spO2
        // Hidden when spO2 is 0, as after a typed-only reading.
        binding.rangeBar.visibility = if (spO2 > 0) View.VISIBLE else View.GONE
    }

    /**
     * Example: 97 reads as normal, 92 as below normal and 88 as low; 0 means no reading and gives
     * an empty label.
     */
    private fun statusLabel(): String = when {
        spO2 == 0 -> ""
        spO2 >= 95 -> getString(R.string.spo2_status_normal)
        spO2 >= 90 -> getString(R.string.spo2_status_below_normal)
        else -> getString(R.string.spo2_status_low)
    }

    /**
     * Uses the same thresholds as statusLabel, so the label and its colour always agree.
     */
    private fun statusColor(): Int = when {
        spO2 == 0 -> SpO2RangeBarView.COLOR_NONE
        spO2 >= 95 -> SpO2RangeBarView.COLOR_NORMAL
        spO2 >= 90 -> SpO2RangeBarView.COLOR_BELOW_NORMAL
        else -> SpO2RangeBarView.COLOR_LOW
    }

    private fun showHrInput() {
        // Prefilled with the measured rate when one exists, so the user can correct it.
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = getString(R.string.spo2_bpm_unit)
            if (heartRate > 0) setText("$heartRate")
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.spo2_enter_hr)
            .setView(input)
            .setPositiveButton(R.string.confirm) { dialog, which -> applyHrInput(input, this, dialog, which) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * index must be 0 to 3, because saveAndFinish indexes its mood list with it.
     */
    private fun selectMood(index: Int) {
        mood = index
        listOf(binding.circleMoodExcellent, binding.circleMoodGood, binding.circleMoodNeutral, binding.circleMoodBad)
            .forEachIndexed { i, v -> v.setBackgroundResource(if (i == index) R.drawable.bg_circle_selector_on else R.drawable.bg_circle_gray) }
    }

    private fun selectActivity(index: Int) {
        activityType = index
        listOf(binding.circleActivityDefault, binding.circleActivityRest, binding.circleActivityExercise, binding.circleActivityStretch)
            .forEachIndexed { i, v -> v.setBackgroundResource(if (i == index) R.drawable.bg_circle_selector_on else R.drawable.bg_circle_gray) }
    }

    /**
     * Returns the state and views to their start; with no camera bound, as in manual mode or
     * before the provider arrives, it reopens the typed-entry dialog instead.
     */
    private fun restart() {
        timer?.cancel()
        hasResult = false
        counting = false
        heartRate = 0
        spO2 = 0
        reds.clear(); blues.clear(); times.clear()
        binding.waveformView.clear()
        binding.progressRing.progress = 0f
        binding.tvProgressPct.text = "0%"
        binding.tvCurrentSpo2.text = ""
        binding.vgResult.visibility = View.GONE
        binding.vgMeasuring.visibility = View.VISIBLE
        if (camera == null) showHrInput() else {
            camera?.cameraControl?.enableTorch(torchOn)
            showPlaceFinger()
        }
    }

    private fun saveAndFinish() {
        // Each mood string is paired with its emoji, in the same order as the mood circles.
        val moods = listOf(
            R.string.spo2_mood_excellent to "😄", R.string.spo2_mood_good to "🙂",
            R.string.spo2_mood_neutral to "😐", R.string.spo2_mood_bad to "😞"
        )
        val activities = listOf(
            R.string.spo2_activity_default, R.string.spo2_activity_rest,
            R.string.spo2_activity_exercise, R.string.spo2_activity_stretch
        )
        // Label and colour are taken from the current spO2, so a typed-only reading stores an
        // empty label and COLOR_NONE.
        SpO2Storage.save(this, SpO2Record(
            System.currentTimeMillis(), heartRate, spO2, statusLabel(), statusColor(),
            getString(moods[mood].first), moods[mood].second, getString(activities[activityType])
        ))
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** With a result on screen, leaving asks whether to save it. */
    private fun handleBack() {
        // With no result there is nothing to save, so back simply closes the screen.
        if (!hasResult) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.spo2_save_prompt_title)
            .setMessage(R.string.spo2_save_prompt_message)
            .setPositiveButton(R.string.spo2_save, MeasureDialogClickListener(this, 0))
            .setNegativeButton(R.string.spo2_discard, MeasureDialogClickListener(this, 1))
            .show()
    }

    private fun showPlaceFinger() {
        binding.tvFingerStatus.setText(R.string.spo2_place_finger)
    }

    companion object {
        private const val FINGER_MIN_RED = 100f
        private const val FINGER_RED_RATIO = 1.5f
        /** At most 200 beats per minute. */
        private const val MIN_BEAT_MS = 300L

        /**
         * Supplies durationSec and is reached only from its lazy initializer.
         */
        @JvmStatic
        fun provideValue(activity: BloodOxygenMeasureActivity): Int = HrSettingsManager.getDurationSec(activity)

        @JvmStatic
        fun onCameraProviderReady(activity: BloodOxygenMeasureActivity?, future: ListenableFuture<ProcessCameraProvider>?) {
            // get() does not block here, because the listener runs only once the future is done; a
            // failed future throws from get.
            activity!!.bindCamera(future!!.get())
        }

        @JvmStatic
        fun toggleTorchFromClick(activity: BloodOxygenMeasureActivity, view: View) {
            // With no camera yet, only the flag and the icon change, and bindCamera applies the
            // flag later.
            activity.torchOn = !activity.torchOn
            activity.camera?.cameraControl?.enableTorch(activity.torchOn)
            activity.binding.btnTorch.setImageResource(if (activity.torchOn) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        }

        @JvmStatic
        fun restartFromClick(activity: BloodOxygenMeasureActivity, view: View) = activity.restart()

        @JvmStatic
        fun invokeSaveAndFinish(activity: BloodOxygenMeasureActivity, view: View) = activity.saveAndFinish()

        @JvmStatic
        fun showHrInputFromClick(activity: BloodOxygenMeasureActivity, view: View) = activity.showHrInput()

        @JvmStatic
        fun openHrInputFromResult(activity: BloodOxygenMeasureActivity, view: View) = activity.showHrInput()

        @JvmStatic
        fun handleBackFromClick(activity: BloodOxygenMeasureActivity, view: View) = activity.handleBack()

        @JvmStatic
        fun finishFromClick(activity: BloodOxygenMeasureActivity, view: View) = activity.finish()

        @JvmStatic
        fun saveAndFinishFromDialog(activity: BloodOxygenMeasureActivity, dialog: DialogInterface, which: Int) =
            activity.saveAndFinish()

        @JvmStatic
        fun finishFromDialog(activity: BloodOxygenMeasureActivity, dialog: DialogInterface, which: Int) = activity.finish()

        @JvmStatic
        fun startCountdownFromFrame(activity: BloodOxygenMeasureActivity) = activity.startCountdown()

        @JvmStatic
        fun showMeasuringStatus(activity: BloodOxygenMeasureActivity) =
            activity.binding.tvFingerStatus.setText(R.string.spo2_measuring)

        @JvmStatic
        fun showPlaceFingerStatus(activity: BloodOxygenMeasureActivity) = activity.showPlaceFinger()

        @JvmStatic
        fun callShowResult(activity: BloodOxygenMeasureActivity) = activity.showResult()

        @JvmStatic
        fun selectMoodFromClick(activity: BloodOxygenMeasureActivity, index: Int, view: View) = activity.selectMood(index)

        @JvmStatic
        fun selectActivityFromClick(activity: BloodOxygenMeasureActivity, index: Int, view: View) =
            activity.selectActivity(index)

        /** A typed heart rate replaces the measured one; an empty or non-numeric entry is ignored. */
        @JvmStatic
        fun applyHrInput(input: EditText, activity: BloodOxygenMeasureActivity, dialog: DialogInterface, which: Int) {
            // toIntOrNull rejects empty text; any number is taken as it stands, 0 included.
            val bpm = input.text.toString().toIntOrNull() ?: return
            activity.heartRate = bpm
            // Marks a result so frames are ignored and back asks whether to save, even in manual
            // mode where no camera ran.
            activity.hasResult = true
            activity.binding.vgMeasuring.visibility = View.GONE
            activity.binding.vgResult.visibility = View.VISIBLE
            // spO2 is left as it was, which is 0 in manual mode.
            activity.bindResult()
        }
    }
}
