/*
 * Shows a full-screen dialog that invites the user to join official community channels. The
 * constructor inflates the layout, highlights a phrase in the description and bolds the benefit
 * labels. It also wires each platform's row and button to openPlatformLink, which logs an
 * analytics event, opens the link and closes the dialog. Every start hides the system bars and
 * plays a slide-up and fade-in of the content. The link addresses live in mutable companion
 * fields.
 */
package app.reward3

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics.EventTracker
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dalvetix.carbon.tracker.reward.R

class OfficialMediaDialog(val activity: FragmentActivity) : Dialog(activity,
    android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_official_media)

        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(true)

        // Colour "more pocket money" orange in description
        findViewById<TextView>(R.id.tv_official_desc)?.let { tv ->
            val full  = activity.getString(R.string.official_media_desc)
            val kw    = "more pocket money"
            // If the translated description lacks the exact English phrase, indexOf returns -1 and
            // the text from the layout is left unchanged.
            val start = full.indexOf(kw)
            if (start >= 0) {
                SpannableString(full).apply {
                    setSpan(ForegroundColorSpan(0xFFFF8C00.toInt()), start, start + kw.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }.also { tv.text = it }
            }
        }

        // Style benefit labels
        styleBenefitLabel(R.id.tv_benefit_1, "FREE CODE:")
        styleBenefitLabel(R.id.tv_benefit_2, "FAST TRACK:")
        styleBenefitLabel(R.id.tv_benefit_3, "100% REAL:")

        // Close
        findViewById<android.view.View>(R.id.iv_close)
            .setOnClickListener { dismiss() }

        // Telegram
        findViewById<android.view.View>(R.id.fl_row_telegram)
            .setOnClickListener { openPlatformLink("telegram", telegramUrl, "org.telegram.messenger") }
        // The row and its button share one action, so either of them opens the same link.
        findViewById<android.view.View>(R.id.btn_join_telegram)
            .setOnClickListener { openPlatformLink("telegram", telegramUrl, "org.telegram.messenger") }

        // Discord
        findViewById<android.view.View>(R.id.fl_row_discord)
            .setOnClickListener { openPlatformLink("discord", discordUrl, "com.discord") }
        findViewById<android.view.View>(R.id.btn_join_discord)
            .setOnClickListener { openPlatformLink("discord", discordUrl, "com.discord") }

        // WhatsApp
        findViewById<android.view.View>(R.id.fl_row_whatsapp)
            .setOnClickListener { openPlatformLink("whatsapp", whatsappUrl, "com.whatsapp") }
        findViewById<android.view.View>(R.id.btn_join_whatsapp)
            .setOnClickListener { openPlatformLink("whatsapp", whatsappUrl, "com.whatsapp") }

        // YouTube
        findViewById<android.view.View>(R.id.fl_row_youtube)
            .setOnClickListener { openPlatformLink("youtube", youtubeUrl, "com.google.android.youtube") }
        findViewById<android.view.View>(R.id.btn_join_youtube)
            .setOnClickListener { openPlatformLink("youtube", youtubeUrl, "com.google.android.youtube") }
    }

    fun styleBenefitLabel(viewId: Int, label: String) {
        val tv = findViewById<TextView>(viewId) ?: return
        val full  = tv.text.toString()
        // Bolds as many leading characters of the view's current text as the label has, without
        // checking that the text starts with the label. The cap keeps the span inside shorter
        // text: "FAST TRACK:" bolds 11 characters, or all of a 7-character text.
        val end   = label.length.coerceAtMost(full.length)
        android.text.SpannableStringBuilder(full).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = this
        }
    }

    fun openPlatformLink(platform: String, url: String, pkg: String) {
        // The join event is logged before the launch, so it is counted even when no app can open
        // the link.
        EventTracker.trackEventFull(
            "official_media_join", null,
            mapOf("platform" to platform)
        )
        val ctx = activity
        try {
            // The first attempt pins the intent to the platform's app package. If that app is
            // missing the launch throws, and the second attempt lets any handler take the link; a
            // failure there too is ignored, and the dialog closes in every case.
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { setPackage(pkg) })
        } catch (_: Exception) {
            try { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (_: Exception) {}
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val w = window
        if (w != null) {
            WindowCompat.setDecorFitsSystemWindows(w, false)
            val ctl = WindowInsetsControllerCompat(w, w.decorView)
            // 7 is the mask of the system bar types
            ctl.hide(7)
            ctl.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        // Without the content view the system bars are still hidden, but no entry animation runs.
        val content = findViewById<android.view.View>(android.R.id.content) ?: return
        val h = content.resources.displayMetrics.heightPixels
        // The content starts 15% of the screen height below its place and fully transparent, then
        // animates back over 350 ms. On a 2000px-tall display that is a 300px start offset.
        content.translationY = h * 0.15f; content.alpha = 0f
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(content, "translationY", content.translationY, 0f),
                ObjectAnimator.ofFloat(content, "alpha", 0f, 1f)
            )
            duration = 350
            interpolator = DecelerateInterpolator(2f)
        }.start()
    }

    companion object {
        /**
         * These fields are read each time a click handler runs, so reassigning them changes where
         * later clicks go.
         */
        @JvmField var telegramUrl  = "https://telegram.example/join"
        @JvmField var discordUrl   = "https://discord.example/invite"
        @JvmField var whatsappUrl  = "https://whatsapp.example/channel"
        @JvmField var youtubeUrl   = "https://youtube.example/channel"
    }
}
