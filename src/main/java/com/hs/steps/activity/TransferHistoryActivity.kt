/*
 * Shows the user's transfer orders. onCreate binds the list, empty-state text, progress bar and
 * summary views, themes the title bar, shows the progress bar, and then launches loadOrders in the
 * activity's lifecycle scope with a key built from StepUtils' id. The onApplyTheme override
 * re-runs the same title bar theming after a theme switch.
 */
package com.hs.steps.activity

import app.steps.ui.loadOrders
import app.steps2.StepUtils

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

class TransferHistoryActivity : BaseActivity() {

    /**
     * These fields are not private, so code that holds this activity can reach them; all six are
     * bound in onCreate before loadOrders is launched.
     */
    lateinit var rvOrders: RecyclerView
    lateinit var emptyView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var summaryLayout: LinearLayout
    lateinit var totalAmountView: TextView
    lateinit var totalCountView: TextView

    val tag = "TransferHistoryActivity"
    /**
     * Locale.ENGLISH keeps month abbreviations in English whatever the device language is.
     */
    val dateFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH)

    private fun applyTitleBarTheme(toolbar: View, ivBack: ImageView) {
        val colors = ThemeManager.colors
        toolbar.applyThemeScreenTitleBar()
        ivBack.imageTintList = ColorStateList.valueOf(colors.textPrimary)
        // The title is taken to be the toolbar's second child; if the toolbar is not a ViewGroup
        // or that child is not a TextView, the casts yield null and the title colour is left
        // unchanged.
        val title = (toolbar as? ViewGroup)?.getChildAt(1) as? TextView
        title?.setTextColor(colors.textPrimary)
    }

    override fun onApplyTheme() {
        // 主题切换后立即重刷本页颜色
        val toolbar = findViewById<View>(R.id.toolbar)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        applyTitleBarTheme(toolbar, ivBack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_history)


        val toolbar = findViewById<View>(R.id.toolbar)
        val ivBack = findViewById<ImageView>(R.id.iv_back)

        progressBar = findViewById(R.id.progress_bar)
        emptyView = findViewById(R.id.tv_empty)
        rvOrders = findViewById(R.id.rv_orders)
        summaryLayout = findViewById(R.id.layout_summary)
        totalAmountView = findViewById(R.id.tv_total_amount)
        totalCountView = findViewById(R.id.tv_total_count)

        // Theming runs after all views are bound and before the load is started.
        applyTitleBarTheme(toolbar, ivBack)
        ivBack.setOnClickWithSound { finish() }

        // Without a layout manager, the RecyclerView lays out no items.
        rvOrders.layoutManager = LinearLayoutManager(this)

        progressBar.visibility = View.VISIBLE

        // The key is "walk_" followed by the id; for example, an id of 42 gives walk_42.
        val uniqueKey = "walk_" + StepUtils.getInstance().getId()

        // The coroutine is tied to this activity's lifecycle, so it is cancelled if the screen is
        // destroyed before loadOrders finishes.
        lifecycleScope.launch { loadOrders(this@TransferHistoryActivity, uniqueKey) }

    }



}
