package layouts

import android.view.View

/** The views of activity_water_reminder, filled in by WaterReminderActivity. */
class LayoutBinding {
    lateinit var changeButton: View
    lateinit var tapRecordButton: View
    lateinit var progressBackground: View
    lateinit var backIcon: View
    lateinit var capacityText: View
    lateinit var progressText: View
    lateinit var progressBar: View
}
