package app.reward3

import android.graphics.Color
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.norbefen.permission.AutoStartGuideActivity
import com.norbefen.permission.R

class PermissionPageCallback(
    val kind: Int,
    val first: Any,
    val second: Any
) : ViewPager2.OnPageChangeCallback() {

    /**
     * kind decides how first and second are cast: 0 expects a photo list and a counter TextView,
     * and any other value expects an AutoStartGuideActivity and its page list.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            // Gallery: hands the selected page to the counter update.
            0 -> {
                val photos = first as List<Any?>
                val counter = second as TextView
                ImageGalleryDialog.updateCounter(photos, counter, position)
            }

            // Auto-start guide: updates the dot indicator and switches the
            // Next / Go to settings label on the last page.
            else -> {
                val self = first as AutoStartGuideActivity
                val dots = second as ArrayList<*>
                for (i in 0 until self.dotsContainer.childCount) {
                    self.dotsContainer.getChildAt(i).background.setTint(
                        if (i == position) Color.WHITE else Color.parseColor("#555555")
                    )
                }
                // Only the last page, at index dots.size - 1, shows the settings label. With an
                // empty list no position matches, so the label stays Next.
                self.btnNext.text =
                    self.getString(if (position == dots.size - 1) R.string.perm_dialog_go_to_settings else R.string.perm_btn_next)
            }
        }
    }
}
