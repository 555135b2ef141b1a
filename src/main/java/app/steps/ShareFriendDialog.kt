package app.steps

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.net.CallContext
import app.pipeline.setLightStatusBars
import app.view.InsetsControllerApi30
import app.view.InsetsControllerApi35
import app.view.InsetsControllerBase
import com.dalvetix.carbon.tracker.reward.R
import swipe.DismissAnimationListener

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
     * Never reset, so once the exit animation starts, later dismiss calls do nothing.
     */
    private var isDismissing = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share_friend)

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        setCanceledOnTouchOutside(true)

        // The close icon uses action 0 and the share button uses action 1.
        findViewById<View>(R.id.iv_close).setOnClickListener(InviteDialogClickListener(this, 0))
        findViewById<View>(R.id.btn_share_whatsapp).setOnClickListener(InviteDialogClickListener(this, 1))
    }

    /** Closes the dialog without the exit animation. */
    fun dismissWithoutAnimation() {
        // Calls Dialog.dismiss directly, skipping both the exit animation and the isDismissing
        // guard.
        super.dismiss()
    }

    override fun dismiss() {
        if (isDismissing) return
        isDismissing = true
        val root = findViewById<View>(R.id.share_dialog_root)
        // With no root view there is nothing to animate, so the dialog closes at once.
        if (root == null) { super.dismiss(); return }
        // The exit slides down half the screen height while fading out. For example, a 2000 px
        // screen moves 1000 px over 280 ms.
        val height = root.resources.displayMetrics.heightPixels.toFloat()
        val animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(root, "translationY", 0f, height * 0.5f),
                ObjectAnimator.ofFloat(root, "alpha", 1f, 0f)
            )
            duration = 280
            interpolator = AccelerateInterpolator(2f)
        }
        animator.addListener(DismissAnimationListener(this, 3))
        animator.start()
    }

    override fun onStart() {
        super.onStart()
        window?.let { w ->
            w.setLightStatusBars(false)
            // The insets controller is chosen by API level: 35 and up, 30 to 34, or older.
            when {
                Build.VERSION.SDK_INT >= 35 -> {
                    InsetsControllerApi35(w, CallContext(w.decorView))
                        .apply { setBehavior(7); update() }
                }
                Build.VERSION.SDK_INT >= 30 -> {
                    InsetsControllerApi30(w, CallContext(w.decorView))
                        .apply { setBehavior(7); update() }
                }
                else -> {
                    InsetsControllerBase(w, CallContext(w.decorView))
                        .apply { setBehavior(7); update() }
                }
            }
        }
        // Without the root view, the entry animation is skipped.
        val root = findViewById<View>(R.id.share_dialog_root) ?: return
        val height = root.resources.displayMetrics.heightPixels.toFloat()
        // The entry starts 45% of the screen height below its place. For example, a 2000 px screen
        // starts 900 px down and rises and fades in over 400 ms. This replays on every onStart.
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
