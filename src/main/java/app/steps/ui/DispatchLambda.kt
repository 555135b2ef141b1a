/*
 * Routes each invoke(value) call to one of many unrelated actions chosen by kind, casting the
 * captured target and the incoming value to the types that action expects. The finishing, logging
 * and list-filling kinds return Unit, kinds 6 and 7 return strings, and kinds 13 to 28 return
 * whatever the forwarded call returns. Kind 8 builds a full tree-species dialog in code and hands
 * the dialog to other listener classes for its buttons. Target and value types must match the
 * kind, since any mismatch fails with ClassCastException only when invoke runs.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx
import com.hs.steps.activity.NotificationSettingsActivity
import com.hs.steps.activity.ReportActivity
import com.hs.steps.activity.TransferHistoryActivity
import com.hs.steps.model.RedeemOption
import com.inmobi.media.Eh
import com.inmobi.media.Ff
import com.inmobi.media.I2_2
import com.inmobi.media.Na_2
import com.inmobi.media.Pe
import com.inmobi.media.S5_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.c6_2
import com.inmobi.media.ee
import com.inmobi.media.gi
import com.inmobi.media.hf
import com.inmobi.media.jb_2
import com.inmobi.media.kb_2
import com.inmobi.media.kk
import com.inmobi.media.la_2
import com.inmobi.media.o4_2
import com.inmobi.media.t5_2
import com.inmobi.media.t7_2
import com.inmobi.media.ve
import com.inmobi.media.xa_2
import com.inmobi.media.zc
import com.dallavik.eco.R
import com.dallavik.eco.TreeSelectionActivity
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity
import app.analytics.EventTracker
import app.callback.ValueCallback
import app.tree.TreeSpecies
import org.json.JSONObject

/**
 * Single callback class covering several small behaviours; [kind] selects
 * which one runs against the captured [target].
 */
