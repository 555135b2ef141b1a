/*
 * A Runnable that does one of three jobs chosen by kind, with the generic fields cast differently
 * in each case. Kind 0 arranges the activity's energy balls on an arc in the tree area. Balls
 * listed in selected pop in at their slot, and the others slide from their current margins through
 * EnergyBallMoveListener. Kind 1 hands its fields to m_2.b. Any other kind checks connectivity
 * before calling into target, and always runs the Runnable held in selected.
 */
package app.tree

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.anim.AnimationEndListener
import com.applovin.impl.sdk.m_2
import com.dallavik.eco.EcoDetailActivity
import java.util.LinkedHashSet
import kotlin.math.cos
import kotlin.math.sin

class EnergyBallLayoutRunnable(
    val count: Int,
    val kind: Int,
    val target: Any,
    val items: Any,
    val selected: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as EcoDetailActivity
                val cW = activity.binding.flTreeArea.width.toFloat()
                val cH = activity.binding.flTreeArea.height.toFloat()
                // Before the tree area is measured its size is 0, so the method returns without
                // placing or moving any ball.
                if (cW == 0f || cH == 0f) return

                val density = activity.resources.displayMetrics.density
                // half of the 44dp ball size
                val selectedVisualHalf = 44f * density / 2f

                // The arc is centred horizontally with its base 65dp above the bottom, and its
                // radii are 33% of the width and 40% of the height.
                val centerX = cW / 2
                val baseY = cH - 65 * density
                val rX = cW * 0.33f
                val rY = cH * 0.40f

                @Suppress("UNCHECKED_CAST")
                val indices = items as ArrayList<Int>

                @Suppress("UNCHECKED_CAST")
                val selected = selected as LinkedHashSet<Int>

                val sliderAnimationDurationMs = (250 * 1).toLong()
                val sliderAnimationEntryDurationMs = (350 * 1).toLong()

                // Here i is the position in the list and attr is the ball's slot in energyBalls.
                // Progress divides by count - 1 rather than by the list size. With count 3 the
                // angles are 200, 270 and 340 degrees, and a single ball sits at 270, straight
                // above the centre.
                for ((i, attr) in indices.withIndex()) {
                    val ball = activity.energyBalls[attr] ?: continue
                    val progress = if (count == 1) 0.5
                    else i.toDouble() / (count - 1).toDouble()
                    // balls are spread on an arc from 200 to 340 degrees
                    val angle = Math.toRadians(progress * 140.0 + 200.0)

                    // Subtracting the half size turns the arc point into a top-left margin, so
                    // each ball's centre lands on the arc.
                    val targetX =
                        (cos(angle).toFloat() * rX + centerX - selectedVisualHalf).toInt()
                    val targetY =
                        (sin(angle).toFloat() * rY + baseY - selectedVisualHalf).toInt()

                    // Selected balls jump straight to their target, then grow from zero to 1.15
                    // and settle at 1 while fading in over 350 ms.
                    if (attr in selected) {
                        ball.layoutParams = (ball.layoutParams as FrameLayout.LayoutParams).apply {
                            gravity = Gravity.NO_GRAVITY
                            leftMargin = targetX
                            topMargin = targetY
                        }

                        ball.scaleX = 0f
                        ball.scaleY = 0f
                        ball.alpha = 0f

                        AnimatorSet().apply {
                            playTogether(
                                ObjectAnimator.ofFloat(ball, "scaleX", 0f, 1.15f, 1f),
                                ObjectAnimator.ofFloat(ball, "scaleY", 0f, 1.15f, 1f),
                                ObjectAnimator.ofFloat(ball, "alpha", 0f, 1f)
                            )
                            duration = sliderAnimationEntryDurationMs
                            interpolator = AccelerateDecelerateInterpolator()
                            addListener(AnimationEndListener(ball, 6))
                        }.start()
                    } else {
                        val layoutParams = ball.layoutParams as FrameLayout.LayoutParams
                        val initialX = layoutParams.leftMargin
                        val initialY = layoutParams.topMargin

                        // A ball already at its target is skipped, so no zero-length animation
                        // starts.
                        if (initialX == targetX && initialY == targetY) continue

                        // The animator only yields a 0 to 1 fraction, and EnergyBallMoveListener
                        // maps that fraction onto the margins over 250 ms.
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = sliderAnimationDurationMs
                            interpolator = DecelerateInterpolator()
                            addUpdateListener(
                                EnergyBallMoveListener(
                                    ball,
                                    initialX,
                                    targetX,
                                    initialY,
                                    targetY
                                )
                            )
                            start()
                        }
                    }
                }
            }

            1 -> m_2.b(target as m_2, items as String, count, selected as String)
            else -> {
                val transportContext = items as s6.i_2
                val callback = selected as Runnable
                val uploader = target as y6.h_2
                val guard = uploader.f
                try {
                    val eventStore = uploader.c
                    (guard as z6.h_2).t(j3.g_2(eventStore, 19))
                    // If there is no active network, the device counts as disconnected.
                    val isConnected = (uploader.a.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo?.isConnected == true
                    // When disconnected, the same transportContext and count go to guard.t inside
                    // a D6.z_2 instead of the direct call.
                    if (isConnected) uploader.a(transportContext, count)
                    else (guard as z6.h_2).t(
                        D6.z_2(uploader, transportContext, count)
                    )
                } catch (_: A6.a_2) {
                    // On A6.a_2, uploader.d.a receives the count plus one, so 2 becomes 3,
                    // together with false.
                    uploader.d.a(transportContext, count + 1, false)
                } finally {
                    // The finally block runs the callback on every path, including after the
                    // caught exception.
                    callback.run()
                }
            }
        }
    }
}
