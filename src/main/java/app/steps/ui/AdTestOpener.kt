/*
 * Long-press listener that opens AdTestActivity from the given BaseActivity, for kind 0 and for
 * every other kind alike.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import com.hs.steps.activity.AboutActivity
import com.hs.steps.activity.AdSettingsActivity
import com.hs.steps.activity.AdTestActivity
import com.hs.steps.activity.BaseActivity

/** 广告测试页入口的长按跳转：[kind] 0=关于页（[AboutActivity]），其他=广告设置页（[AdSettingsActivity]）。 */
class AdTestOpener(val activity: BaseActivity, val kind: Int) : View.OnLongClickListener {
    /**
     * Both branches start the same screen and return true, which consumes the long press.
     */
    override fun onLongClick(view: View): Boolean = when (kind) {
        0 -> { activity.startActivity(Intent(activity, AdTestActivity::class.java)); true }
        else -> { activity.startActivity(Intent(activity, AdTestActivity::class.java)); true }
    }
}
