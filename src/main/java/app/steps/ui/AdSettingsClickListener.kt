/*
 * Handles taps for the ad settings screen: kind 0 closes the activity, and any other kind builds a
 * popup list of ad engines. The popup is built in code, not inflated from a layout. It has one row
 * per entry in the activity's engineOptions, and the engine currently in effect is drawn in the
 * primary colour. Each row gets a PopupItemClickListener of kind 0 that holds this popup, the
 * row's value and the engine read when the popup opened. Sizes are given in dp and multiplied by
 * the screen density, so with density 3 the popup is 420 px wide.
 */
package app.steps.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.ad.AdManager
import com.android.core.theme.ThemeManager
import com.hs.steps.activity.AdSettingsActivity

/**
 * Kind 0 closes the screen; any other kind opens the ad engine picker popup.
 */
class AdSettingsClickListener(
    val activity: AdSettingsActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> { activity.finish() }
            else -> {
                    val density = activity.resources.displayMetrics.density
                    // Read once, before the rows are built, so the highlight and every row's "old
                    // value" come from the same snapshot.
                    val currentEngine = AdManager.getEngineOverride(activity)

                    val popupView = LinearLayout(activity).apply {
                        orientation = LinearLayout.VERTICAL
                        val p = (8 * density).toInt()
                        setPadding(0, p, 0, p)
                    }

                    // The popup is created before the rows because each row's click listener needs
                    // a reference to it so it can dismiss it. The width is fixed and the height
                    // wraps the rows. The final true makes the window focusable.
                    val popup = PopupWindow(popupView, (140 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                        setBackgroundDrawable(GradientDrawable().apply {
                            setColor(ThemeManager.colors.surfaceDialog)
                            cornerRadius = 10 * density
                        })
                        elevation = 8 * density
                    }

                    activity.engineOptions.forEachIndexed { index, (value, label) ->
                        if (index > 0) {
                            // A one-pixel, full-width divider (-1 is MATCH_PARENT) is placed
                            // between rows, with 16dp insets on each side. Three options give
                            // three rows and two dividers.
                            popupView.addView(View(activity).apply {
                                layoutParams = LinearLayout.LayoutParams(-1, 1).apply {
                                    marginStart = (16 * density).toInt(); marginEnd = (16 * density).toInt()
                                }
                                setBackgroundColor(ThemeManager.colors.screenCardDivider)
                            })
                        }
                        popupView.addView(TextView(activity).apply {
                            text = label; textSize = 15f
                            setTextColor(if (value == currentEngine) ThemeManager.colors.primary else ThemeManager.colors.textPrimary)
                            setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
                            setOnClickListener(PopupItemClickListener(popup, value, currentEngine, activity, 0))
                        })
                    }
                    // The popup is anchored under the engine label and offset 4dp below it.
                    popup.showAsDropDown(activity.binding.tvAdEngine, 0, (4 * density).toInt()) }
        }
    }
}
