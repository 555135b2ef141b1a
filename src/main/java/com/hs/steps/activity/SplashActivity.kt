/*
 * Launch screen activity that shows a full-screen splash, then either asks a first-time user to
 * accept the privacy policy or shows loading progress before handing over to MainActivity.
 * onCreate binds the views by hand and applies theme colors through updateThemeColors, which
 * onApplyTheme also calls. It picks the branch from a boolean in the app_sp preferences that
 * defaults to true. The first-launch branch wires the enter button, the restore-account link and a
 * clickable policy span; the other branch attaches a layout listener to the progress view and
 * posts a delayed runnable on the main-thread handler. goToMain is guarded by the navigated flag
 * and clears the handler's queue, as onDestroy does, so pending runnables are dropped when the
 * screen leaves.
 */
package com.hs.steps.activity

import app.analytics.AnalyticsManager
import app.analytics.EventTracker
import com.android.core.theme.ThemeManager
import com.android.core.ui.GradientTextUtil
import com.dalvetix.carbon.tracker.reward.R
import databinding.SplashBinding
import app.tasks.SwitchRunnable
import com.android.core.login.LoginManager
import app.steps.ui.ClickRouter
import app.steps.ui.GlobalLayoutDispatcher
import app.steps.ui.PrivacyPolicySpan
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import android.graphics.Color

class SplashActivity : BaseActivity() {

    lateinit var binding: SplashBinding
    /**
     * Bound to the main looper, so posted runnables run on the UI thread and may touch views.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Exposed as a plain JVM field; this class only initializes it to 0.
     */
    @JvmField var progress = 0
    val splashDelay = 1000L
    val frameDelay = 16L
    /**
     * Set by goToMain on its first call, so later calls return early and MainActivity is started
     * at most once.
     */
    var navigated = false

    val prefsName = "app_sp"
    /**
     * Read with a default of true, so a missing entry counts as a first launch; this class only
     * reads it.
     */
    val firstLaunchKey = "is_first_launch"
    lateinit var sp: SharedPreferences

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    override fun onBackPressed() {}

    /**
     * Requires binding to be assigned already, since updateThemeColors reads it.
     */
    override fun onApplyTheme() {
        updateThemeColors()
    }

    fun updateThemeColors() {
        val colors = ThemeManager.colors

        // Start and end colors are the same, so the gradient renders as a single primary color.
        GradientTextUtil.setGradientText(binding.tvAppName, colors.primary, colors.primary)
        binding.tvAppName.setTextColor(colors.textPrimary)

        // States are matched in order: pressed gets gradientEnd, and the empty state set matches
        // anything else, so it must stay last or the pressed entry would never be reached.
        val loadingButtonColor = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(colors.gradientEnd, colors.primary)
        )
        binding.btnEnter.backgroundTintList = loadingButtonColor
        binding.btnEnter.setTextColor(colors.textOnPrimary)

        binding.tvAgreementText.setTextColor(colors.textTertiary)

        // The progress view's parent, if it is a View, gets the dialog surface as a rounded card,
        // while the progress view itself is filled with the primary color below.
        val dialogBackground = GradientDrawable()
        dialogBackground.setColor(colors.surfaceDialog)
        // The radius of 12 is in dp and is scaled by density to pixels; at density 3.0 it becomes
        // 36 px.
        dialogBackground.cornerRadius = 12f * resources.displayMetrics.density
        (binding.vProgress.parent as? View)?.background = dialogBackground

        val cancelBackground = GradientDrawable()
        cancelBackground.setColor(colors.primary)
        cancelBackground.cornerRadius = 12f * resources.displayMetrics.density
        binding.vProgress.background = cancelBackground

