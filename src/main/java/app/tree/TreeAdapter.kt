/*
 * Shows each TreeSpecies constant as a card in a RecyclerView, measuring one fixed gram total
 * against that species' required grams. onCreateViewHolder builds the whole card in code and
 * stores its views in a TreeViewHolder. onBindViewHolder then fills the texts, colors and progress
 * bar for the species at that position. It wires the button to actionListener only when the total
 * meets the requirement. The gram total and colors are constructor values that never change, so a
 * different total needs a new adapter.
 */
package app.tree

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.GoalSelectionListener
import com.android.core.ui.dpToPx
import com.dallavik.eco.TreeSelectionActivity

/**
 * grams is the total compared with every species. The color ints theme the card surface, outline
 * and text, and strokeColor is also reused for the progress track and the locked button.
 */
class TreeAdapter(
    private val activity: TreeSelectionActivity,
    private val grams: Float,
    private val fillColor: Int,
    private val strokeColor: Int,
    private val sciNameColor: Int,
    private val descColor: Int,
    val actionListener: GoalSelectionListener
) : RecyclerView.Adapter<TreeViewHolder>() {

    /**
     * Adapter positions follow enum declaration order, so position n binds the constant with
     * ordinal n, which the ordinal-based when blocks in binding rely on.
     */
    private val speciesList = TreeSpecies.values().toList()

    /**
     * Builds the same card for any viewType; -1 and -2 in the layout params are MATCH_PARENT and
     * WRAP_CONTENT. Nothing species-specific is set here because holders are reused across
     * positions.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
        val ctx = parent.context

        // ── Root: vertical card ──────────────────────────────
        val root = LinearLayout(ctx).apply {
            orientation   = LinearLayout.VERTICAL
            // Clipping follows the background's outline, and that background is only set at bind
            // time as a rounded rectangle, so the corners are clipped once the card is bound.
            clipToOutline = true
            // 4dp converted to pixels by screen density, e.g. 16px at density 4.
            elevation     = ctx.resources.displayMetrics.density * 4f
        }

        // ── Image area (FrameLayout) ─────────────────────────
        val imageContainer = FrameLayout(ctx)
        root.addView(imageContainer, LinearLayout.LayoutParams(-1, 180.dpToPx(ctx)))

        val emojiTitle = TextView(ctx).apply {
            textSize = 80f
            gravity  = Gravity.CENTER
        }
        imageContainer.addView(emojiTitle, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))

        val imgOverlay = View(ctx).apply {
            background = GradientDrawable().apply {
                setGradientType(GradientDrawable.LINEAR_GRADIENT)
                setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                setColors(intArrayOf(Color.TRANSPARENT, Color.parseColor("#CC000000")))
            }
        }
        // The dark strip covers the bottom 72dp of the header so the white name text added next
        // stays readable over light species gradients.
        imageContainer.addView(imgOverlay, FrameLayout.LayoutParams(-1, 72.dpToPx(ctx), Gravity.BOTTOM))

        val subtitleText = TextView(ctx).apply {
            textSize     = 16f
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.WHITE)
            setPadding(10.dpToPx(ctx), 0, 10.dpToPx(ctx), 8.dpToPx(ctx))
            setShadowLayer(2f, 0f, 1f, Color.parseColor("#55000000"))
        }
        imageContainer.addView(subtitleText, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))

        // ── Info body ────────────────────────────────────────
        val infoBody = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(10.dpToPx(ctx), 8.dpToPx(ctx), 10.dpToPx(ctx), 10.dpToPx(ctx))
        }
        // infoBody must stay the second child of root, because onBindViewHolder finds it with
        // getChildAt(1) to tint it.
        root.addView(infoBody, LinearLayout.LayoutParams(-1, -2))

        val statusText = TextView(ctx).apply { textSize = 10f; setTypeface(null, Typeface.ITALIC) }
        infoBody.addView(statusText, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 4.dpToPx(ctx) })

        val stepsText = TextView(ctx).apply { textSize = 11f; maxLines = 2 }
        infoBody.addView(stepsText, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 8.dpToPx(ctx) })

        // ── Goal row: energy text + CO₂ pill ─────────────────
        val goalRow = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity     = Gravity.CENTER_VERTICAL
        }
        val factText = TextView(ctx).apply { textSize = 11f; setTypeface(null, Typeface.BOLD) }
        val progressText = TextView(ctx).apply {
            text = ""
            textSize = 10f; setTypeface(null, Typeface.BOLD); setTextColor(Color.WHITE)
            setPadding(7.dpToPx(ctx), 3.dpToPx(ctx), 7.dpToPx(ctx), 3.dpToPx(ctx))
            background = GradientDrawable().apply { cornerRadius = 8.dpToPx(ctx).toFloat(); setColor(Color.parseColor("#2E7D32")) }
        }
        // Zero width with weight 1 lets factText take all the space the wrap-content pill leaves
        // free.
        goalRow.addView(factText, LinearLayout.LayoutParams(0, -2, 1f))
        goalRow.addView(progressText)
        infoBody.addView(goalRow, LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = 6.dpToPx(ctx) })

        // ── Progress bar ─────────────────────────────────────
        val progressTrack = FrameLayout(ctx).apply {
            background = GradientDrawable().apply { cornerRadius = 3.dpToPx(ctx).toFloat(); setColor(Color.parseColor("#E0E0E0")) }
            clipToOutline = true
        }
        // Scales from the left edge
        val progressFill = View(ctx).apply { pivotX = 0f }
        progressTrack.addView(progressFill, FrameLayout.LayoutParams(-1, -1))
        infoBody.addView(progressTrack, LinearLayout.LayoutParams(-1, 5.dpToPx(ctx)).apply { bottomMargin = 9.dpToPx(ctx) })

        // ── Plant button ──────────────────────────────────────
        val button = TextView(ctx).apply {
            textSize = 13f; setTypeface(null, Typeface.BOLD); setTextColor(Color.WHITE)
            gravity  = Gravity.CENTER
            setPadding(0, 11.dpToPx(ctx), 0, 11.dpToPx(ctx))
        }
        infoBody.addView(button, LinearLayout.LayoutParams(-1, -2))

        // Holder names differ from the local names: statusText shows the scientific name,
        // stepsText the description, factText the gram fraction and progressText the CO₂ pill.
        return TreeViewHolder(root).apply {
            this.topSection          = imageContainer
            this.tvEmoji             = emojiTitle
            this.tvNameOverlay       = subtitleText
            this.tvSciName           = statusText
            this.tvDesc              = stepsText
            this.tvEnergyFrac        = factText
            this.tvCo2               = progressText
            this.progressBg          = progressTrack
            this.progressFill        = progressFill
            this.btnPlant            = button
        }
    }

    final override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
        val data     = speciesList[position]
        // Meeting the requirement exactly counts as earned, e.g. 600g against a 600g requirement.
        val earned   = grams >= data.requiredGrams

        // Gradient colors per species
        val (gradStart, gradEnd) = when (data.ordinal) {
            // Only ordinals 0 to 5 have a gradient; a seventh TreeSpecies constant would throw here
            // on bind.
            0 -> Pair(Color.parseColor("#C8E6C9"), Color.parseColor("#2E7D32"))
            1 -> Pair(Color.parseColor("#FFE0B2"), Color.parseColor("#E65100"))
            2 -> Pair(Color.parseColor("#DCEDC8"), Color.parseColor("#1B5E20"))
            3 -> Pair(Color.parseColor("#F0F4C3"), Color.parseColor("#558B2F"))
            4 -> Pair(Color.parseColor("#D7CCC8"), Color.parseColor("#4E342E"))
            5 -> Pair(Color.parseColor("#B2DFDB"), Color.parseColor("#00695C"))
            else -> throw NoWhenBranchMatchedException()
        }

        // Clamped so the bar never overflows: 150 against 600 gives 0.25, and 900 against 600
        // gives 1.5, which becomes 1.
        val progressFraction    = (grams / data.requiredGrams.toFloat()).coerceIn(0f, 1f)
        // Strings and dp sizes are resolved through the activity rather than through the parent's
        // context.
        val ctx: Context        = activity
        val radius              = 22.dpToPx(ctx).toFloat()
        val surfaceColor        = fillColor
        val outlineCol          = strokeColor
        val lockedBarTextColor  = descColor

        // ── Hero card background ───────────────────────────
        val cardBg = GradientDrawable().apply {
            shape        = GradientDrawable.RECTANGLE
            cornerRadius = 14.dpToPx(ctx).toFloat()
            setColor(surfaceColor)
            setStroke(1.dpToPx(ctx), outlineCol)
        }
        // The rounded rectangle set here is the outline that clipToOutline in onCreateViewHolder
        // clips to.
        holder.root.background = cardBg
        // Tint the body (info area) to match surface
        (holder.root.getChildAt(1) as? LinearLayout)?.setBackgroundColor(surfaceColor)

        // ── Hero image background (always species gradient) ──
        holder.topSection.background = GradientDrawable().apply {
            setGradientType(GradientDrawable.LINEAR_GRADIENT)
            setOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
            setColors(intArrayOf(gradStart, gradEnd))
        }

        // ── Texts ──────────────────────────────────────────
        holder.tvEmoji.text    = when (data.ordinal) {
            0 -> "\ud83c\udf3f"
            1 -> "\ud83c\udf33"
            2 -> "\ud83c\udf32"
            3 -> "\ud83c\udf43"
            4 -> "\ud83c\udf34"
            5 -> "\ud83c\udf33"
            else -> throw NoWhenBranchMatchedException()
        }
        // nameRes and descriptionRes are string resource ids, resolved at bind time.
        holder.tvNameOverlay.text = ctx.getString(data.nameRes)
        holder.tvSciName.text   = data.scientificName
        // The scientific name and description take the constructor colors directly, whatever the
        // earned state.
        holder.tvSciName.setTextColor(sciNameColor)
        holder.tvDesc.text    = ctx.getString(data.descriptionRes)
        holder.tvDesc.setTextColor(descColor)
        // Grams are rounded to whole units, e.g. 150.7 against 600 shows "151g / 600g". %d needs
        // requiredGrams to be an integer type, and the output follows the default locale.
        holder.tvEnergyFrac.text     = String.format("%.0fg / %dg", grams, data.requiredGrams)

        // Energy text: species color when earned, grey when locked
        val factColor = if (earned) gradEnd else Color.parseColor("#AAAAAA")
        holder.tvEnergyFrac.setTextColor(factColor)

        // CO₂ pill
        holder.tvCo2.text = String.format("%.0fkg CO\u2082/yr", data.co2KgPerYear)

        // Progress track
        holder.progressBg.background = GradientDrawable().apply {
            // Replaces the grey track background set at creation with one in strokeColor.
            cornerRadius = 3.dpToPx(ctx).toFloat()
            setColor(strokeColor)
        }

        // Progress fill colored by earn state
        holder.progressFill.background = GradientDrawable().apply {
            setColor(if (earned) gradEnd else lockedBarTextColor)
        }
        // pivotX is 0 from creation, so scaleX shrinks the full-width fill toward the left edge;
        // 0.25 covers the left quarter of the track.
        holder.progressFill.scaleX = progressFraction

        // ── Button ─────────────────────────────────────────
        if (earned) {
            // Both branches set the text, background, text color and listener, so a recycled
            // holder never keeps the previous species' button state.
            holder.btnPlant.text = "\ud83c\udf31 Plant This Tree"
            holder.btnPlant.background = GradientDrawable().apply { cornerRadius = radius; setColor(gradEnd) }
            holder.btnPlant.setTextColor(Color.WHITE)
            holder.btnPlant.isClickable = true
            // The lambda captures this position's species and reports it to actionListener on
            // click.
            holder.btnPlant.setOnClickListener { actionListener.onGoalSelected(data) }
        } else {
            // toInt truncates toward zero: 600 required and 150.7 grams leaves 449.3, shown as
            // "Still need 449g".
            val remaining = (data.requiredGrams - grams).toInt()
            holder.btnPlant.text = "Still need ${remaining}g"
            holder.btnPlant.background = GradientDrawable().apply { cornerRadius = radius; setColor(strokeColor) }
            holder.btnPlant.setTextColor(lockedBarTextColor)
            holder.btnPlant.isClickable = false
            // Clearing the listener drops any callback left over from an earlier earned binding of
            // this holder.
            holder.btnPlant.setOnClickListener(null)
        }
    }

    /**
     * The count is the number of TreeSpecies constants, which is fixed once the adapter is
     * constructed.
     */
    final override fun getItemCount() = speciesList.size
}
