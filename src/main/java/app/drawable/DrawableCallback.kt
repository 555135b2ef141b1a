/*
 * Kind 0 hands invalidate, schedule and unschedule back to the N3.f_2 drawable. Other kinds count
 * invalidations, store the image's size, and run frames on the Handler held lazily in Z5.c_2.a.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler

/**
 * Drawable callback. With [kind] 0 it forwards to the owning drawable; otherwise it updates the
 * state of [target] and schedules work on a shared handler.
 */
class DrawableCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Drawable.Callback {

    override fun invalidateDrawable(drawable: Drawable) {
        when (kind) {
            0 -> {
                (target as N3.f_2).invalidateSelf()
            }

            else -> {
                val state = target as Z5.a_2
                // Each invalidation raises the Int in state.g by one, so 3 becomes 4.
                state.g.value = (state.g.value as Number).toInt() + 1
                val image = state.f
                // A negative intrinsic width or height means no intrinsic size, so F0.f_2.c is
                // used; a 48 by 32 image gives d4.f_2.e(48, 32).
                val size = if (image.intrinsicWidth >= 0 && image.intrinsicHeight >= 0) {
                    d4.f_2.e(image.intrinsicWidth, image.intrinsicHeight)
                } else {
                    F0.f_2.c
                }
                state.h.value = F0.f_2(size)
            }
        }
    }

    override fun scheduleDrawable(drawable: Drawable, runnable: Runnable, time: Long) {
        when (kind) {
            0 -> {
                (target as N3.f_2).scheduleSelf(runnable, time)
            }

            else -> {
                // The scheduled time uses the uptimeMillis clock, as Handler.postAtTime expects,
                // so it is passed on unchanged.
                val handler = (Z5.c_2.a as Lazy<*>).value as Handler
                handler.postAtTime(runnable, time)
            }
        }
    }

    override fun unscheduleDrawable(drawable: Drawable, runnable: Runnable) {
        when (kind) {
            0 -> {
                (target as N3.f_2).unscheduleSelf(runnable)
            }

            else -> {
                val handler = (Z5.c_2.a as Lazy<*>).value as Handler
                handler.removeCallbacks(runnable)
            }
        }
    }
}
