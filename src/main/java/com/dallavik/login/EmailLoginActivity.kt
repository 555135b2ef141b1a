/*
 * Runs an email sign-in screen with two panels in one layout: llLoginStep holds email and
 * password, and llResetStep holds a password reset with a code. onCreate binds sixteen looked-up
 * views plus the root by hand. It sends every click to EmailLoginClickListener or
 * PasswordVisibilityClickListener, and each listener gets this activity and an integer code. The
 * public helpers validateEmail, validatePassword, showMessage, startCountdown and showLoginStep
 * are not called inside this class; they share binding, isResetStep and countDownTimer.
 * countDownTimer is cancelled when a new countdown starts, when the login panel is shown and when
 * the activity is destroyed, so countdowns started here never overlap.
 */
package com.dallavik.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBindings
import com.android.core.LocaleHelper
import com.android.core.theme.ThemeManager
import databinding.EmailLoginBinding
import kotlin.jvm.internal.Ref
import app.login.EmailLoginClickListener
import app.login.PasswordVisibilityClickListener
import app.steps.ui.ButtonCountdownTimer

/**
 * 邮箱登录页面：两步切换（登录/重置密码）。
 */
class EmailLoginActivity : AppCompatActivity() {

    /**
     * Assigned only after all sixteen lookups succeed in onCreate; any helper called before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EmailLoginBinding
    /**
     * Starts false; within this class only showLoginStep writes it, again to false.
     */
    var isResetStep = false
    /**
     * Null until startCountdown first runs; cancel never sets it back to null, so later cancel
     * calls may reach a timer that has already stopped.
     */
    var countDownTimer: CountDownTimer? = null

    override fun attachBaseContext(newBase: android.content.Context) {
        // The wrapping happens before onCreate, so every getString call here, including the
        // validation messages, resolves against the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    // ==================== UI 更新方法 ====================

    /**
     * 显示提示消息
     *
     * @param text 显示的消息文本
     * @param isError true=错误(红色) / false=成功(绿色)
     */
    fun showMessage(text: String, isError: Boolean) {
        // Visibility is forced on each call; showLoginStep is what hides the message again.
        binding.tvMessage.visibility = View.VISIBLE
        binding.tvMessage.text = text
        binding.tvMessage.setTextColor(
            if (isError) 0xFFFF5252.toInt() else 0xFF4CAF50.toInt()  // 错误:红色 / 成功:绿色
        )
    }

    // ==================== 校验方法 ====================

    /**
     * 校验邮箱格式是否正确
     *
     * @param email 待校验的邮箱地址
     * @return true=格式正确 / false=格式错误
     */
    fun validateEmail(email: String): Boolean {
        // matches() requires the whole string to fit the pattern, so a value with a leading or
        // trailing space fails unless the caller trims it; the error is shown here, so callers
        // need only the Boolean.
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(getString(R.string.error_invalid_email), true)
            return false
        }
        return true
    }

