/*
 * Shows one feedback entry as a chat thread. The feedback id comes from an intent extra, and a
 * lifecycleScope coroutine fetches the detail from the repository. The result is flattened into
 * chatItems, which is the same list FeedbackChatAdapter renders, and the adapter is then notified.
 * A missing id or a failed fetch closes the screen, and theme colours are reapplied whenever
 * onApplyTheme fires.
 */
package com.dallavik.feedback

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.feedback.ApiProvider
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.feedback.model.FeedbackDetailData
import com.dallavik.feedback.databinding.ActivityFeedbackDetailBinding
import feedback.qa.ChatItem
import feedback.qa.CsMsg
import feedback.qa.DateChatItem
import feedback.qa.FeedbackChatAdapter
import feedback.qa.UserMsg
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class FeedbackDetailActivity : BaseThemeActivity() {

    lateinit var binding: ActivityFeedbackDetailBinding
    /**
     * The adapter holds this exact list instance, so it must only be mutated in place and never
     * reassigned.
     */
    private val chatItems = mutableListOf<ChatItem>()
    private lateinit var adapter: FeedbackChatAdapter

    companion object {
        private const val EXTRA_FEEDBACK_ID = "feedback_id"

        val timeOnly = SimpleDateFormat("HH:mm", Locale.getDefault())
        val fullFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        /** The back button's click, for callers that hold the activity. */
        @JvmStatic
        fun onBackClicked(activity: FeedbackDetailActivity, view: View) = activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyTheme()

        binding.ivBack.setOnClickListener { finish() }

        adapter = FeedbackChatAdapter(this, chatItems)
        binding.rvMessages.layoutManager = LinearLayoutManager(this)
        binding.rvMessages.adapter = adapter

        // finish() does not stop the rest of onCreate, so the return is what keeps loadDetail from
        // running without an id.
        val feedbackId = intent.getStringExtra(EXTRA_FEEDBACK_ID) ?: run {
            finish(); return
        }

        loadDetail(feedbackId)
    }

    override fun onApplyTheme() {
        applyTheme()
    }

    private fun applyTheme() {
        val colors = ThemeManager.colors
        binding.ivBack.imageTintList = ColorStateList.valueOf(colors.textPrimary)
        binding.tvTitle.setTextColor(colors.textPrimary)
    }

    private fun loadDetail(feedbackId: String) {
        binding.pbLoading.visibility = View.VISIBLE

        // The coroutine belongs to the activity's lifecycle scope, so the binding updates that
        // follow the fetch only run while that scope is still active.
        lifecycleScope.launch {
            val repo = ApiProvider.feedbackRepository()
            val result = repo.fetchFeedbackDetail(feedbackId)

            // The spinner is hidden before fold so it disappears on both success and failure.
            binding.pbLoading.visibility = View.GONE

            result.fold(
                onSuccess = { detail ->
                    buildChatItems(detail)
                    repo.markFeedbackRead(feedbackId)
                },
                onFailure = { _ ->
                    finish()
                }
            )
        }
    }

    fun buildChatItems(detail: FeedbackDetailData) {
        // Clearing first lets a repeated call rebuild the thread instead of appending a duplicate
        // copy.
        chatItems.clear()

        // 第一条：用户消息（带日期分隔）
        chatItems.add(DateChatItem(detail.submittedAt))
        chatItems.add(UserMsg(detail.content, detail.submittedAt))

        // 对 replies 排序后依次加入
        detail.replies.sortedBy { it.repliedAt }.forEach { reply ->
            // 每条回复之前加日期分隔
            chatItems.add(DateChatItem(reply.repliedAt))
            chatItems.add(CsMsg(reply.content, reply.operatorName, reply.repliedAt))
        }

        // A whole-list notify is used because every item may have changed after the rebuild.
        adapter.notifyDataSetChanged()
    }

    /**
     * 主题感知的 Bubble 背景：纯色填充，圆角取主题卡片圆角。
     */
    fun View.applyFeedbackBubble(color: Int) {
        // The bubble has a solid fill whose corner radius follows the current theme's card radius,
        // so it is read again on every call.
        val radius = ThemeManager.shapes.cardRadius
        val drawable = GradientDrawable().apply {
            setColor(color)
            this.cornerRadius = radius
        }
        background = drawable
    }

    /** 获取用户消息 Bubble 颜色 */
    fun getFeedbackCardUserColor(): Int = ThemeManager.colors.feedbackCardUser

    /** 获取客服消息 Bubble 颜色 */
    fun getFeedbackCardCsColor(): Int = ThemeManager.colors.feedbackCardCs
}
