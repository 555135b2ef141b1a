/*
 * Lets the user view and change which ad engine is forced, and saves the choice through
 * AdManager's engine override. onCreate binds the views and themes them. For products other than
 * channel products, it then shows the engine row with the stored override and opens a popup on
 * tap. The popup is built from engineOptions, whose list index is the menu item id, so the pick is
 * mapped back to a value, saved, and redisplayed through showEngine. applyThemeColors needs
 * binding set and also reruns when the theme changes.
 */
package com.hs.steps.activity

import E0.ActivityBinding
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.android.ad.AdManager
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.android.core.theme.applyThemeSpinnerBorder
import com.dalvetix.carbon.tracker.reward.R
import app.work.ViewFinder

/**
 * 广告设置：目前仅「切换广告引擎」入口。显示当前引擎名，点击切换（Auto / Ad Engine A / Ad Engine B）
 * B 不可用时从选项里去掉。
 */
class AdSettingsActivity : BaseActivity() {

    override fun onApplyTheme() {
        applyThemeColors()
    }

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
                if (child is android.widget.TextView) child.setTextColor(c.textPrimary)
            }
        }

        binding.llAdEngine.let { ll ->
            for (i in 0 until ll.childCount) {
                val child = ll.getChildAt(i)
                if (child is android.widget.TextView) child.setTextColor(c.textPrimary)
            }
        }
        // The current engine name uses the primary color, and its parent view gets the
        // spinner-style border.
        binding.tvAdEngine.setTextColor(c.primary)
        (binding.tvAdEngine.parent as? android.view.View)?.applyThemeSpinnerBorder()
    }

    /**
     * Assigned in onCreate; applyThemeColors must not run before that.
     */
    lateinit var binding: ActivityBinding

    /** 引擎选项：值 to 显示名 */
    val engineOptions = buildList {
        add(0 to "Auto")
        add(1 to "Ad Engine A")
        // Built once when the activity object is created, so the check for option B is not redone
        // while the activity lives.
        if (AdManager.isMaxEnabled()) add(2 to "Ad Engine B")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_ad_settings, null, false)

        // Every view of the layout is required; a missing one fails with its resource name
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireView(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivBack = requireView<ImageView>(R.id.iv_back)
        val llAdEngine = requireView<LinearLayout>(R.id.ll_ad_engine)
        val tvAdEngine = requireView<TextView>(R.id.tv_ad_engine)
        val tvTitle = requireView<TextView>(R.id.tv_title)
        binding = ActivityBinding(view as LinearLayout, ivBack, llAdEngine, tvAdEngine, tvTitle, 4)
        setContentView(binding.root)
        applyThemeColors()

        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.setOnLongClickListener {
            if (com.dalvetix.carbon.tracker.reward.BuildConfig.DEBUG) {
                startActivity(Intent(this, AdTestActivity::class.java))
            }
            true
        }

        // Channel products stop here: the engine row keeps the layout's visibility and gets no
        // click listener or label.
        if (com.android.ad.adproduct.AdProductManager.isChannelProduct()) {
            return
        }
        // Engine selection
        binding.llAdEngine.visibility = View.VISIBLE
        showEngine(AdManager.getEngineOverride(this))

        binding.llAdEngine.setOnClickListener {
            PopupMenu(this, binding.tvAdEngine).apply {
                // Item id and order equal the list index, so when option B is missing only ids 0
                // and 1 exist.
                engineOptions.forEachIndexed { index, (_, label) ->
                    menu.add(0, index, index, label)
                }
                setOnMenuItemClickListener { item ->
                    val id = item.itemId
                    // An id outside the list falls back to value 0, which is Auto.
                    val value = engineOptions.getOrNull(id)?.first ?: 0
                    AdManager.setEngineOverride(this@AdSettingsActivity, value)
                    showEngine(value)
                    true
                }
            }.show()
        }
    }

    fun showEngine(value: Int) {
        // A value with no option, such as 2 while option B is absent, is shown as "Auto".
        binding.tvAdEngine.text = engineOptions.find { it.first == value }?.second ?: "Auto"
    }
}
