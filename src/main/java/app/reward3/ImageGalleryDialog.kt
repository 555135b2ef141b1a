/*
 * Holds two entry points. create() builds a CoinRewardDialog from the caller's callbacks.
 * showImages() opens a full-screen black pager over a list of image URLs. showImages() builds its
 * layout in code, with a ViewPager2 under a page counter and a back button. It fills in the
 * counter once for the first page and registers a PermissionPageCallback that gets the URL list
 * and the counter view.
 */
package app.reward3

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.reward.ui.MultiTypeAdapter
import app.steps.ui.DismissDialogClickListener
import com.dalvetix.carbon.tracker.reward.R

object ImageGalleryDialog {

    fun create(
        activity: FragmentActivity,
        point: Int,
        claimCallback: () -> Unit,
        rewardCallback: () -> Unit,
        skipCallback: () -> Unit
    ): CoinRewardDialog {
        // The last argument is an empty lambda; only the first five values come from the caller.
        return CoinRewardDialog(
            activity, point, claimCallback, rewardCallback, skipCallback, {}
        )
    }

    fun showImages(context: Context, urls: List<String>) {
        // An empty list opens nothing and builds no dialog.
        if (urls.isEmpty()) return

        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        val viewPager = ViewPager2(context)
        val counterText = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
        }
        val backButton = ImageView(context).apply {
            setImageResource(R.drawable.ic_back)
            setColorFilter(Color.WHITE)
            // The padding is in raw pixels and enlarges the tap area around the icon.
            setPadding(40, 40, 40, 40)
        }

        // Children are drawn in the order they are added, so the counter and back button sit above
        // the pager.
        val root = FrameLayout(context).apply {
            addView(viewPager, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            addView(counterText, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = 60
            })
            addView(backButton, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                topMargin = 40
            })
        }

        dialog.setContentView(root)
        viewPager.adapter = MultiTypeAdapter(urls, 1)
        viewPager.registerOnPageChangeCallback(PermissionPageCallback(0, urls, counterText))
        // Jumps straight to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false)

        // Fills in the counter for position 0 before any page change happens.
        updateCounter(urls, counterText, 0)
        backButton.setOnClickListener(DismissDialogClickListener(dialog, 11))
        dialog.show()
    }

    /**
     * position is zero-based but shown one-based: position 2 of 5 URLs reads "3 / 5". With a
     * single URL the counter is hidden, because there is nothing to page through.
     */
    fun updateCounter(imageUrls: List<*>, text: TextView, position: Int) {
        if (imageUrls.size > 1) {
            text.text = "${position + 1} / ${imageUrls.size}"
            text.visibility = android.view.View.VISIBLE
        } else {
            text.visibility = android.view.View.GONE
        }
    }
}
