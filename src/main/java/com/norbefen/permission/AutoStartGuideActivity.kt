/*
 * Shows a paged guide for turning on auto start, then sends the user to a settings screen.
 * onCreate reads the caller's settings Intent and brand from the extras, finishes at once when the
 * Intent is missing, binds views and button handlers, and builds the three step texts on a worker
 * thread before handing them to TaskRunnable on the main thread. The done button tries the
 * caller's Intent first and falls back to launchBrandSettings, which walks a per-brand list of
 * candidate screens. Every exit goes through the overridden finish, and settingsVisited survives
 * recreation through the saved instance state.
 */
package com.norbefen.permission

import factory.LazyFactory
import app.task2.TaskRunnable
import autostart.AutoStartStatus
import app.analytics.EventTracker
import androidx.activity.enableEdgeToEdge
import com.android.core.LocaleHelper
import com.android.log.LogManager
import oem.AppPreferences
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * Step-based guide for the AutoStart permission.
 *
 * Expects Intent extras:
 *  - [EXTRA_PERMISSION_INTENT] : Intent         — the brand-specific settings Intent
 *  - [EXTRA_BRAND]             : String         — brand tag (e.g. "oppo", "vivo")
 *
 * Layout: R.layout.activity_autostart_guide
 */
class AutoStartGuideActivity : AppCompatActivity() {

    // ── ViewPager & navigation ──────────────────────────────────────────────
    lateinit var viewPager: ViewPager2
    lateinit var dotsContainer: LinearLayout
    lateinit var btnNext: Button
    private lateinit var btnDone: Button

    // ── Views ───────────────────────────────────────────────────────────────
    lateinit var progressLoading: View

    // ── State ───────────────────────────────────────────────────────────────
    private var settingsIntent: Intent? = null
    /**
     * Set when the done button started a settings screen; saved to and restored from the instance
     * state under KEY_SETTINGS_VISITED.
     */
    private var settingsVisited = false
    /**
     * Bound to the main looper so the worker thread in onCreate can post its result back to the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Brand tag passed by the caller — used for brand-specific fallback logic. */
    private var brand: String = ""

    /**
     * Passes the base context through LocaleHelper.wrap; this override runs before onCreate loads
     * any layout or string.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    /**
     * Every exit path runs through here, including the close button, the back key and the
     * missing-Intent check in onCreate. So the preference is marked done,
     * AutoStartStatus.autoStartDone is set and RESULT_OK is returned whether or not a settings
     * screen was ever opened.
     */
    override fun finish() {
        LazyFactory.prefs.markDone()
        AutoStartStatus.autoStartDone = true
        setResult(RESULT_OK)
        super.finish()
    }

