package app.steps.ui

import android.widget.RadioGroup
import com.android.ad.AdManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.AdTestActivity

/** Ad unit selector of the ad test screen: stores the test product override (-1 = auto). */
class ProductOverrideListener(private val activity: AdTestActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        AdManager.setTestProductOverride(
            when (checkedId) {
                R.id.rb_primary -> 0
                R.id.rb_alt -> 1
                R.id.rb_channel -> 2
                else -> -1
            }
        )
        activity.updateAdUnitInfo()
    }
}
