/*
 * Shows wallet records as a RecyclerView list grouped under month headers. setTransactions sorts
 * the records newest first and flattens them into items, adding a DateHeader each time the month
 * label changes, then refreshes the view. getItemViewType maps headers to 0 and transactions to 1,
 * and onCreateViewHolder and onBindViewHolder branch on those codes. The formatters and the
 * calendar are shared adapter state that is reused on every bind.
 */
package app.wallet

import bindings.ItemBinding
import layouts.ActivityBinding
import app.work.ViewFinder
import walletsdk.WalletSettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.wallet.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TransactionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A flat list of headers and transactions, so adapter positions index straight into it.
     */
    val items = ArrayList<ListItem>()

    /**
     * The time format is fixed to English 24-hour, while the month header follows the device
     * locale.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    val dateFormat = SimpleDateFormat("MMM yyyy", Locale.getDefault())
    /**
     * Every transaction bind overwrites this instance through vh.adapter.
     */
    val calendar = Calendar.getInstance()

    fun setTransactions(list: List<WalletRecord>) {
        items.clear()
        var lastLabel = ""
        // The sort is stable, so records with equal timestamps keep their input order.
        val sorted = list.sortedWith(compareByDescending<WalletRecord> { it.timestamp })
        for (record in sorted) {
            val label = dateFormat.format(Date(record.timestamp))
            // Because the input is sorted, each month gets exactly one header. Example: two
            // records from one month followed by one record from the month before give header,
            // row, row, header, row.
            if (label != lastLabel) {
                items.add(DateHeader(label))
                lastLabel = label
            }
            items.add(Transaction(record))
        }
        // Everything is rebound, because the header positions can shift anywhere in the list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * onCreateViewHolder treats any code other than 0 as a transaction layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = items[position]) {
            is DateHeader -> 0
            is Transaction -> 1
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == 0) {
            // The header layout's root must be a TextView, because the next cast fails otherwise.
            val view = inflater.inflate(R.layout.item_wallet_date_header, parent, false)
                ?: throw NullPointerException("rootView")
            val textView = view as TextView
            val binding = ItemBinding(textView, textView)
            return DateHeaderViewHolder(binding)
        }

        val view = inflater.inflate(R.layout.item_wallet_transaction, parent, false)
        // Tracks the ID currently being looked up, so the exception at the end names the first
        // child that was not found.
        var missingId = R.id.tv_ad_value
        val adValueView = ViewFinder.findChildViewById(missingId, view) as TextView?
        if (adValueView != null) {
            missingId = R.id.tv_amount
            val amountView = ViewFinder.findChildViewById(missingId, view) as TextView?
            if (amountView != null) {
                missingId = R.id.tv_source
                val sourceView = ViewFinder.findChildViewById(missingId, view) as TextView?
                if (sourceView != null) {
                    missingId = R.id.tv_time
                    val timeView = ViewFinder.findChildViewById(missingId, view) as TextView?
                    if (timeView != null) {
                        val root = view as LinearLayout
                        val binding = ActivityBinding(root, adValueView, amountView, sourceView, timeView, 19)
                        // The holder keeps this adapter so that binding can reach the shared
                        // calendar and timeFormat.
                        return TransactionViewHolder(this, binding)
                    }
                }
            }
        }
        // Reached when any of the four lookups returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DateHeader -> {
                val binding = (holder as DateHeaderViewHolder).binding
                binding.textView.text = item.label
                // Colors are read from ThemeManager on each bind, so a rebind picks up a theme
                // change.
                val colors = ThemeManager.colors
                binding.textView.setTextColor(colors.textTertiary)
            }
            is Transaction -> {
                val vh = holder as TransactionViewHolder
                val rec = item.record
                vh.itemView.applyThemeScreenCard()

                val colors = ThemeManager.colors
                val metrics = vh.itemView.context

                val binding = vh.binding
                val adapter = vh.adapter
                val date = Date(rec.timestamp)
                val recordCalendar = adapter.calendar
                // The shared calendar now holds this record's time for the checks below.
                recordCalendar.time = date
                val now = Calendar.getInstance()
                // A record from the current day of the current year shows, for example, "today,
                // 09:05".
                val timeText = if (recordCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    recordCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                ) {
                    "today, " + adapter.timeFormat.format(date)
                } else {
                    // The month is not shown here because the section header supplies it.
                    // Examples: 21 gives "21st, 14:30", 23 gives "23rd", and 30 gives "30th".
                    val day = recordCalendar.get(Calendar.DAY_OF_MONTH)
                    var suffix = "th"
                    // 11th, 12th and 13th always take "th"
                    if (11 > day || day >= 14) {
                        when (day % 10) {
                            1 -> suffix = "st"
                            2 -> suffix = "nd"
                            3 -> suffix = "rd"
                        }
                    }
                    "$day$suffix, " + adapter.timeFormat.format(date)
                }
                (binding.fourth as TextView).text = timeText
                (binding.fourth as TextView).setTextColor(colors.textSecondary)
                // The config callback builds the source text from the item's context and the whole
                // record.
                val sourceName = WalletSettings.config.sourceText.invoke(metrics, rec)
                val sourceView = binding.third as TextView
                sourceView.text = sourceName
                sourceView.setTextColor(colors.textPrimary)
                (binding.second as TextView).text = if (rec.amount >= 0) "+" + rec.amount else rec.amount.toString()
                WalletSettings.config
                (binding.first as TextView).visibility = View.GONE
            }
        }
    }
}