class DispatchLambda(
    val target: Any?,
    val kind: Int,
) : ValueCallback {
    /**
     * Every branch must yield a non-null Any, hence the explicit Unit at the end of side-effect
     * branches; the else branch takes every kind outside 0 to 28, negatives included.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        // Writes into the IntRef's element, so any code holding the same IntRef sees the new int.
        0 -> {
            (target as kotlin.jvm.internal.Ref.IntRef).element = value as Int
            Unit
        }
        1 -> {
            (target as NotificationSettingsActivity).finish()
            Unit
        }
        // A null Throwable logs nothing; otherwise the reason joins simple class name and message,
        // e.g. an IllegalStateException with message "boom" gives "IllegalStateException: boom",
        // and a null message prints as "null".
        2 -> {
            (value as Throwable?)?.let { t ->
                EventTracker.trackEventFull(
                    "redeem_coroutine_cancelled",
                    null,
                    mapOf(
                        "reason" to "${t::class.java.simpleName}: ${t.message}",
                        "option_id" to (target as RedeemOption).id,
                    ),
                )
            }
            Unit
        }
        3 -> {
            (target as ReportActivity).finish()
            Unit
        }
        4 -> {
            (target as TransferHistoryActivity).finish()
            Unit
        }
        5 -> {
            (target as TextView).text = (value as Int).toString()
            Unit
        }
        // Uses a placeholder when the element is the collection itself, so the collection's text
        // never recurses into itself; other values use their own toString, and null gives "null".
        6 -> if (value === (target as AbstractCollection<*>)) "(this Collection)" else value.toString()
        // Same guard for map entries: key and value are each replaced when identical to the map,
        // e.g. key "a" with the map as its value gives "a=(this Map)".
        7 -> (value as Map.Entry<*, *>).let { val m = target as AbstractMap<*, *>; "${if (it.key === m) "(this Map)" else it.key}=${if (it.value === m) "(this Map)" else it.value}" }
        8 -> {
            val species = value as TreeSpecies
            val activity = target as TreeSelectionActivity
            val colors = ThemeManager.colors
            // Banner gradient runs from the light colour down to the accent colour.
            val (lightColor, accent) = when (species.ordinal) {
                // Ordinals 0 to 4 each get their own pair and any higher ordinal takes the else
                // pair; the accent is reused later as the plant button fill.
                0 -> Color.parseColor("#C8E6C9") to Color.parseColor("#2E7D32")
                1 -> Color.parseColor("#FFE0B2") to Color.parseColor("#E65100")
                2 -> Color.parseColor("#DCEDC8") to Color.parseColor("#1B5E20")
                3 -> Color.parseColor("#F0F4C3") to Color.parseColor("#558B2F")
                4 -> Color.parseColor("#D7CCC8") to Color.parseColor("#4E342E")
                else -> Color.parseColor("#B2DFDB") to Color.parseColor("#00695C")
            }
            // A rounded 20dp card in the theme's dialog surface colour; clipToOutline makes the
            // banner's square corners follow the rounded outline.
            val root = LinearLayout(activity).also {
                it.orientation = LinearLayout.VERTICAL
                it.background = GradientDrawable().apply { cornerRadius = dpToPx(20, activity).toFloat(); setColor(colors.surfaceDialog) }
                it.clipToOutline = true
            }
            val banner = FrameLayout(activity).also { bf ->
                bf.background = GradientDrawable().apply { gradientType = GradientDrawable.LINEAR_GRADIENT; orientation = GradientDrawable.Orientation.TOP_BOTTOM; setColors(intArrayOf(lightColor, accent)) }
                // Ordinal 1 has no case here, so it shares the else emoji with ordinals 5 and
                // above.
                val emoji = when (species.ordinal) {
                    0 -> "🌿"
                    2 -> "🌲"
                    3 -> "🍃"
                    4 -> "🌴"
                    else -> "🌳"
                }
                bf.addView(TextView(activity).also { it.text = emoji; it.textSize = 60f; it.gravity = Gravity.CENTER }, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
                // A fade over the bottom 88dp of the 150dp banner sits under the white name text,
                // darkening the light end of the gradient behind it.
                bf.addView(View(activity).also { it.background = GradientDrawable().apply { gradientType = GradientDrawable.LINEAR_GRADIENT; orientation = GradientDrawable.Orientation.TOP_BOTTOM; setColors(intArrayOf(Color.TRANSPARENT, Color.parseColor("#BB000000"))) } }, FrameLayout.LayoutParams(-1, dpToPx(88, activity), Gravity.BOTTOM))
                // Name and scientific name stack at the banner's bottom edge; added after the
                // fade, they are drawn on top of it.
                bf.addView(LinearLayout(activity).also { ov ->
                    ov.orientation = LinearLayout.VERTICAL; ov.setPadding(dpToPx(14, activity), 0, dpToPx(14, activity), dpToPx(12, activity))
                    ov.addView(TextView(activity).also { it.text = activity.getString(species.nameRes); it.textSize = 20f; it.setTypeface(null, Typeface.BOLD); it.setTextColor(Color.WHITE) })
                    ov.addView(TextView(activity).also { it.text = species.scientificName; it.textSize = 12f; it.setTypeface(null, Typeface.ITALIC); it.setTextColor(Color.parseColor("#CCFFFFFF")) })
                }, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
            }
            root.addView(banner, LinearLayout.LayoutParams(-1, dpToPx(150, activity)))
            // Cancel and plant buttons are kept in variables because their click listeners need
            // the dialog, which exists only after the whole layout is built.
            val cancelButton = TextView(activity).also { b -> b.text = activity.getString(android.R.string.cancel).uppercase(); b.textSize = 13f; b.setTypeface(null, Typeface.BOLD); b.setTextColor(colors.textTertiary); b.gravity = Gravity.CENTER }
            val plantButton = TextView(activity).also { pb -> pb.text = "🌱 " + activity.getString(R.string.eco_plant_this_tree); pb.textSize = 13f; pb.setTypeface(null, Typeface.BOLD); pb.setTextColor(Color.WHITE); pb.gravity = Gravity.CENTER; pb.setPadding(dpToPx(16, activity), dpToPx(13, activity), dpToPx(16, activity), dpToPx(13, activity)); pb.background = GradientDrawable().apply { cornerRadius = dpToPx(24, activity).toFloat(); setColor(accent) } }
            val body = LinearLayout(activity).also { bc ->
                bc.orientation = LinearLayout.VERTICAL; bc.setPadding(dpToPx(16, activity), dpToPx(14, activity), dpToPx(16, activity), dpToPx(6, activity))
                bc.addView(TextView(activity).also { it.text = activity.getString(species.descriptionRes); it.textSize = 14f; it.setTextColor(colors.textSecondary) }, LinearLayout.LayoutParams(-1, -2).also { it.bottomMargin = dpToPx(16, activity) })
                bc.addView(LinearLayout(activity).also { sr ->
                    sr.orientation = LinearLayout.HORIZONTAL; sr.gravity = Gravity.CENTER_VERTICAL
                    sr.addView(TreeSelectionActivity.createStatRow(activity, "⚡", "${species.requiredGrams}g energy", accent), LinearLayout.LayoutParams(0, -2, 1f))
                    sr.addView(View(activity), LinearLayout.LayoutParams(dpToPx(8, activity), 1))
                    // %.0f rounds to a whole number, e.g. 12.6 gives "13kg CO₂/yr".
                    sr.addView(TreeSelectionActivity.createStatRow(activity, "🌿", String.format("%.0fkg CO₂/yr", species.co2KgPerYear), Color.parseColor("#2E7D32")), LinearLayout.LayoutParams(0, -2, 1f))
                }, LinearLayout.LayoutParams(-1, -2).also { it.bottomMargin = dpToPx(20, activity) })
                bc.addView(LinearLayout(activity).also { br ->
                    br.orientation = LinearLayout.HORIZONTAL; br.gravity = Gravity.CENTER_VERTICAL; br.setPadding(0, 0, 0, dpToPx(8, activity))
                    br.addView(cancelButton, LinearLayout.LayoutParams(0, -2, 1f))
                    // Zero widths with weights 1 and 1.5 split the row 40/60, e.g. 500px of row
                    // width gives cancel 200px and plant 300px.
                    br.addView(plantButton, LinearLayout.LayoutParams(0, -2, 1.5f))
                }, LinearLayout.LayoutParams(-1, -2))
            }
            root.addView(body, LinearLayout.LayoutParams(-1, -2))
            val dialog = Dialog(activity)
            // The title feature must be requested before setContentView, or the framework throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(root)
            // A transparent window background lets the rounded card corners show; width is 88% of
            // the screen, e.g. 1080px gives 950px, and height wraps the content.
            dialog.window?.also { w -> w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); w.setLayout((activity.resources.displayMetrics.widthPixels * 0.88).toInt(), -2) }
            // Both listeners receive the same dialog, so either button can act on it.
            cancelButton.setOnClickListener(DismissDialogClickListener(dialog, 4))
            plantButton.setOnClickListener(ShareClickListener2(dialog, activity, species, 1))
            dialog.show()
        }
        9 -> {
            (target as app.reward3.AddBeneficiaryDialog).dismiss()
            Unit
        }
        10 -> {
            (target as app.reward3.BeneficiarySubmitAction).invoke()
            Unit
        }
        // At most 1 - items.size picked entries are added: with an empty list only the first
        // picked entry is added, with one item already none are, and update() runs either way.
        11 -> {
            val picked = value as List<*>
            val t = target as app.steps.ui.SplashBinding
            val room = 1 - t.items.size
            val chosen = picked.take(room)
            t.items.addAll(chosen as List<Any?>)
            t.update()
            Unit
        }
        12 -> {
            (target as ArrayList<String>).add(value as String)
            Unit
        }
        // Kinds 13 to 28 only cast and forward to each named class's a method, returning its
        // result unchanged.
        13 -> Eh.a(target as Set<*>, value as o4_2)
        14 -> Na_2.a(target as Na_2, value as I2_2)
        15 -> S5_2.a(target as S5_2, value as JSONObject)
        16 -> X5_2.a(target as X5_2, value as JSONObject)
        17 -> com.inmobi.media.Z_2.a(target as com.inmobi.media.Z_2, value as com.inmobi.media.W_2)
        18 -> a2_2.a(target as a2_2, value as c6_2)
        19 -> ee.a(target as ve, value as Short)
        20 -> gi.a(target as gi, value as Boolean)
        21 -> hf.a(target as hf, value as Throwable)
        22 -> jb_2.a(target as kb_2, value as com.inmobi.media.W_2)
        23 -> kk.a(target as kk, value as I2_2)
        24 -> la_2.a(target as la_2, value as c6_2)
        25 -> t5_2.a(target as t5_2, value as Throwable)
        26 -> t7_2.a(target as Ff, value as gi)
        27 -> xa_2.a(target as xa_2, value as Pe)
        28 -> zc.a(target as IntArray, value as I2_2)
        else -> {
            // Launches StoreActivity from the orders screen, tagging the intent with source
            // "my_orders"; the value must still be a MyItem or the cast throws first.
            val item = value as app.store.model.MyItem
            val activity = target as MyOrdersActivity
            activity.startActivity(
                Intent(activity, StoreActivity::class.java)
                    .putExtra("source", "my_orders")
            )
            Unit
        }
    }
}
