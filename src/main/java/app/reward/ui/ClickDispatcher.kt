/*
 * Shared click listener for several screens: kind picks which target type it casts to and what
 * position means there, either an item index to select or remove, a page for a ViewPager2, or a
 * player speed index. A kind that does not match the target's real type throws ClassCastException
 * when the click happens, not when the listener is created.
 */
package app.reward.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.steps.ui.SplashBinding
import app.player.PlayerSpeedMenu
import app.steps.HealthTabsFragment
import com.android.wallet.WalletActivity
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity

class ClickDispatcher(
    val position: Int,
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {

            0 -> { // AvatarAdapter
                val adapter = target as AvatarAdapter
                adapter.selectedPosition = position
                // A whole-list refresh is used so the previously checked row is cleared as well as
                // the new one drawn.
                adapter.notifyDataSetChanged()
                adapter.callback(adapter.avatarList[position])
            }

            1 -> { // HealthTabsFragment
                val fragment = target as HealthTabsFragment
                fragment.viewPager.currentItem = position
            }

            2 -> {
                val adapter = target as SplashBinding
                // position is the index captured when the listener was built; after the removal,
                // update() refreshes the view from items.
                adapter.items.removeAt(position)
                adapter.update()
            }

            3 -> { // MyOrdersActivity
                val activity = target as MyOrdersActivity
                (activity.binding.viewPager as ViewPager2).currentItem = position
            }

            4 -> { // StoreActivity
                val activity = target as StoreActivity
                activity.viewPager?.currentItem = position
            }

            5 -> { // WalletActivity
                val activity = target as WalletActivity
                activity.binding.viewPager.currentItem = position
            }

            else -> { // PlayerSpeedMenu
                val menu = target as PlayerSpeedMenu
                val selectedIndex = menu.selectedIndex
                menu.playerView.let { playerView ->
                    if (position != selectedIndex) {
                        StyledPlayerControlView.b(playerView, menu.speeds[position])
                    }
                    playerView.k.dismiss()
                }
            }
        }
    }
}
