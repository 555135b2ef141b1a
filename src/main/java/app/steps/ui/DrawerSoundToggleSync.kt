/*
 * Keeps the drawer's sound switch in line with the stored sound setting each time the drawer
 * opens, without the refresh being taken for a user toggle.
 */
package app.steps.ui

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.core.sound.SoundManager
import com.hs.steps.activity.MainActivity

/**
 * Re-syncs the sound switch with the current setting without firing its listener.
 */
class DrawerSoundToggleSync(
    val drawerSwitch: SwitchCompat,
    val activity: MainActivity,
) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerOpened(drawerView: View) {
        // Setting isChecked while a listener is attached would run that listener as if the user
        // had flipped the switch. Detaching it first makes the sync silent.
        drawerSwitch.setOnCheckedChangeListener(null)
        drawerSwitch.isChecked = SoundManager.isEnabled()
        drawerSwitch.setOnCheckedChangeListener(CheckedChangeDispatcher(activity, 0))
    }
}
