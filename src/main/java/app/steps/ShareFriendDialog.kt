/*
 * Full-screen invite dialog that slides in when started and slides out when dismissed. Its close
 * and share buttons get InviteDialogClickListener with actions 0 and 1, and both end in dismiss.
 * dismiss runs the exit animation and only then calls the platform dismiss through
 * dismissWithoutAnimation.
 */
package app.steps

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.doOnEnd
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dalvetix.carbon.tracker.reward.R

/**
 * Fullscreen invite dialog.
 *
 * Sharing copies the invite text to the clipboard and sends it via WhatsApp,
 * or via the system chooser when WhatsApp is not installed.
 */
class ShareFriendDialog(
    context: Context,
    val inviteCode: String,
) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    /**
     * Set on the first dismiss call, so further calls, such as a second tap during the exit
     * animation, don't start another animation.
     */
    private var isDismissing = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share_friend)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        // An outside touch cancels the dialog, and cancelling also ends in dismiss, so it gets the
        // exit animation too.
        setCanceledOnTouchOutside(true)

        findViewById<View>(R.id.iv_close).setOnClickListener(InviteDialogClickListener(this, 0))
        findViewById<View>(R.id.btn_share_whatsapp).setOnClickListener(InviteDialogClickListener(this, 1))
    }

    /** Closes the dialog without the exit animation. */
    fun dismissWithoutAnimation() {
        super.dismiss()
    }

    override fun dismiss() {
        if (isDismissing) return
        isDismissing = true
        val root = findViewById<View>(R.id.share_dialog_root)
        // Without the root view there is nothing to animate, so the dialog closes at once.
        if (root == null) { super.dismiss(); return }
        val height = root.resources.displayMetrics.heightPixels.toFloat()
        val animator = AnimatorSet().apply {
            // The root slides down by half the screen height while fading out, over 280 ms on an
            // accelerating curve. On a 2000 px tall screen it moves from 0 to 1000 px.
            playTogether(
                ObjectAnimator.ofFloat(root, "translationY", 0f, height * 0.5f),
                ObjectAnimator.ofFloat(root, "alpha", 1f, 0f)
            )
            duration = 280
            interpolator = AccelerateInterpolator(2f)
        }
        animator.doOnEnd { dismissWithoutAnimation() }
        animator.start()
    }

    override fun onStart() {
        super.onStart()
        window?.let { w ->
            // Light text on the status bar; the system bars hide and come back on a swipe.
            WindowInsetsControllerCompat(w, w.decorView).apply {
                isAppearanceLightStatusBars = false
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        val root = findViewById<View>(R.id.share_dialog_root) ?: return
        val height = root.resources.displayMetrics.heightPixels.toFloat()
        // The entry starts 45% of the screen height lower and fully transparent, for example 900
        // px on a 2000 px screen. It eases up to 0 and full opacity over 400 ms.
        root.translationY = height * 0.45f
        root.alpha = 0f
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(root, "translationY", root.translationY, 0f),
                ObjectAnimator.ofFloat(root, "alpha", 0f, 1f)
            )
            duration = 400
            interpolator = DecelerateInterpolator(2.2f)
            start()
        }
    }
}
