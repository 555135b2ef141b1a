/*
 * Shows a five-star rating dialog and decides what happens after the user submits a rating. show()
 * builds the dialog and connects the close button, the star taps and the rate-now button, then
 * shows it. A star tap goes through the companion onStarClick, which writes selectedRating and
 * redraws the stars through updateStars. The rate-now handler reads that same selectedRating: a
 * rating of 4 or 5 opens the store page through openPlayStore, and a lower rating shows a thanks
 * toast.
 */
package com.dallavik.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.core.theme.ThemeManager
import com.dallavik.ui.R

class RateUsDialog(private val context: Context) {

    /**
     * Assigned only inside show(), and every other use of it is in listeners that show() sets up.
     */
    private lateinit var dialog: Dialog
    /**
     * 0 means no star has been tapped yet, and valid ratings run from 1 to 5.
     */
    private var selectedRating = 0

    companion object {
        /** A star's click: the rating becomes that star's, and the stars up to it fill. */
        @JvmStatic
        fun onStarClick(rateUs: RateUsDialog, index: Int, stars: List<ImageView>, view: android.view.View) {
            // The index is 0-based, so tapping the third star (index 2) sets the rating to 3.
            rateUs.selectedRating = index + 1
            rateUs.updateStars(stars, rateUs.selectedRating)
        }
    }

    fun show() {
        dialog = Dialog(context)
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rate_us)
        dialog.setCancelable(true)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            
            // The window attributes are read, changed and assigned back so the new dim value is
            // applied to the window.
            val params = attributes
            params.dimAmount = 0.9f
            attributes = params
            // dimAmount only has an effect while FLAG_DIM_BEHIND is set.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)
        val stars = listOf(
            dialog.findViewById<ImageView>(R.id.iv_star_1),
            dialog.findViewById<ImageView>(R.id.iv_star_2),
            dialog.findViewById<ImageView>(R.id.iv_star_3),
            dialog.findViewById<ImageView>(R.id.iv_star_4),
            dialog.findViewById<ImageView>(R.id.iv_star_5)
        )

        ivClose.setOnClickListener { dialog.dismiss() }

        stars.forEachIndexed { index, imageView ->
            imageView.setOnClickListener { onStarClick(this, index, stars, it) }
        }

        dialog.findViewById<Button>(R.id.btn_rate_now).setOnClickListener {
            // With no star chosen, the dialog stays open and only the hint toast appears.
            if (selectedRating == 0) {
                Toast.makeText(context, context.getString(R.string.rate_us_select_hint), Toast.LENGTH_SHORT).show()
            } else {
                // The dialog closes before either outcome, so the store page or the toast shows
                // with the dialog already gone.
                dialog.dismiss()
                // Only high ratings are sent to the store
                if (selectedRating >= 4) {
                    openPlayStore()
                } else {
                    Toast.makeText(context, context.getString(R.string.rate_us_thanks), Toast.LENGTH_SHORT).show()
                }
            }
        }

        dialog.show()

        // Theme colors are read from ThemeManager on each call to show(), so a theme change
        // appears the next time the dialog opens.
        val btnRate = dialog.findViewById<Button>(R.id.btn_rate_now)
        btnRate.backgroundTintList = android.content.res.ColorStateList.valueOf(ThemeManager.colors.primary)
        dialog.findViewById<android.widget.TextView>(R.id.tv_subtitle).setTextColor(ThemeManager.colors.primary)
    }

    private fun updateStars(stars: List<ImageView>, rating: Int) {
        // For rating 3, indices 0–2 get the filled star and indices 3–4 get the empty one, and a
        // rating of 0 empties all five.
        stars.forEachIndexed { index, imageView ->
            if (index < rating) {
                imageView.setImageResource(android.R.drawable.btn_star_big_on)
            } else {
                imageView.setImageResource(android.R.drawable.btn_star_big_off)
            }
        }
    }

    private fun openPlayStore() {
        // The application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        val ctx = context.applicationContext
        val pkg = ctx.packageName
        // If no installed app handles the market: URI, startActivity throws, and the catch opens
        // the same package page over https instead.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // Fall back to the web store page
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }
}
