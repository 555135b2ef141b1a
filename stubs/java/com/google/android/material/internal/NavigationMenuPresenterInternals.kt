// Stand-in for members of Material 1.6+'s NavigationMenuPresenter that the first commit reads
// (GlobalLayoutDispatcher kind 1), under their obfuscated names, over the Material 1.4 this build
// links, which keeps the menu view and its default top padding private.
package com.google.android.material.internal

import android.widget.LinearLayout

/** Whether the menu sits behind the status bar. */
var NavigationMenuPresenter.x: Boolean
    get() = isBehindStatusBar()
    set(value) = setBehindStatusBar(value)

/** The header views' layout. */
val NavigationMenuPresenter.b: LinearLayout get() = headerLayout

/** The menu's top padding while it is not behind the status bar. */
val NavigationMenuPresenter.z: Int
    get() = NavigationMenuPresenter::class.java.getDeclaredField("paddingTopDefault").also { it.isAccessible = true }
        .getInt(this)

/** The menu's view. */
val NavigationMenuPresenter.a: NavigationMenuView
    get() = NavigationMenuPresenter::class.java.getDeclaredField("menuView").also { it.isAccessible = true }
        .get(this) as NavigationMenuView
