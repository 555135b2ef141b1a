/*
 * Shows a notice text passed in the intent under "extra_notice_content", with a back button and
 * themed colors. If the extra is missing, the screen closes at once.
 */
package com.hs.steps.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R

class NoticeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)

        val content = intent.getStringExtra("extra_notice_content")
        // Returns before any view is filled or themed, so a missing extra leaves the layout
        // untouched while the activity finishes.
        if (content == null) {
            finish()
            return
        }

        // trim drops leading and trailing whitespace from the passed text.
        findViewById<TextView>(R.id.tv_notice_content).text = content.trim()
        findViewById<View>(R.id.iv_notice_back).setOnClickListener { finish() }

        applyTheme()
    }

    override fun onApplyTheme() { applyTheme() }

    fun applyTheme() {
        val t = com.android.core.theme.ThemeManager.colors
        findViewById<ImageView>(R.id.iv_notice_back).imageTintList = android.content.res.ColorStateList.valueOf(t.textPrimary)
        findViewById<TextView>(R.id.tv_notice_toolbar_title).setTextColor(t.textPrimary)
        findViewById<View>(R.id.view_notice_divider).setBackgroundColor(t.screenCardDivider)
        findViewById<TextView>(R.id.tv_notice_content).setTextColor(t.textSecondary)
    }
}
