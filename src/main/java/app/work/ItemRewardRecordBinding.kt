package app.work

import android.widget.LinearLayout
import android.widget.TextView

/** The views of item_reward_record. */
class ItemRewardRecordBinding(val root: LinearLayout, val tvAmount: TextView, val tvSource: TextView, val tvTime: TextView)
