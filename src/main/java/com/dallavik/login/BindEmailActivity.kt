/*
 * Shows a screen where the user enters an email to bind, and pre-fills the field when
 * EmailLoginStore already holds one. onCreate builds the view binding by hand and sets the title.
 * It records in hasSavedEmail whether a stored email was found. It then gives the back and submit
 * clicks to two BindEmailClickListener instances that receive this activity. showMessage is the
 * one place that writes a result into tvError, coloured from ThemeManager.
 */
package com.dallavik.login

import android.os.Bundle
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
import app.login.BindEmailClickListener
import app.login.EmailLoginStore
import user.session.UserManager
import views.ActivityBindEmailBinding

/**
 * 绑定邮箱页面。
 */
class BindEmailActivity : AppCompatActivity() {
    /**
     * Assigned only after every required view is found in onCreate, so calling showMessage before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBindEmailBinding
    /**
     * Becomes true only when EmailLoginStore returns a non-null email during onCreate; nothing in
     * this class sets it back to false.
     */
    var hasSavedEmail: Boolean = false

    override fun attachBaseContext(newBase: android.content.Context) {
        // The wrapping happens before onCreate, so every getString call in this activity resolves
        // against the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    // ==================== UI 更新方法 ====================

    /**
     * 显示提示消息
     *
     * @param text 显示的消息文本
     * @param isError true=错误 / false=成功
     */
    fun showMessage(text: String, isError: Boolean) {
        // Visibility is forced on each call, so a hidden tvError appears again for any later
        // message.
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = text
        binding.tvError.setTextColor(
            if (isError) ThemeManager.colors.error else ThemeManager.colors.success
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserManager.ensureSession()

        // Inflated without a parent; setContentView below attaches the root.
        val view = layoutInflater.inflate(R.layout.activity_bind_email, null, false)
        // id always holds the resource looked up last, so when a lookup returns null the exception
        // at the end names that missing view.
        var id = R.id.btn_submit
        val btnSubmit = ViewBindings.findChildViewById<AppCompatButton>(view, id)
        if (btnSubmit != null) {
            id = R.id.et_email
            val etEmail = ViewBindings.findChildViewById<EditText>(view, id)
            if (etEmail != null) {
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
                if (ivBack != null) {
                    id = R.id.tv_error
                    val tvError = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvError != null) {
                        id = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // LinearLayout.
                            val root = view as LinearLayout
                            binding = ActivityBindEmailBinding(root, btnSubmit, etEmail, ivBack, tvError, tvTitle)
                            setContentView(root)
                            ThemeManager.applyWallpaper(this)
                            enableEdgeToEdge()

                            binding.tvTitle.text = getString(R.string.title_bind_email)

                            // 若已保存过邮箱，则回填并标记为已绑定
                            val savedEmail = EmailLoginStore.getMarketingEmail(this)
                            if (savedEmail != null) {
                                hasSavedEmail = true
                                binding.etEmail.setText(savedEmail)
                            }

                            // The two listeners are the same class and differ only in the integer
                            // argument, 0 for back and 1 for submit.
                            binding.ivBack.setOnClickListener(BindEmailClickListener(this, 0))
                            binding.btnSubmit.setOnClickListener(BindEmailClickListener(this, 1))
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups fails; getResourceName turns the numeric id
        // into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