    // ── Brand-specific settings fallback ───────────────────────────────────
    /**
     * Try brand-specific Intent targets directly.
     *
     * Returns true if a brand-specific Intent was successfully launched.
     */
    private fun launchBrandSettings(): Boolean {
        // An empty brand field falls back to the stored brand. Matching below is exact and
        // case-sensitive, so "OPPO" would take the generic else branch.
        val b = brand.ifEmpty { AppPreferences.getBrand() }
        LogManager.d("AutoStart", "tryBrandFallback: brand=$b")

        val candidates = mutableListOf<Intent>()
        // Each list runs from most specific to least: for the named brands the general Settings
        // screen comes last, while the else branch tries it before the app-details screen.
        when (b) {
            "huawei" -> {
                candidates += Intent().setClassName(
                    "com.android.settings",
                    "com.android.settings.Settings\$AppAndNotificationDashboardActivity",
                )
                candidates += Intent(Settings.ACTION_SETTINGS)
            }
            "oppo" -> {
                candidates += Intent().setClassName(
                    "com.oplus.safecenter",
                    "com.oplus.safecenter.startupapp.StartupAppListActivity",
                )
                candidates += Intent().setClassName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity",
                )
                // Points the app-details screen at this app through a package: URI built from
                // packageName.
                candidates += Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                }
                candidates += Intent(Settings.ACTION_SETTINGS)
            }
            "vivo" -> {
                candidates += Intent().apply {
                    setClassName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity",
                    )
                    putExtra("packagename", packageName)
                }
                candidates += Intent().setClassName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
                )
                candidates += Intent(Settings.ACTION_SETTINGS)
            }
            "samsung" -> {
                candidates += Intent("com.samsung.android.sm.ACTION_BATTERY").apply {
                    addCategory("android.intent.category.LAUNCHER")
                    setClassName(
                        "com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity",
                    )
                }
                candidates += Intent(Settings.ACTION_SETTINGS)
            }
            "tecno", "infinix" -> {
                candidates += Intent().setClassName(
                    "com.transsion.phonemaster",
                    "com.cyin.himgr.autostart.AutoStartActivity",
                )
                candidates += Intent(Settings.ACTION_SETTINGS)
            }
            else -> {
                // Generic fallback: try standard Settings screens
                candidates += Intent(Settings.ACTION_SETTINGS)
                candidates += Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                }
            }
        }

        // Stops at the first candidate that both resolves and starts. Example: brand "oppo" on a
        // device without the com.oplus.safecenter activity logs NOT resolvable, then tries the
        // com.coloros.safecenter activity, then the app-details screen, then Settings.
        for (intent in candidates) {
            try {
                // An exception inside resolveActivity counts as not resolvable instead of ending
                // the loop.
                val resolvable = try {
                    packageManager.resolveActivity(intent, 0) != null
                } catch (_: Exception) { false }

                if (resolvable) {
                    LogManager.d("AutoStart", "tryBrandFallback: launching ${intent.component ?: intent.action}")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // Tracked only after startActivity returns. target is the component's short
                    // class name, else the action, else "unknown". getDeviceKey lowercases the
                    // manufacturer with Locale.ROOT and joins it to the unchanged model with two
                    // underscores; for example, "ABC" and "X1" give "abc__X1".
                    EventTracker.trackFunnelDuration(
                        "perm_autostart_settings", "perm_autostart_settings_ok",
                        mapOf("device" to getDeviceKey(),
                              "target" to (intent.component?.shortClassName ?: intent.action ?: "unknown")),
                    )
                    return true
                } else {
                    LogManager.d("AutoStart", "tryBrandFallback: NOT resolvable: ${intent.component ?: intent.action}")
                }
            } catch (e: Throwable) {
                // Any Throwable from starting or tracking is logged, and the loop moves on to the
                // next candidate.
                LogManager.d("AutoStart", "tryBrandFallback: failed: ${intent.component ?: intent.action}: ${e.message}")
            }
        }

        // Reached when no candidate both resolves and starts; the done handler then does nothing
        // more.
        return false
    }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_autostart_guide)

        // Only a recreated activity has a saved bundle; a fresh start keeps settingsVisited false.
        savedInstanceState?.let {
            settingsVisited = it.getBoolean(KEY_SETTINGS_VISITED, false)
        }

        enableEdgeToEdge()

        // -- Read parameters from Intent extras --
        @Suppress("DEPRECATION")
        settingsIntent = intent.getParcelableExtra(EXTRA_PERMISSION_INTENT)
        // A missing extra falls back to the stored brand. An empty-string extra is kept as is and
        // is only replaced later, inside launchBrandSettings.
        brand = intent.getStringExtra(EXTRA_BRAND) ?: AppPreferences.getBrand()
        LogManager.d(
            "AutoStart",
            "onCreate() brandTag=$brand, settingsIntent=${settingsIntent?.component}",
        )

        // -- Validate required Intent --
        if (settingsIntent == null) {
            // Returns before any view is bound, so the lateinit views stay uninitialized and no
            // listener is set on this path; finish still reports RESULT_OK through the override.
            LogManager.w("AutoStart", "onCreate: settingsIntent is null, finishing")
            finish()
            return
        }

        // -- Initialize views --
        viewPager           = findViewById(R.id.view_pager)
        dotsContainer      = findViewById(R.id.dots_container)
        btnNext            = findViewById(R.id.btn_next)
        btnDone            = findViewById(R.id.btn_done)
        val closeButton: View = findViewById(R.id.iv_close)
        val topBar: View    = findViewById(R.id.top_bar)
        val bottomBar: View = findViewById(R.id.bottom_bar)
        val root: View     = findViewById(R.id.root)

        // Pad the top/bottom bars by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val systemBarsTopInset    = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val systemBarsBottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Only the top padding of the top bar and the bottom padding of the bottom bar change;
            // the other sides keep their layout values.
            topBar.setPadding(topBar.paddingLeft, systemBarsTopInset, topBar.paddingRight, topBar.paddingBottom)
            bottomBar.setPadding(bottomBar.paddingLeft, bottomBar.paddingTop, bottomBar.paddingRight, systemBarsBottomInset)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        progressLoading     = findViewById(R.id.progress_loading)
        // INVISIBLE hides the bottom bar but, unlike GONE, keeps its space in the layout.
        bottomBar.visibility = View.INVISIBLE

        // -- Wire up button click listeners --
        closeButton.setOnClickListener { finish() }

        btnNext.setOnClickListener {
            val current = viewPager.currentItem
            val adapter = viewPager.adapter
            // A null adapter, before the steps arrive, makes this a no-op. The last page also does
            // nothing: with 3 pages and current item 2, the pager stays put.
            if (adapter != null && current < adapter.itemCount - 1) {
                viewPager.setCurrentItem(current + 1, true)
            }
        }

        btnDone.setOnClickListener {
            // The caller's settingsIntent is tried first, and brand-specific screens are used only
            // when it does not start.
            val launched = settingsIntent != null && try {
                startActivity(settingsIntent!!)
                true
            } catch (e: Exception) { false }
            when {
                launched -> { settingsVisited = true }
                // Reached only when the caller's Intent failed to start. When both fail, nothing
                // happens and the activity stays open; a successful launch does not finish this
                // activity either.
                launchBrandSettings() -> { settingsVisited = true }
                else -> {}
            }
        }

        // Tint the buttons with the theme's primary color
        val accentColor = com.android.core.theme.ThemeManager.colors.primary
        btnNext.backgroundTintList = android.content.res.ColorStateList.valueOf(accentColor)
        btnDone.backgroundTintList = android.content.res.ColorStateList.valueOf(accentColor)
        (progressLoading as? android.widget.ProgressBar)?.indeterminateTintList =
            android.content.res.ColorStateList.valueOf(accentColor)

        // Both values are read here on the main thread and captured by the worker thread below.
        val appName = applicationInfo.loadLabel(packageManager).toString()
        val currentBrand = AppPreferences.getBrand()

        // Prepare the guide steps off the main thread, then update the UI.
        Thread {
            // The step texts cross back to the main thread, where TaskRunnable kind 4 hides the
            // spinner and shows them as pages.
            val stepTitles = buildStepTexts(appName)
            mainHandler.post {
                LogManager.d("AutoStart", "guide loaded: brand=$currentBrand, ${stepTitles.size} steps")
                TaskRunnable(4, this, ArrayList(stepTitles)).run()
            }
        }.start()
    }

    // ── Keys ────────────────────────────────────────────────────────────────

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Back always finishes through the override above and consumes the event, so the default
        // back handling never runs.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // ── State save/restore ──────────────────────────────────────────────────

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // settingsVisited is the only value this activity adds; onCreate reads it back when the
        // bundle is non-null.
        outState.putBoolean(KEY_SETTINGS_VISITED, settingsVisited)
    }

    // ── Companion & static helpers ──────────────────────────────────────────

    companion object {
        // ── Intent extra keys ──
        const val EXTRA_PERMISSION_INTENT = "extra_permission_intent"
        const val EXTRA_BRAND             = "extra_brand"

        // ── Instance-state keys ──
        private const val KEY_SETTINGS_VISITED = "key_settings_visited"

        var sharedFlag: Boolean? = null

        /**
         * Build the body text for each of the 3 guide steps.
         */
        fun buildStepTexts(appName: String): List<String> = listOf(
            "Find and click <font color='#FF7438'>Auto start</font>",
            "Find <font color='#FF7438'>$appName</font> and enable it",
            "Make sure all options are turned on",
        )

        /**
         * Device key "manufacturer__model".
         */
        fun getDeviceKey(): String =
            "${android.os.Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""}__${android.os.Build.MODEL ?: ""}"

        /**
         * Parse the guide steps JSON. Returns (steps, comma-separated image URLs) or null.
         *
         * Expected format: `{"steps": "1. ...<br/>2. ...","images": ["url1","url2","url3"]}`
         */
        fun parseGuide(json: String): Pair<String, String>? {
            // Malformed JSON makes the JSONObject constructor throw; the exception is not caught
            // here and reaches the caller.
            val obj = JSONObject(json)
            val steps = obj.optString("steps", "")
            // A missing or empty steps field yields null, whatever the images array holds.
            if (steps.isEmpty()) return null
            val arr = obj.optJSONArray("images")
            // Empty entries are dropped before trimming, so a whitespace-only entry still becomes
            // an empty item. Example: ["a.png"," b.png ",""] gives "a.png,b.png", and a missing
            // images array gives an empty string.
            val imagesStr = if (arr != null) {
                (0 until arr.length())
                    .mapNotNull { arr.optString(it) }
                    .filter { it.isNotEmpty() }
                    .joinToString(",") { it.trim() }
            } else {
                ""
            }
            return steps to imagesStr
        }

        /**
         * Build the description lines for each guide step locally.
         * Replaces the {app} placeholder and splits the steps text by <br/>.
         */
        fun buildStepLines(steps: String, appName: String): ArrayList<String> {
            // Every {app} occurrence is replaced with appName before splitting.
            val escaped = steps.replace("{app}", appName)
            // Example: "<b>1</b> Open {app}<br/><br/><b>2</b> Enable" with appName "Foo" splits
            // into three pieces, and the blank middle one is dropped. Removing each "<b>N</b>"
            // marker plus the spaces after it, wherever it sits in the line, gives ["Open Foo",
            // "Enable"].
            val lines = escaped.split("<br/>")
                .filter { it.isNotBlank() }
                .map { it.trim() }
                .map { it.replace(Regex("<b>\\d+</b>\\s*"), "") }
            return ArrayList(lines)
        }
    }
}
