/*
 * Plays the fade-in or fade-out animation from R.anim on any View, with an optional listener, and
 * returns the Animation it has started.
 */
package com.dallavik.ui.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.dallavik.ui.R

fun View.alphaInAnimation(listener: Animation.AnimationListener? = null): Animation {

    // 加载动画资源
    val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    // fillAfter keeps the last frame after the animation ends, so the view stays at its final
    // alpha instead of going back to its start value.
    fadeInAnimation.fillAfter = true
    listener?.let { fadeInAnimation.setAnimationListener(listener) }

    startAnimation(fadeInAnimation)

    return fadeInAnimation
}

fun View.alphaOutAnimation(listener: Animation.AnimationListener? = null): Animation {
    // 加载淡出动画资源
    val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    fadeOutAnimation.fillAfter = true
    listener?.let { fadeOutAnimation.setAnimationListener(listener) }

    startAnimation(fadeOutAnimation)

    return fadeOutAnimation
}
