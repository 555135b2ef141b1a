/*
 * Starts NoticeActivity twice: once with notice text in extra_notice_content and once with no
 * extras. The first start must show the text with its leading spaces and trailing newline trimmed.
 * The second must already be finishing after setup.
 */
package social

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.NoticeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {
    @Test
    fun noticeShowsItsTextAndClosesWithoutOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NoticeActivity::class.java)
            .putExtra("extra_notice_content", "  Walk 6000 steps today\n")
        val notice = Robolectric.buildActivity(NoticeActivity::class.java, intent).setup().get()
        assertEquals("Walk 6000 steps today", notice.findViewById<TextView>(R.id.tv_notice_content).text.toString())
        // Without the extra there is no text to show, so the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(NoticeActivity::class.java).setup().get().isFinishing)
    }
}
