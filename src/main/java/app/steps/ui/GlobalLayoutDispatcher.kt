/*
 * Reacts to a view tree's global layout pass for one of several targets, chosen by kind. Kind 0
 * sizes the splash progress and starts its navigation task. Kind 1 sets NavigationView inset
 * foregrounds from its screen position. Kinds 2–4 re-show or dismiss popups depending on their
 * anchor, kind 5 shows a spinner popup, and any other value re-shows or dismisses a
 * ListPopupWindow. The target is cast to the type for its kind, so a mismatched pair throws
 * ClassCastException. Only kinds 0 and 5 remove the listener; the others run on every layout pass.
 */
package app.steps.ui

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.view.menu.MenuPopupAccess
import androidx.appcompat.view.menu.ShowableListMenu
import androidx.appcompat.widget.ActivityChooserView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatWidgetAccess
import androidx.appcompat.widget.ListPopupWindow
import com.android.core.sound.SoundManager
import com.google.android.material.internal.WindowUtils
import com.google.android.material.internal.a
import com.google.android.material.internal.b
import com.google.android.material.internal.x
import com.google.android.material.internal.z
import com.google.android.material.navigation.NavigationView
import com.google.android.material.navigation.i
import com.google.android.material.navigation.k
import com.google.android.material.navigation.n
import com.google.android.material.navigation.o
import com.google.android.material.navigation.setDrawLeftInsetForeground
import com.google.android.material.navigation.setDrawRightInsetForeground
import com.hs.steps.activity.SplashActivity

/** Global layout listener shared by several views; [kind] selects how [target] is handled. */
class GlobalLayoutDispatcher(private val target: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                // The listener is removed first so the splash setup runs only once, on the first
                // layout.
                activity.binding.vProgress.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val container = activity.binding.vProgress.parent as View
                // The parent's width is only known after layout, which is why this waits for the
                // callback.
                activity.progress = container.width
                val handler = activity.handler
                // Pending callbacks are cleared so an earlier SplashNavTask cannot run alongside
                // the new one.
                handler.removeCallbacksAndMessages(null)
                SoundManager.play(SoundManager.SoundType.SPLASH_LOADING)
                val startTime = System.currentTimeMillis()
                handler.post(SplashNavTask(startTime, activity))
            }
            1 -> {
                val navigationView = target as NavigationView
                val location = navigationView.k
                navigationView.getLocationOnScreen(location)
                // A y coordinate of 0 on screen means the view touches the top edge.
                val top = location[1] == 0
                val insets = navigationView.i
                // Padding is recomputed only when this top state changes, so repeated layouts at
                // the same position skip it.
                if (insets.x != top) {
                    insets.x = top
                    // The result is 0 when insets.b has children or insets.x is false; otherwise
                    // it is insets.z.
                    val bottomInset = if (insets.b.getChildCount() > 0 || !insets.x) 0 else insets.z
                    val contentView = insets.a
                    // The value becomes top padding, and the existing bottom padding is kept.
                    contentView.setPadding(0, bottomInset, 0, contentView.getPaddingBottom())
                }
                navigationView.setDrawTopInsetForeground(top && navigationView.n)
                // The left flag is true when x is 0 or x equals minus the width; for example,
                // width 300 at x = -300.
                val left = location[0] == 0 || navigationView.getWidth() + location[0] == 0
                navigationView.setDrawLeftInsetForeground(left)
                var activity: Activity? = null
                var context = navigationView.getContext()
                // Base contexts are unwrapped until an Activity is found. A context that is not a
                // ContextWrapper ends the loop with activity null, and the bottom and right
                // foregrounds are then left unchanged.
                while (true) {
                    if (context !is ContextWrapper) break
                    if (context is Activity) {
                        activity = context
                        break
                    } else {
                        context = (context as ContextWrapper).getBaseContext()
                    }
                }
                if (activity != null) {
                    val screenRect = WindowUtils.getCurrentWindowBounds(activity)
                    // The bottom flag needs y equal to window height minus view height; for
                    // example, 2000 - 1800 = 200.
                    val bottom = screenRect.height() - navigationView.getHeight() == location[1]
                    // A navigation bar color with alpha 0 turns the bottom foreground off.
                    val isNavBarVisible = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0
                    navigationView.setDrawBottomInsetForeground(bottom && isNavBarVisible && navigationView.o)
                    // The right flag needs x equal to the window width, or to window width minus
                    // view width; for example, 1080 - 300 = 780.
                    val right = screenRect.width() == location[0] || screenRect.width() - navigationView.getWidth() == location[0]
                    navigationView.setDrawRightInsetForeground(right)
                }
            }
            2 -> {
                val popup = target as ShowableListMenu
                if (popup.isShowing) {
                    val items = MenuPopupAccess.showingWindows(popup)
                    // Only non-modal popups follow their anchor, and only the first window's
                    // modality is checked.
                    if (items.size > 0 && !items[0].isModal) {
                        val anchor = MenuPopupAccess.shownAnchor(popup)
                        // Every showing window is re-shown while the anchor is displayed;
                        // otherwise the whole popup is dismissed.
                        if (anchor != null && anchor.isShown()) {
                            for (item in items) {
                                val window = item
                                window.show()
                            }
                        } else {
                            popup.dismiss()
                        }
                    }
                }
            }
            3 -> {
                val micro = target as ShowableListMenu
                if (micro.isShowing) {
                    val popup = MenuPopupAccess.window(micro)
                    // A modal popup is left as it is on layout.
                    if (!popup.isModal) {
                        val anchor = MenuPopupAccess.shownAnchor(micro)
                        if (anchor != null && anchor.isShown()) {
                            popup.show()
                        } else {
                            micro.dismiss()
                        }
                    }
                }
            }
            4 -> {
                val chooser = target as ActivityChooserView
                if (chooser.isShowingPopup()) {
                    // If the chooser is no longer shown, its popup is dismissed; otherwise the
                    // popup is re-shown.
                    if (!chooser.isShown()) {
                        AppCompatWidgetAccess.getListPopupWindow(chooser).dismiss()
                    } else {
                        AppCompatWidgetAccess.getListPopupWindow(chooser).show()
                        val callback = AppCompatWidgetAccess.getProvider(chooser)
                        // The provider tells its menu presenter that its sub-menu is visible.
                        if (callback != null) {
                            callback.subUiVisibilityChanged(true)
                        }
                    }
                }
            }
            5 -> {
                val brush = target as AppCompatSpinner
                if (!AppCompatWidgetAccess.isPopupShowing(brush)) {
                    // textDirection and textAlignment are read and passed as the two arguments of
                    // showPopup.
                    val boundsHeight = brush.textDirection
                    val bottom = brush.textAlignment
                    AppCompatWidgetAccess.showPopup(brush, boundsHeight, bottom)
                }
                // The listener is removed whether or not the popup was shown.
                val observer = brush.getViewTreeObserver()
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(this)
                }
            }
            else -> {
                val popup = target as ListPopupWindow
                // A null anchorView throws NullPointerException here.
                val anchor = popup.anchorView!!
                // The anchor counts as visible while it is attached and not fully clipped; otherwise
                // the popup is dismissed.
                if (AppCompatWidgetAccess.isVisibleToUser(popup, anchor)) {
                    // The content width is computed before show().
                    AppCompatWidgetAccess.computeContentWidth(popup)
                    popup.show()
                } else {
                    popup.dismiss()
                }
            }
        }
    }
}
