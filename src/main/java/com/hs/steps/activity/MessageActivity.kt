/*
 * Shows the user's messages in a RecyclerView and starts loading page 1 with MessageListLoader in
 * a coroutine tied to the activity lifecycle. The back, mark-all and load-more controls each get a
 * listener object that holds this activity. When the detail screen returns the id of a deleted
 * message, the matching rows are removed and the mark-all control is shown only while an unread
 * row remains. Theme colors are applied at creation and again on each theme change, and the rows
 * are rebound so they pick up the new colors.
 */
package com.hs.steps.activity

import app.config.ConfigManager
import app.steps.ui.ClickAction
import app.steps.ui.MessageAdapter
import app.steps.ui.MessageHandler
import app.steps.ui.MessageListLoader
import app.steps.ui.ShareClickListener2
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.launch

class MessageActivity : BaseActivity() {

    /**
     * Set in onCreate, so applyThemeColors and updateMarkAllVisibility throw
     * UninitializedPropertyAccessException if called before that.
     */
    lateinit var adapter: MessageAdapter
    lateinit var markAllView: TextView
    /**
     * Both start at 1 and are public mutable state that this class never changes.
     */
    var currentPage = 1
    var pageCount = 1

    /**
     * Registered in a property initializer, so it exists before the activity reaches STARTED,
     * which the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The detail screen hands back the id of a message it deleted; that row leaves the list.
        val deletedId = result.data?.getStringExtra("result_deleted_message_id")
        // A cancelled result or a missing extra leaves the list as it is.
        if (result.resultCode == RESULT_OK && deletedId != null) {
            // Removes every row with that id, so duplicates go too. If no row matches, nothing is
            // removed, but the adapter is still notified.
            adapter.items.removeAll { it.messageId == deletedId }
            adapter.notifyDataSetChanged()
            // If the deleted row was the last unread one, the mark-all control hides.
            updateMarkAllVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        val rvMessages = findViewById<RecyclerView>(R.id.rv_messages)
        val emptyView = findViewById<TextView>(R.id.tv_msg_empty)
        val loadMoreView = findViewById<TextView>(R.id.tv_msg_load_more)
        val btnBack = findViewById<View>(R.id.iv_msg_back)
        markAllView = findViewById(R.id.tv_msg_mark_all)

        // Stays hidden until updateMarkAllVisibility finds an unread row.
        markAllView.visibility = View.GONE

        adapter = MessageAdapter(MessageHandler(this, 0))
        val allLoader = ConfigManager.scope
        val tickCallback = ConfigManager.currentNotice
        // The notice text and its handler are set only when ConfigManager.currentNotice is
        // non-null.
        if (tickCallback != null) {
            adapter.noticeText = tickCallback
            adapter.notifyDataSetChanged()
            adapter.noticeHandler = MessageHandler(this, 1)
        }

        rvMessages.layoutManager = LinearLayoutManager(this)
        rvMessages.adapter = adapter

        btnBack.setOnClickListener(ClickAction(this, 0))

        markAllView.setOnClickListener(ClickAction(this, 1))

        loadMoreView.setOnClickListener(ShareClickListener2(this, emptyView, loadMoreView, 0))

        // Must run after markAllView and adapter are assigned, because applyThemeColors uses both.
        applyThemeColors()

        lifecycleScope.launch { MessageListLoader(1, this@MessageActivity, false, emptyView, loadMoreView).run() }
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    fun applyThemeColors() {
        val c = ThemeManager.colors
        findViewById<ImageView>(R.id.iv_msg_back).imageTintList =
            ColorStateList.valueOf(c.textPrimary)
        findViewById<TextView>(R.id.tv_msg_toolbar_title).setTextColor(c.textPrimary)
        markAllView.setTextColor(c.textTertiary)
        findViewById<View>(R.id.view_msg_divider).setBackgroundColor(c.screenCardDivider)
        findViewById<TextView>(R.id.tv_msg_empty).setTextColor(c.textDisabled)
        findViewById<TextView>(R.id.tv_msg_load_more).setTextColor(c.textTertiary)
        // Rebind items so they pick up the new theme colors
        adapter.notifyDataSetChanged()
    }

    fun updateMarkAllVisibility() {
        // For example, an empty list or a list where every row is read gives false, so the control
        // is GONE.
        val hasUnread = adapter.items.any { !it.isRead }
        markAllView.visibility = if (hasUnread) View.VISIBLE else View.GONE
    }
}
