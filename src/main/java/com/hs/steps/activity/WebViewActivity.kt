/*
 * Shows a titled web page chosen by the "page_type" extra. onCreate binds the root, back icon,
 * title and WebView into an AnalyticsHelper and colors the header from ThemeManager. It then turns
 * on JavaScript, DOM storage and zoom, wires the back icon through ClickRouter, and loads the
 * page. onApplyTheme reruns the coloring, and onDestroy clears and destroys the WebView.
 */
package com.hs.steps.activity

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.steps.ui.ClickRouter
import app.steps.ui.UrlOverrideClient
import app.work.AnalyticsHelper
import app.work.ViewFinder
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R

class WebViewActivity : BaseActivity() {

    lateinit var binding: AnalyticsHelper

    companion object {
        /** The back icon's click, for callers that hold the activity. */
        @JvmStatic
        fun invokeBackPressed(activity: WebViewActivity) = activity.onBackPressed()
    }

    /**
     * The header is taken as the root's first child, so the layout must keep the title bar at
     * index 0.
     */
    fun applyThemeColors() {
        val colors = ThemeManager.colors
        val header = ((binding.rootLayout as LinearLayout).getChildAt(0))
        header.applyThemeScreenTitleBar()
        (binding.backIcon as ImageView).imageTintList = ColorStateList.valueOf(colors.textPrimary)
        (binding.titleText as TextView).setTextColor(colors.textPrimary)
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_web_view, null, false)
        var missingId = R.id.iv_back
        // missingId follows each lookup, so the exception names the first view that is absent.
        val foundBinding = run {
            val backIcon = ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run null
            missingId = R.id.tv_title
            val titleText = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run null
            missingId = R.id.web_view
            val webView = ViewFinder.findChildViewById(missingId, view) as WebView? ?: return@run null
            AnalyticsHelper(view as LinearLayout, backIcon, titleText, webView)
        }
        binding = foundBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        setContentView(view)

        applyThemeColors()

        // These settings apply to every page type, including URLs passed in by callers.
        val webSettings = (binding.webView as WebView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true

        (binding.webView as WebView).setWebViewClient(UrlOverrideClient(0))
        (binding.backIcon as ImageView).setOnClickListener(ClickRouter(this, 9))

        // A missing extra falls back to the terms page, and a value matching no branch leaves the
        // title and WebView as inflated.
        val pageType = intent.getStringExtra("page_type")
            ?: "user_agreement"

        when (pageType) {
            "user_agreement" -> {
                (binding.titleText as TextView).setText(R.string.label_terms_of_service)
                (binding.webView as WebView).loadUrl("https://vendor.example/terms.html")
            }
            "privacy_policy" -> {
                (binding.titleText as TextView).setText(R.string.label_privacy_policy)
                (binding.webView as WebView).loadUrl("https://vendor.example/privacy.html")
            }
            "custom_url" -> {
                // Missing extras become empty strings.
                val url = intent.getStringExtra("extra_url") ?: ""
                val title = intent.getStringExtra("extra_title") ?: ""
                (binding.titleText as TextView).text = title
                // A blank url returns after the title is set, so the WebView stays empty.
                if (url.isBlank()) return
                (binding.webView as WebView).loadUrl(url)
            }
        }
    }

    /**
     * The page is replaced with about:blank and the WebView destroyed before super.onDestroy, so
     * the WebView must not be used after this point.
     */
    override fun onDestroy() {
        (binding.webView as WebView).loadUrl("about:blank")
        (binding.webView as WebView).destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
    }
}
