/*
 * Builds the About screen by inflating its layout, looking up each required view, wrapping them in
 * a binding, and then theming and filling them. The binding must be assigned in onCreate before
 * applyThemeColors runs, both there and on later theme changes through onApplyTheme. The screen
 * shows the app label with the version and the user id, which is copied to the clipboard on tap.
 * The policy and terms rows open the web view screen. A long press on the title reaches the ad
 * test screen only in debug builds, and account deletion is handed to a separate click listener.
 */
package com.hs.steps.activity

import L5.SplashBinding
import app.steps2.StepUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.BuildConfig
import com.dalvetix.carbon.tracker.reward.R
import app.steps.ui.AboutClickListener
import app.work.ViewFinder

class AboutActivity : BaseActivity() {
    companion object {
        const val defaultCode = 0
    }

    /**
     * Set once in onCreate; reading it earlier, as applyThemeColors does, throws because it is
     * lateinit.
     */
    private lateinit var binding: SplashBinding
    var uuid: String = ""

    override fun onApplyTheme() {
        applyThemeColors()
    }

    /**
     * Relies on the layout order: the root's first child is the title bar, and its second is a
     * ScrollView whose first child holds the rows.
     */
    private fun applyThemeColors() {
        val c = ThemeManager.colors
        val rootView = binding.root

        val bgView = rootView.getChildAt(0)
        bgView.applyThemeScreenTitleBar()

        val iconTint = android.content.res.ColorStateList.valueOf(c.textPrimary)
        binding.ivBack.imageTintList = iconTint

        (bgView as? android.view.ViewGroup)?.let { rl ->
            for (i in 0 until rl.childCount) {
                val child = rl.getChildAt(i)
                if (child is TextView) child.setTextColor(c.textPrimary)
            }
        }

        binding.tvAppVersion.setTextColor(c.textPrimary)

        val smallIconTint = android.content.res.ColorStateList.valueOf(c.textTertiary)
        // Each row's icons get the tertiary tint and its texts the primary color; a row missing
        // from the layout is skipped.
        for (id in intArrayOf(R.id.ll_privacy_policy, R.id.ll_terms_of_service)) {
            findViewById<android.view.ViewGroup>(id)?.let { ll ->
                for (j in 0 until ll.childCount) {
                    val v = ll.getChildAt(j)
                    if (v is android.widget.ImageView) v.imageTintList = smallIconTint
                    else if (v is TextView) v.setTextColor(c.textPrimary)
                }
            }
        }

        // 1dp 分隔线 View：手動覆蓋顏色
        rootView.findViewById<View>(android.R.id.content)
        val scroll = rootView.getChildAt(1) as? ScrollView
        val card = scroll?.getChildAt(0) as? ViewGroup
        // At density 3.0 the bound is 6 px, so a 1dp line of 3 px is recoloured while a row 48dp
        // high is not.
        card?.let { ll ->
            for (k in 0 until ll.childCount) {
                val child = ll.getChildAt(k)
                // Dividers are recognised as non-group children with a fixed height of at most
                // 2dp (never less than 2 px); MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall outside
                // that range and are left alone.
                if (child !is ViewGroup &&
                    child.layoutParams.height in 1..(2 * resources.displayMetrics.density).toInt().coerceAtLeast(2)
                ) {
                    child.setBackgroundColor(c.screenCardDivider)
                }
            }
        }

        binding.tvUuid.setTextColor(c.textTertiary)
        // Clearing the background leaves the id as plain text on the card.
        binding.tvUuid.background = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root must be a LinearLayout or the cast for the binding
        // throws.
        val view = layoutInflater.inflate(R.layout.activity_about, null, false)

        // Every view of the layout is required; a missing one fails with its resource name
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireView(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnDeleteAccount = requireView<Button>(R.id.btn_delete_account)
        val ivBack = requireView<ImageView>(R.id.iv_back)
        val llPrivacyPolicy = requireView<LinearLayout>(R.id.ll_privacy_policy)
        val llTermsOfService = requireView<LinearLayout>(R.id.ll_terms_of_service)
        val tvAppVersion = requireView<TextView>(R.id.tv_app_version)
        val tvTitle = requireView<TextView>(R.id.tv_title)
        val tvUuid = requireView<TextView>(R.id.tv_uuid)
        binding = SplashBinding(
            view as LinearLayout, btnDeleteAccount, ivBack, llPrivacyPolicy, llTermsOfService,
            tvAppVersion, tvTitle, tvUuid
        )
        setContentView(binding.root)
        applyThemeColors()

        // A null version name and a failing lookup both give "1.0.0".
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
        // Label and version are joined by a space, so a label "Steps" and version "2.3.1" show as
        // "Steps 2.3.1".
        binding.tvAppVersion.text = getString(applicationInfo.labelRes) + " " + versionName

        val sp = getSharedPreferences("login_sp", MODE_PRIVATE)
        // An empty stored id counts as absent, so both null and "" fall back to the id from
        // StepUtils; that value is not written back to the preferences.
        uuid = sp.getString("uuid", null).takeIf { !it.isNullOrEmpty() } ?: StepUtils.getInstance().getUuid()
        binding.tvUuid.text = getString(R.string.label_uuid, uuid)

        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.setOnLongClickListener {
            if (BuildConfig.DEBUG) {
                startActivity(android.content.Intent(this, com.hs.steps.activity.AdTestActivity::class.java))
            }
            // Returning true consumes the long press in every build, even when nothing is started.
            true
        }
        // Both rows open the same web view screen; only the page_type extra tells it which page to
        // load.
        binding.llPrivacyPolicy.setOnClickListener {
            val intent = android.content.Intent(this, com.hs.steps.activity.WebViewActivity::class.java)
            intent.putExtra("page_type", "privacy_policy")
            startActivity(intent)
        }
        binding.llTermsOfService.setOnClickListener {
            val intent = android.content.Intent(this, com.hs.steps.activity.WebViewActivity::class.java)
            intent.putExtra("page_type", "user_agreement")
            startActivity(intent)
        }
        binding.tvUuid.setOnClickListener {
            // With an empty id nothing is copied and no toast is shown.
            if (uuid.isNotEmpty()) {
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("uuid", uuid))
                Toast.makeText(this, R.string.text_uuid_copied, Toast.LENGTH_SHORT).show()
            }
        }
        // Deletion asks for confirmation, then sends the request to the server.
        binding.btnDeleteAccount.setOnClickListener(AboutClickListener(this, 4))
    }
}
