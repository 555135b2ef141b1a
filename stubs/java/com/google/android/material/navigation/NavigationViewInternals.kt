// Stand-in for members of Material 1.6+'s NavigationView that the first commit reads
// (GlobalLayoutDispatcher kind 1, its inset scrim listener), under their obfuscated names. The
// Material 1.4 this build links (newer releases need resources the resource compiler here cannot
// read) keeps its menu presenter private, always draws its top and bottom inset scrims, and draws
// no left or right one.
package com.google.android.material.navigation

import com.google.android.material.internal.NavigationMenuPresenter

/** A buffer for the view's location on screen. */
val NavigationView.k: IntArray get() = IntArray(2)

/** The view's menu presenter. */
val NavigationView.i: NavigationMenuPresenter
    get() = NavigationView::class.java.getDeclaredField("presenter").also { it.isAccessible = true }
        .get(this) as NavigationMenuPresenter

/** Whether the top inset scrim is drawn at all. */
val NavigationView.n: Boolean get() = true

/** Whether the bottom inset scrim is drawn at all. */
val NavigationView.o: Boolean get() = true

fun NavigationView.setDrawLeftInsetForeground(draw: Boolean) {}

fun NavigationView.setDrawRightInsetForeground(draw: Boolean) {}
