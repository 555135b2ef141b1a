/*
 * Shows one message, named by the extra_message_id intent extra, and closes at once if that extra
 * is absent. The title from the intent is shown immediately. Sender, time, content and the invite
 * cost, actions and handled state are filled in by LoadMessageDetailTask, which receives those
 * views and runs in lifecycleScope. Back and delete are wired to ClickRouter and ClickDispatcher,
 * and the delete listener carries the message id. Theme colors are applied once at creation and
 * again on each theme change.
 */
package com.hs.steps.activity

import app.steps.ui.ClickDispatcher
import app.steps.ui.ClickRouter
import app.steps.ui.LoadMessageDetailTask
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemePrimaryButton
import com.dalvetix.carbon.tracker.reward.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class MessageDetailActivity : BaseActivity() {

    /**
     * Uses minute resolution and the device's default locale. SimpleDateFormat instances are not
     * safe for concurrent use, so this one should only be used from a single thread.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)

        val messageId = intent.getStringExtra("extra_message_id")
        if (messageId == null) {
            // finish() does not stop onCreate, so the return is what keeps the rest from running
            // with a null id.
            finish()
            return
        }
        // Falls back to an empty title when the extra is missing.
        val messageTitle = intent.getStringExtra("extra_title") ?: ""

        val toolbarTitle = findViewById<TextView>(R.id.tv_msgd_toolbar_title)
        val titleView = findViewById<TextView>(R.id.tv_msgd_title)
        val senderView = findViewById<TextView>(R.id.tv_msgd_sender)
        val timeView = findViewById<TextView>(R.id.tv_msgd_time)
        val contentView = findViewById<TextView>(R.id.tv_msgd_content)
        val costView = findViewById<TextView>(R.id.tv_invite_cost)
        val actionsLayout = findViewById<View>(R.id.ll_invite_actions)
        val acceptBtn = findViewById<TextView>(R.id.btn_invite_accept)
        val rejectBtn = findViewById<TextView>(R.id.btn_invite_reject)
        val handledText = findViewById<TextView>(R.id.tv_invite_handled)

        toolbarTitle.text = getString(R.string.msg_title)
        titleView.text = messageTitle

        findViewById<View>(R.id.iv_msgd_back).setOnClickListener(ClickRouter(this, 3))

        // Passes the id along so the delete action knows which message to act on.
        findViewById<View>(R.id.iv_msgd_delete).setOnClickListener(
            ClickDispatcher(4, this, messageId)
        )

        // Colors are set before the load starts, so the views are styled even while their content
        // is still pending.
        applyThemeColors()

        // lifecycleScope cancels the load when the activity is destroyed.
        lifecycleScope.launch {
            LoadMessageDetailTask(messageId, titleView, senderView, timeView, this@MessageDetailActivity, contentView, costView, actionsLayout, acceptBtn, rejectBtn, handledText).run()
        }
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    fun applyThemeColors() {
        val c = ThemeManager.colors
        findViewById<ImageView>(R.id.iv_msgd_back).imageTintList =
            ColorStateList.valueOf(c.textPrimary)
        findViewById<TextView>(R.id.tv_msgd_toolbar_title).setTextColor(c.textPrimary)
        findViewById<ImageView>(R.id.iv_msgd_delete).imageTintList =
            ColorStateList.valueOf(c.textTertiary)
        findViewById<View>(R.id.view_msgd_divider).setBackgroundColor(c.screenCardDivider)
        findViewById<TextView>(R.id.tv_msgd_title).setTextColor(c.textPrimary)
        findViewById<TextView>(R.id.tv_msgd_sender).setTextColor(c.textTertiary)
        findViewById<TextView>(R.id.tv_msgd_time).setTextColor(c.textTertiary)
        findViewById<View>(R.id.view_msgd_content_divider).setBackgroundColor(c.screenCardDivider)
        findViewById<TextView>(R.id.tv_msgd_content).setTextColor(c.textSecondary)
        // The invite cost is drawn in the warning color.
        findViewById<TextView>(R.id.tv_invite_cost).setTextColor(c.warning)
        findViewById<View>(R.id.btn_invite_accept).applyThemePrimaryButton()
        // textOnPrimary is set after the primary-button styling call, so it is the color left on
        // the accept label.
        findViewById<TextView>(R.id.btn_invite_accept).setTextColor(c.textOnPrimary)
        findViewById<TextView>(R.id.btn_invite_reject).setTextColor(c.textTertiary)
        findViewById<TextView>(R.id.tv_invite_handled).setTextColor(c.textTertiary)
    }
}
