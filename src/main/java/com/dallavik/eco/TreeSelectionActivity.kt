/*
 * Screen for choosing a tree species. It reads an "energy_grams" float from the starting intent,
 * builds a themed layout in code and fills a two-column grid through TreeAdapter. The layout has a
 * header with a back control and title, a subtitle and the grid. When the adapter's action
 * listener fires, the activity returns RESULT_OK with that species' id under "species_id" and
 * closes. The back control just finishes, setting no result. Colours are read once from
 * ThemeManager.colors in onCreate. The createStatRow helper builds a tinted label/value chip from
 * one colour.
 */
package com.dallavik.eco

import app.tree.SpacingItemDecoration
import app.tree.TreeAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx

class TreeSelectionActivity : BaseThemeActivity() {
    companion object {
        const val DEFAULT_SELECTION = 0

        /**
         * Only the colour's RGB is used, and its alpha is ignored. Green 0xFF4CAF50 gives r=76,
         * g=175, b=80, a fill of argb(28, 76, 175, 80) and a stroke of argb(90, 76, 175, 80),
         * while the value text keeps the full colour.
         */
        fun createStatRow(
            activity: TreeSelectionActivity,
            label: String,
            value: String,
            color: Int,
        ): LinearLayout {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            return LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // Padding is converted from dp and is asymmetric: 8 left, 10 right, 7 top and
                // bottom.
                setPadding(dpToPx(8, activity), dpToPx(7, activity), dpToPx(10, activity), dpToPx(7, activity))
                background =
                    GradientDrawable().apply {
                        cornerRadius = dpToPx(10, activity).toFloat()
                        setColor(Color.argb(28, r, g, b))
                        // The stroke width of 1 is in raw pixels, not dp, so it stays thin on
                        // dense screens.
                        setStroke(1, Color.argb(90, r, g, b))
                    }
                addView(
                    TextView(activity).apply {
                        text = label
                        textSize = 15f
                        setPadding(0, 0, dpToPx(4, activity), 0)
                    },
                )
                addView(
                    TextView(activity).apply {
                        text = value
                        textSize = 12f
                        setTypeface(null, Typeface.BOLD)
                        setTextColor(color)
                    },
                )
            }
        }
    }

    private var energyGrams: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0 grams, which is then passed to the adapter.
        energyGrams = intent.getFloatExtra("energy_grams", 0f)

        val colors = ThemeManager.colors
        val root =
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                fitsSystemWindows = true
                setBackgroundColor(colors.surfaceScreen)
            }

        val header =
            LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setBackgroundColor(colors.surfaceWallpaperTitleBar)
                // A 4 dp elevation converted to pixels by density: at density 2.75 this is 11 px.
                elevation = 4f * resources.displayMetrics.density

                addView(
                    TextView(this@TreeSelectionActivity).apply {
                        text = "\u2039"
                        textSize = 30f
                        setTextColor(colors.textPrimary)
                        gravity = Gravity.CENTER
                        // This text view acts as the back button. Calling finish without setResult
                        // leaves the caller with the default cancelled result.
                        setOnClickListener { finish() }
                    },
                    LinearLayout.LayoutParams(
                        dpToPx(56, this@TreeSelectionActivity),
                        dpToPx(56, this@TreeSelectionActivity),
                    ),
                )

                // Zero width with weight 1 makes the title take all the width left after the fixed
                // 56 dp back control.
                addView(
                    TextView(this@TreeSelectionActivity).apply {
                        text = getString(R.string.eco_choose_tree_title)
                        textSize = 18f
                        setTypeface(null, Typeface.BOLD)
                        setTextColor(colors.textPrimary)
                    },
                    LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    ).apply { weight = 1f },
                )
            }
        root.addView(
            header,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ),
        )

        val subtitle =
            TextView(this).apply {
                text = getString(R.string.eco_choose_tree_subtitle)
                textSize = 13f
                setTextColor(colors.textSecondary)
                setPadding(
                    dpToPx(16, this@TreeSelectionActivity),
                    dpToPx(12, this@TreeSelectionActivity),
                    dpToPx(16, this@TreeSelectionActivity),
                    dpToPx(8, this@TreeSelectionActivity),
                )
            }
        root.addView(
            subtitle,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ),
        )

        // The adapter receives the energy amount and theme colours. Its listener sets the result
        // before finish so the caller receives the chosen id.
        val adapter =
            TreeAdapter(
                activity = this,
                grams = energyGrams,
                fillColor = colors.surfaceScreenCard,
                strokeColor = colors.screenCardDivider,
                sciNameColor = colors.textSecondary,
                descColor = colors.textTertiary,
                actionListener = { species ->
                    setResult(RESULT_OK, Intent().putExtra("species_id", species.id))
                    finish()
                },
            )

        val recyclerView =
            RecyclerView(this).apply {
                // Two spans give a two-column grid, with spacing added by SpacingItemDecoration.
                layoutManager = GridLayoutManager(this@TreeSelectionActivity, 2)
                this.adapter = adapter
                addItemDecoration(SpacingItemDecoration(this@TreeSelectionActivity))
                setPadding(dpToPx(10, this@TreeSelectionActivity), 0, dpToPx(10, this@TreeSelectionActivity), dpToPx(10, this@TreeSelectionActivity))
                // With clipToPadding off, items scroll through the bottom and side padding instead
                // of being cut at it.
                clipToPadding = false
            }
        // Zero height with weight 1 lets the grid fill whatever vertical space the header and
        // subtitle leave.
        root.addView(
            recyclerView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
            ).apply { weight = 1f },
        )

        // The whole view tree is built in code and installed as the content here, with no XML
        // layout.
        setContentView(root)
    }
}
