/*
 * Writes each collected label/value pair into tvResult as "label: value" lines with trailing
 * whitespace trimmed. The text is red when failed.element is set and the parsed color otherwise,
 * and btnTestApi is then re-enabled.
 */
package app.steps.ui

import com.hs.steps.activity.AdTestActivity
import kotlin.jvm.internal.Ref

internal class LogTextUpdater(
    private val logEntries: List<Pair<String, String>>,
    private val activity: AdTestActivity,
    private val failed: Ref.BooleanRef
) {
    fun update() {
        val sb = StringBuilder()
        for ((label, value) in logEntries) {
            sb.append("$label: $value\n")
        }
        activity.binding.tvResult.text = sb.toString().trimEnd()
        activity.binding.tvResult.setTextColor(
            if (failed.element) android.graphics.Color.RED
            else android.graphics.Color.parseColor("#4CAF50")
        )
        activity.binding.btnTestApi.isEnabled = true
    }
}