        binding.tvLoadingText.setTextColor(colors.primary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If this activity is not the root of its task, the splash closes at once instead of
        // running a second time.
        if (!isTaskRoot) {
            finish()
            return
        }

        EventTracker.trackSimpleEvent("splash_launch")

        // Bind the layout's views, failing on the first required one that is missing
        val rootView = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // Holds the id of the view about to be looked up, so the NullPointerException at the end
        // reports that view's resource name.
        var missingId = R.id.btn_enter
        binding = run inflate@{
            val btnEnter = ViewBindings.findChildViewById<View>(rootView, missingId) as AppCompatButton?
            if (btnEnter != null) {
                // The icon is only checked for presence; its view is not passed to SplashBinding.
                missingId = R.id.iv_app_icon
                if ((ViewBindings.findChildViewById<View>(rootView, missingId) as ImageView?) != null) {
                    missingId = R.id.ll_first_launch
                    val llFirstLaunch = ViewBindings.findChildViewById<View>(rootView, missingId) as LinearLayout?
                    if (llFirstLaunch != null) {
                        missingId = R.id.ll_loading
                        val llLoading = ViewBindings.findChildViewById<View>(rootView, missingId) as LinearLayout?
                        if (llLoading != null) {
                            missingId = R.id.tv_agreement_text
                            val tvAgreementText = ViewBindings.findChildViewById<View>(rootView, missingId) as TextView?
                            if (tvAgreementText != null) {
                                missingId = R.id.tv_app_name
                                val tvAppName = ViewBindings.findChildViewById<View>(rootView, missingId) as TextView?
                                if (tvAppName != null) {
                                    missingId = R.id.tv_loading_text
                                    val tvLoadingText = ViewBindings.findChildViewById<View>(rootView, missingId) as TextView?
                                    if (tvLoadingText != null) {
                                        missingId = R.id.tv_restore_account
                                        val tvRestoreAccount = ViewBindings.findChildViewById<View>(rootView, missingId) as TextView?
                                        if (tvRestoreAccount != null) {
                                            missingId = R.id.v_progress
                                            val vProgress = ViewBindings.findChildViewById<View>(rootView, missingId)
                                            if (vProgress != null) {
                                                // The root is cast to LinearLayout, so the layout's
                                                // top element must be one.
                                                return@inflate SplashBinding(
                                                    rootView as LinearLayout,
                                                    btnEnter,
                                                    llFirstLaunch,
                                                    llLoading,
                                                    tvAgreementText,
                                                    tvAppName,
                                                    tvLoadingText,
                                                    tvRestoreAccount,
                                                    vProgress
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
        setContentView(binding.root)

        // Both bars get a transparent dark style and are then hidden; the swipe behavior lets the
        // user reveal them temporarily.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        sp = getSharedPreferences(prefsName, MODE_PRIVATE)

        // Runs after setContentView because it reads views from binding.
        updateThemeColors()
        AnalyticsManager.bridge.onBackground(applicationContext)
        EventTracker.trackFunnelStep("enter_app", "enter_app", emptyMap())

        // First launch shows the privacy agreement, later launches the loading progress
        if (sp.getBoolean(firstLaunchKey, true)) {
            binding.llFirstLaunch.visibility = View.VISIBLE
            binding.llLoading.visibility = View.GONE

            EventTracker.trackCustomEvent("privacy_show", emptyMap())

            // Click handling goes through a ClickRouter built with this activity and 7.
            binding.btnEnter.setOnClickListener(ClickRouter(this, 7))
            // An account of another device is restored by logging in with its e-mail.
            binding.tvRestoreAccount.setOnClickListener { LoginManager.startEmailLogin(this) }

            val fullText = getString(R.string.splash_privacy_policy)
            val spannable = SpannableString(fullText)

            val linkText = getString(R.string.privacy_policy)
            // The link range comes from finding the link text inside the full sentence; with "Read
            // our Privacy Policy" and "Privacy Policy", startIndex is 9 and endIndex is 23.
            val startIndex = fullText.indexOf(linkText)
            val endIndex = startIndex + getString(R.string.privacy_policy).length

            // Both spans cover the same range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge outside the span.
            spannable.setSpan(
                ForegroundColorSpan(ThemeManager.colors.primary),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                PrivacyPolicySpan(this),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvAgreementText.text = spannable
            // LinkMovementMethod routes taps on the text to clickable spans; without it, the
            // policy span would not react to taps.
            binding.tvAgreementText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.llFirstLaunch.visibility = View.GONE
            binding.llLoading.visibility = View.VISIBLE

            // The listener is a GlobalLayoutDispatcher built with this activity and 0, and it
            // fires after layout passes of the view tree.
            binding.vProgress.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this, 0))

            // The delay is splashDelay plus 1000 ms, which is 2000 ms; the runnable is dropped if
            // goToMain or onDestroy clears the handler first.
            handler.postDelayed(SwitchRunnable(this, 16), splashDelay + 1000)
        }

    }

    fun goToMain() {
        if (navigated) return
        navigated = true
        // Passing null removes every pending runnable and message, so delayed work cannot fire
        // after navigation.
        handler.removeCallbacksAndMessages(null)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears anything still queued, so no posted runnable runs against this activity after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
