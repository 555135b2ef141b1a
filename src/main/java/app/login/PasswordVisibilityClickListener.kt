/*
 * Toggles whether a password field shows its text: action 0 acts on the login password and its eye
 * icon, and any other value acts on the new-password field of the reset step.
 */
package app.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.R
import kotlin.jvm.internal.Ref

/**
 * The flag is held in a Ref.BooleanRef passed in by the creator, so its value persists across
 * clicks and is visible outside the listener.
 */
internal class PasswordVisibilityClickListener(
    private val visible: Ref.BooleanRef,
    private val activity: EmailLoginActivity,
    private val action: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> {
                visible.element = !visible.element
                activity.binding.etPassword.transformationMethod = if (visible.element) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                activity.binding.ivTogglePassword.setImageResource(if (visible.element) R.drawable.ic_eye_on else R.drawable.ic_eye_off)
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                activity.binding.etPassword.setSelection(activity.binding.etPassword.text.length)
            }
            else -> {
                visible.element = !visible.element
                activity.binding.etNewPassword.transformationMethod = if (visible.element) {
                    HideReturnsTransformationMethod.getInstance()
                } else {
                    PasswordTransformationMethod.getInstance()
                }
                activity.binding.ivToggleNewPassword.setImageResource(if (visible.element) R.drawable.ic_eye_on else R.drawable.ic_eye_off)
                activity.binding.etNewPassword.setSelection(activity.binding.etNewPassword.text.length)
            }
        }
    }
}
