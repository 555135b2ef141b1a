package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** Typed handles to the views of activity_email_login; EmailLoginActivity looks them up. */
class EmailLoginBinding(
    val root: LinearLayout,
    val btnLogin: AppCompatButton,
    val btnResetGetCode: AppCompatButton,
    val btnResetSubmit: AppCompatButton,
    val etEmail: EditText,
    val etNewPassword: EditText,
    val etPassword: EditText,
    val etResetCode: EditText,
    val etResetEmail: EditText,
    val ivBack: ImageView,
    val ivToggleNewPassword: ImageView,
    val ivTogglePassword: ImageView,
    val llLoginStep: LinearLayout,
    val llResetStep: LinearLayout,
    val tvForgotPassword: TextView,
    val tvMessage: TextView,
    val tvTitle: TextView,
)
