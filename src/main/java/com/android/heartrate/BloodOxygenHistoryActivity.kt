/*
 * Shows every stored blood oxygen record in a vertical list. The records are loaded once in
 * onCreate from SpO2Storage and handed to SpO2RecordAdapter, and they are not reloaded while the
 * screen stays open. When storage returns no records, the list is hidden and the empty-state view
 * is shown instead. The back button and onBackButtonClick both just finish the activity.
 */
package com.android.heartrate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.BaseThemeActivity

class BloodOxygenHistoryActivity : BaseThemeActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, BloodOxygenHistoryActivity::class.java))

        /** The back button's click, for callers that hold the activity. */
        @JvmStatic
        fun onBackButtonClick(activity: BloodOxygenHistoryActivity, view: View) = activity.finish()
    }

    override fun onApplyTheme() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blood_oxygen_history)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }

        val records = SpO2Storage.loadAll(this)
        val rv = findViewById<RecyclerView>(R.id.rv_history)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = SpO2RecordAdapter(records)
        if (records.isEmpty()) {
            rv.visibility = View.GONE
            findViewById<View>(R.id.view_empty).visibility = View.VISIBLE
        }
    }
}
