/*
 * Binds a list of saved readings to history rows in a RecyclerView. Each row shows the formatted
 * time, the stored status colour on the dot and status text, the mood, and a fixed accuracy text.
 */
package com.android.heartrate

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.heartrate.databinding.ItemSpo2RecordBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * History rows, shown like the last-measurement card of [BloodOxygenTabFragment].
 */
class SpO2RecordAdapter(private val records: List<SpO2Record>) :
    RecyclerView.Adapter<SpO2RecordAdapter.ViewHolder>() {

    /**
     * One formatter per adapter is reused for every row; Locale.US keeps the month and AM/PM
     * markers in English, for example "05 Mar, 02:30 PM".
     */
    private val timeFmt = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)

    class ViewHolder(val b: ItemSpo2RecordBinding) : RecyclerView.ViewHolder(b.root)

    /**
     * attachToParent is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemSpo2RecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val r = records[position]
        val b = holder.b
        val ctx = b.root.context
        b.tvTime.text = timeFmt.format(Date(r.timestamp))
        b.tvSpo2.text = "${r.heartRate}"
        (b.statusDot.background as? GradientDrawable)?.setColor(r.statusColor)
        b.tvStatus.text = r.statusLabel
        b.tvStatus.setTextColor(r.statusColor)
        // The label and value are two separate strings joined with no separator added here.
        b.tvAccuracy.text = ctx.getString(R.string.spo2_accuracy_label) + ctx.getString(R.string.spo2_accuracy_value)
        b.tvMood.text = ctx.getString(R.string.spo2_mood_format, r.moodLabel, r.moodEmoji)
        b.tvHr.text = ctx.getString(R.string.spo2_spvalue_format, r.spO2)
    }

    override fun getItemCount() = records.size
}
