/*
 * Shows a share-poster dialog with the cash-out amount and invite code, and separately saves a
 * poster bitmap to the shared images through MediaStore. showPoster builds a new Dialog on each
 * call, and saveBitmap does not depend on any dialog.
 */
package app.poster

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R

/** The poster shown after a cash-out of [amount] rupees, with the user's invite code [inviteeName]. */
class PosterDialog(val context: Context, val amount: Int, val inviteeName: String) {
    fun showPoster() {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_cashout_share_poster)
        dialog.findViewById<TextView>(R.id.tv_poster_amount).text = "₹$amount"
        // The invite code is the format argument of poster_invite_code.
        dialog.findViewById<TextView>(R.id.tv_poster_code).text = context.getString(R.string.poster_invite_code, inviteeName)
        dialog.findViewById<TextView>(R.id.btn_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    companion object {
        /** Saves the poster to the shared pictures collection, where the gallery shows it. */
        fun saveBitmap(context: Context, bitmap: Bitmap) {
            val values = ContentValues().apply {
                // The current time in milliseconds keeps each saved file name distinct.
                put(MediaStore.Images.Media.DISPLAY_NAME, "cashout_share_${System.currentTimeMillis()}.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            }
            // If MediaStore refuses the insert, nothing is written.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