    /**
     * 校验密码强度（8到32位 + 字母 + 数字）
     *
     * @param password 待校验的密码
     * @return true=强度合格 / false=强度不足
     */
    fun validatePassword(password: String): Boolean {
        // 必须同时包含字母和数字，且长度在8到32位之间
        val hasLetter = password.any { it.isLetter() }
        val hasDigit = password.any { it.isDigit() }
        // Worked cases: "abc12345" has 8 characters, a letter and a digit, so it passes;
        // "abcdefgh" fails because it has no digit; 33 mixed characters fail on length. isLetter
        // and isDigit accept any Unicode letter or digit, not only ASCII. The same message is
        // shown whichever of the four conditions fails.
        if (password.length < 8 || password.length > 32 || !hasLetter || !hasDigit) {
            showMessage(getString(R.string.error_password_too_short), true)
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; setContentView attaches the root after binding succeeds.
        val view = layoutInflater.inflate(R.layout.activity_email_login, null, false)
        // id always holds the resource looked up last, so the exception at the end names the first
        // view that was not found.
        var id = R.id.btn_login
        val btnLogin = ViewBindings.findChildViewById<AppCompatButton>(view, id)
        if (btnLogin != null) {
            id = R.id.btn_reset_get_code
            val btnResetGetCode = ViewBindings.findChildViewById<AppCompatButton>(view, id)
            if (btnResetGetCode != null) {
                id = R.id.btn_reset_submit
                val btnResetSubmit = ViewBindings.findChildViewById<AppCompatButton>(view, id)
                if (btnResetSubmit != null) {
                    id = R.id.et_email
                    val etEmail = ViewBindings.findChildViewById<EditText>(view, id)
                    if (etEmail != null) {
                        id = R.id.et_new_password
                        val etNewPassword = ViewBindings.findChildViewById<EditText>(view, id)
                        if (etNewPassword != null) {
                            id = R.id.et_password
                            val etPassword = ViewBindings.findChildViewById<EditText>(view, id)
                            if (etPassword != null) {
                                id = R.id.et_reset_code
                                val etResetCode = ViewBindings.findChildViewById<EditText>(view, id)
                                if (etResetCode != null) {
                                    id = R.id.et_reset_email
                                    val etResetEmail = ViewBindings.findChildViewById<EditText>(view, id)
                                    if (etResetEmail != null) {
                                        id = R.id.iv_back
                                        val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
                                        if (ivBack != null) {
                                            id = R.id.iv_toggle_new_password
                                            val ivToggleNewPassword = ViewBindings.findChildViewById<ImageView>(view, id)
                                            if (ivToggleNewPassword != null) {
                                                id = R.id.iv_toggle_password
                                                val ivTogglePassword = ViewBindings.findChildViewById<ImageView>(view, id)
                                                if (ivTogglePassword != null) {
                                                    id = R.id.ll_login_step
                                                    val llLoginStep = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                                    if (llLoginStep != null) {
                                                        id = R.id.ll_reset_step
                                                        val llResetStep = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                                        if (llResetStep != null) {
                                                            id = R.id.tv_forgot_password
                                                            val tvForgotPassword = ViewBindings.findChildViewById<TextView>(view, id)
                                                            if (tvForgotPassword != null) {
                                                                id = R.id.tv_message
                                                                val tvMessage = ViewBindings.findChildViewById<TextView>(view, id)
                                                                if (tvMessage != null) {
                                                                    id = R.id.tv_title
                                                                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                                                    if (tvTitle != null) {
                                                                        // The cast throws ClassCastException if the layout
                                                                        // root is not a LinearLayout.
                                                                        val root = view as LinearLayout
                                                                        binding = EmailLoginBinding(
                                                                            root, btnLogin, btnResetGetCode,
                                                                            btnResetSubmit, etEmail, etNewPassword,
                                                                            etPassword, etResetCode, etResetEmail,
                                                                            ivBack, ivToggleNewPassword,
                                                                            ivTogglePassword, llLoginStep,
                                                                            llResetStep, tvForgotPassword,
                                                                            tvMessage, tvTitle
                                                                        )
                                                                        setContentView(root)
                                                                        ThemeManager.applyWallpaper(this)
                                                                        enableEdgeToEdge()

                                                                        binding.tvTitle.text = getString(R.string.title_email_login)
                                                                        // Every button and text click here uses the same
                                                                        // listener class and differs only in the integer
                                                                        // code: 1 for login, then 3, 4, 2 and 0 below.
                                                                        binding.btnLogin.setOnClickListener(EmailLoginClickListener(this, 1))
                                                                        // 密码显示状态，由点击监听器切换
                                                                        val showMyPassword = Ref.BooleanRef()
                                                                        // Each eye icon gets its own BooleanRef, starting
                                                                        // false, so toggling one password field leaves the
                                                                        // other's state alone; the codes 0 and 1 are the
                                                                        // only other difference between the two listeners.
                                                                        binding.ivTogglePassword.setOnClickListener(PasswordVisibilityClickListener(showMyPassword, this, 0))
                                                                        val showNewPassword = Ref.BooleanRef()
                                                                        binding.ivToggleNewPassword.setOnClickListener(PasswordVisibilityClickListener(showNewPassword, this, 1))
                                                                        binding.btnResetGetCode.setOnClickListener(EmailLoginClickListener(this, 3))
                                                                        binding.btnResetSubmit.setOnClickListener(EmailLoginClickListener(this, 4))
                                                                        binding.tvForgotPassword.setOnClickListener(EmailLoginClickListener(this, 2))
                                                                        binding.ivBack.setOnClickListener(EmailLoginClickListener(this, 0))
                                                                        return
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the numeric id into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown, since the timer was given this activity and would otherwise
        // keep firing after destruction.
        countDownTimer?.cancel()
    }

    /** Starts the 60 s countdown of the reset-code button. */
    fun startCountdown() {
        // Cancels any earlier timer first, so repeated calls never leave two countdowns running.
        countDownTimer?.cancel()
        // start() returns the same CountDownTimer, so the field holds the running instance that
        // later cancel calls target.
        countDownTimer = ButtonCountdownTimer(this, 60_000L).start()
    }

    /**
     * showLoginStep 显示登录步骤
     *
     */
    fun showLoginStep() {
        isResetStep = false
        // Restores the same title string that onCreate sets.
        binding.tvTitle.text = getString(R.string.title_email_login)
        binding.llLoginStep.visibility = View.VISIBLE
        binding.llResetStep.visibility = View.GONE
        // Hides any message left over from the reset panel so it does not carry into the login
        // view.
        binding.tvMessage.visibility = View.GONE
        // Stops a countdown that may still be running from the reset panel; the field keeps the
        // stopped instance rather than null.
        countDownTimer?.cancel()
    }

}
