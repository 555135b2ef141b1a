/*
 * One click listener serves several screens; the mode selects the action and fixes how the three
 * untyped constructor arguments are cast. Mode 0 loads the next message page, 1 returns a chosen
 * tree species, 2 shares a poster image, 3 removes a feedback image thumbnail, and any other value
 * opens a feedback detail. Arguments of the wrong type for a mode fail with ClassCastException
 * only when the view is clicked.
 */
package app.steps.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import feedback.qa.FeedbackHistoryAdapter
import feedback.qa.FeedbackHistoryHolder
import app.poster.PosterDialog
import app.tree.TreeSpecies
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageActivity
import com.dallavik.eco.TreeSelectionActivity
import com.dallavik.feedback.FeedbackActivity
import com.dallavik.feedback.FeedbackDetailActivity
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class ShareClickListener2(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = first as MessageActivity
                // The page number comes from currentPage at click time, and MessageListLoader
                // updates currentPage only after its response arrives.
                val nextPage = activity.currentPage + 1
                val emptyView = second as TextView
                val footerView = third as TextView
                activity.lifecycleScope.launch {
                    // Passing true makes the loader append the page to the existing rows.
                    MessageListLoader(nextPage, activity, true, emptyView, footerView).run()
                }
            }
            1 -> {
                val dialog = first as Dialog
                val species = third as TreeSpecies
                // The dialog is dismissed before finishing so it does not outlive the activity
                // window.
                dialog.dismiss()
                val activity = second as TreeSelectionActivity
                // The caller receives the chosen species id under species_id with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("species_id", species.id))
                activity.finish()
            }
            2 -> {
                val bitmap = second as Bitmap
                val dialog = first as PosterDialog
                val context = dialog.context
                val inviteeName = dialog.inviteeName
                val amount = dialog.amount
                try {
                    // Saving the bitmap and building the share both sit inside the try, so a
                    // failure in either step shows the failure toast instead of propagating.
                    PosterDialog.saveBitmap(context, bitmap)
                    val imagesDir = File(context.getExternalFilesDir(null), "images").apply { mkdirs() }
                    val shareFile = File(imagesDir, "cashout_share.png")
                    // The fixed file name means each share overwrites the previous copy.
                    FileOutputStream(shareFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 95, it) }
                    // The authority must match a FileProvider declared for this package; otherwise
                    // getUriForFile throws and the failure toast is shown.
                    val photoUri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        shareFile
                    )
                    val shareText = context.getString(R.string.invite_friend_text, inviteeName, amount)
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        putExtra(Intent.EXTRA_STREAM, photoUri)
                        putExtra(Intent.EXTRA_TEXT, shareText)
                        // Grants the chosen target app temporary read access to the content URI.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_poster_chooser_title)))
                    LogManager.d("CashoutSharePoster", "Shared cashout poster, amount=$amount")
                } catch (e: Exception) {
                    LogManager.e("CashoutSharePoster", "Share failed: ${e.message}")
                    Toast.makeText(context, context.getString(R.string.share_poster_failed), Toast.LENGTH_SHORT).show()
                }
                // The third dialog is dismissed whether sharing succeeded or failed.
                val dismissDialog = third as Dialog
                dismissDialog.dismiss()
            }
            3 -> {
                val uri = second as Uri
                val frame = third as FrameLayout
                FeedbackActivity.onImageThumbRemoveClicked(first as FeedbackActivity, uri, frame, v)
            }
            else -> {
                val holder = first as FeedbackHistoryHolder
                val pos = holder.adapterPosition
                // NO_POSITION occurs while the row is being removed or the adapter awaits a layout
                // pass, and the click is ignored then.
                if (pos != RecyclerView.NO_POSITION) {
                    val ctx = (second as ViewGroup).context
                    // The holder position indexes items directly, with no offset for header rows.
                    val itemId = (third as FeedbackHistoryAdapter).items[pos].feedbackId
                    ctx.startActivity(Intent(ctx, FeedbackDetailActivity::class.java)
                        .putExtra("feedback_id", itemId))
                }
            }
        }
    }
}
