package com.dallavik.store

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps the parent from intercepting touches while the child ViewPager2 can
 * still follow a horizontal swipe; lets the parent intercept on vertical
 * movement or when the child pager cannot scroll further in that direction.
 */
class NestedScrollableHost(
    context: Context,
) : FrameLayout(context) {
    var startX = 0f
    var startY = 0f
    /**
     * Movement within this many pixels on both axes is not classified, so the parent stays
     * blocked.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val childViewPager: ViewPager2?
        get() = findViewPager(this)

    /**
     * Depth-first search that returns the first ViewPager2 found. The getter above repeats it on
     * every access.
     */
    fun findViewPager(view: View): ViewPager2? {
        if (view is ViewPager2) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val result = findViewPager(view.getChildAt(i))
                if (result != null) return result
            }
        }
        return null
    }

    fun handleTouch(e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                // Blocks the parent before the direction is known, so it cannot take the gesture
                // early.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - startX
                val dy = e.y - startY
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        // Horizontal swipe — check if inner pager can scroll
                        val direction = -Math.signum(dx).toInt() // direction user swiped
                        val pager = childViewPager
                        if (pager != null) {
                            val adapter = pager.adapter
                            if (adapter != null) {
                                // With 0 items, currentItem < -1 is false, so the parent gets the
                                // swipe.
                                val itemCount = adapter.itemCount
                                val currentItem = pager.currentItem
                                val canScroll = if (direction < 0) {
                                    currentItem > 0 // swiping left-to-right means going back
                                } else {
                                    currentItem < itemCount - 1 // swiping right-to-left means going forward
                                }
                                if (canScroll) {
                                    // Keeps the parent blocked so the inner pager receives the
                                    // rest of the swipe.
                                    return
                                }
                            }
                        }
                        // Reached when there is no pager, no adapter, or the pager is already at
                        // its edge.
                        parent?.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Vertical scroll — let the parent intercept
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Releases the parent so the next gesture starts unblocked.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * Handling here and in onTouchEvent covers gestures a child takes, which only pass through
     * interception, and gestures no child takes, which reach onTouchEvent.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        return super.onTouchEvent(e)
    }
}
