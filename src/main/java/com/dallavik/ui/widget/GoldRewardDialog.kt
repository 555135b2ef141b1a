/*
 * Shows a reward dialog with the point value and a toggle that chooses between a double claim and
 * a single claim. Listeners are stored through chainable setters and read only when a tap happens,
 * so they may be set before or after show(). isDoubleClaim starts true, is flipped by
 * onRewardClick, and is passed to the gain listener. show() builds a new Dialog on each call, and
 * dismiss() closes it and clears it.
 */
package com.dallavik.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.android.core.animation.AnimationManager
import com.android.core.theme.ThemeManager
import com.android.core.ui.highlightNumberInString
import com.dallavik.ui.R

class GoldRewardDialog(private val context: Context, private val point: Int) {

    private var dialog: Dialog? = null
    private var onCloseListener: (() -> Unit)? = null
    private var onGainListener: ((isDoubleClaim: Boolean) -> Unit)? = null
    /**
     * Read when the gain button is tapped and flipped by onRewardClick. Neither show() nor
     * dismiss() resets it.
     */
    private var isDoubleClaim = true // 默认双倍领取

    fun setOnCloseListener(listener: () -> Unit): GoldRewardDialog {
        this.onCloseListener = listener
        return this
    }

    fun setOnGainListener(listener: (isDoubleClaim: Boolean) -> Unit): GoldRewardDialog {
        this.onGainListener = listener
        return this
    }

    fun show() {
        dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gold_reward, null)
        dialog?.setContentView(contentView)

        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setDimAmount(0.8f)
        }

        // 关闭按钮
        contentView.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            // The close button dismisses first and then calls its listener. The gain button calls
            // its listener first and then dismisses. Neither path calls the other listener.
            dismiss()
            onCloseListener?.invoke()
        }

        val adIcon = contentView.findViewById<ImageView>(R.id.iv_ad)
        val buttonText = contentView.findViewById<TextView>(R.id.tv_button_text)
        contentView.findViewById<View>(R.id.btn_gain_container).setOnClickListener {
            onGainListener?.invoke(isDoubleClaim)
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tv_coins).text = highlightNumberInString(context, R.string.ad_get_coins_1, point, true, R.color.gold)

        // 勾选按钮
        val checkContainer = contentView.findViewById<View>(R.id.ll_check_container)
        val checkIcon = contentView.findViewById<ImageView>(R.id.iv_check_circle)
        // Here this is the GoldRewardDialog, because a Kotlin lambda has no receiver of its own,
        // and it is the tapped container.
        checkContainer.setOnClickListener { onRewardClick(this, checkIcon, buttonText, adIcon, it) }

        // 金币图标缩放/透明度动画
        val goldIcon = contentView.findViewById<ImageView>(R.id.iv_gold_coins)
        // The coin icon pulses only when AnimationManager.isEnabled() is true. It scales from 0.9
        // to 1.1 around its center while its alpha goes from 0.8 to 1.0, 1000 ms each way,
        // reversing forever, so one full pulse takes 2000 ms.
        if (AnimationManager.isEnabled()) {
            val scaleAnimation = ScaleAnimation(
                0.9f, 1.1f, 0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }

            val alphaAnimation = AlphaAnimation(0.8f, 1.0f).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }

            // Passing false lets each child animation keep its own interpolator instead of sharing
            // the set's interpolator.
            val animationSet = AnimationSet(false).apply {
                addAnimation(scaleAnimation)
                addAnimation(alphaAnimation)
            }

            goldIcon.startAnimation(animationSet)
        }

        dialog?.show()
        // The gain button's tint comes from ThemeManager.colors.primary and is applied after
        // show().
        contentView.findViewById<View>(R.id.btn_gain_container).backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
    }

    fun dismiss() {
        // Setting the field to null makes a second dismiss() do nothing.
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        /** The check container's tap: switches between double and single claim (ActionClickListener type 3). */
        fun onRewardClick(dialog: GoldRewardDialog, checkIcon: ImageView, buttonText: TextView, adIcon: ImageView, view: View) {
            // The flag flips first, and then the icon, button text and ad icon are set to match
            // it. True gives the selected circle, the double text and a visible ad icon. False
            // gives the unselected circle, R.string.ad_get_coins and a hidden ad icon.
            dialog.isDoubleClaim = !dialog.isDoubleClaim
            if (dialog.isDoubleClaim) {
                checkIcon.setImageResource(R.drawable.ic_check_circle_selected)
                buttonText.text = dialog.context.getString(R.string.ad_get_coins_double)
                adIcon.visibility = View.VISIBLE
            } else {
                checkIcon.setImageResource(R.drawable.ic_check_circle_unselected)
                buttonText.text = dialog.context.getString(R.string.ad_get_coins)
                adIcon.visibility = View.GONE
            }
        }
    }
}
