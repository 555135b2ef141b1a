/*
 * Shows the rules screen. It inflates activity_rules, checks that the back arrow and list exist,
 * and fills a vertical RecyclerView with the full list from RuleData through a RuleListAdapter.
 * The back arrow is given a ClickRouter.
 */
package com.hs.steps.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.ItemDiffCallback
import app.reward.ui.RuleListAdapter
import app.steps.ui.ClickRouter
import app.work.RulesBinding
import app.work.ViewFinder
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.RuleData

class RulesActivity : BaseActivity() {

    lateinit var binding: RulesBinding
    lateinit var ruleAdapter: RuleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_rules, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequired(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivBack = findRequired<ImageView>(R.id.iv_back)
        val rvRules = findRequired<RecyclerView>(R.id.rv_rules)
        binding = RulesBinding(view as LinearLayout, ivBack, rvRules)
        setContentView(binding.root)

        // The safe call makes this a no-op when the theme provides no action bar.
        supportActionBar?.hide()

        // ruleAdapter is lateinit, so it must be assigned here before any other member reads it.
        // It receives its data before being attached to the RecyclerView below.
        ruleAdapter = RuleListAdapter(ItemDiffCallback(0))
        val layoutManager = LinearLayoutManager(this)
        // LinearLayoutManager(this) lays the rules out in a single vertical column.
        binding.rvRules.layoutManager = layoutManager

        val listData = RuleData.getFullRuleList()
        ruleAdapter.submitList(listData)

        binding.rvRules.adapter = ruleAdapter
        binding.ivBack.setOnClickListener(ClickRouter(this,6))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
