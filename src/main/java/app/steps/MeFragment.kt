/*
 * Builds the account screen and keeps it current across returns to it. onViewCreated applies the
 * theme, fills the header with defaults and wires each row to a MeMenuClickListener or
 * MeBadgeClickListener by an integer kind. It also sets the red-dot badges, the language toggle
 * and the invitation code. onResume runs after it and on every return, and reloads avatar,
 * nickname, signature and email from the "user_profile" preferences. It also launches the feedback
 * and message badge loaders. onApplyTheme recolors the views from ThemeManager.colors. It is
 * called here once and can be called again through ThemeAwareFragment.
 */
package app.steps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.pedometer.ContextDependencyProvider
import app.savedstate.ActionFunction
import app.steps2.StepUtils
import app.tasks3.TaskManager
import app.util.RangeUtils
import com.android.core.LocaleHelper
import com.android.core.family.FamilySupport
import com.android.core.login.LoginManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeCard
import com.android.core.theme.applyThemeInput
import com.android.core.theme.applyThemePage
import com.android.core.theme.applyThemePrimaryButton
import com.android.core.theme.applyThemeSpinnerBorder
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.launch
import user.session.UserManager

class MeFragment : Fragment(), ThemeAwareFragment {

    /**
     * Puts the code on the clipboard as plain text under the label "Invitation Code", then toasts
     * the given string resource. Both the copy button and the code text use it.
     */
    fun copyToClipboard(messageResId: Int, code: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Invitation Code", code))
        Toast.makeText(requireContext(), getString(messageResId), Toast.LENGTH_SHORT).show()
    }

    /**
     * A bound email is shown in the tertiary color and the not-bound text in the primary color.
     * Either way the row opens the bind-email screen. This is called from both onViewCreated and
     * onResume, so the label picks up changes made on that screen.
     */
    fun bindEmailRow(view: View) {
        val row = view.findViewById<View>(R.id.ll_me_email)
        val label = view.findViewById<TextView>(R.id.tv_me_email_label)
        val arrow = view.findViewById<View>(R.id.iv_me_email_arrow)
        val email = LoginManager.getMarketingEmail(requireContext())

        if (email != null) {
            label.text = email
            label.setTextColor(ThemeManager.colors.textTertiary)
        } else {
            label.text = getString(R.string.me_email_not_bound)
            label.setTextColor(ThemeManager.colors.primary)
        }
        // 始终显示箭头
        arrow.visibility = View.VISIBLE
        // setOnClickListener replaces the previous listener, so calling this from both
        // onViewCreated and onResume does not stack handlers.
        row.setOnClickListener { LoginManager.startBindEmail(requireContext()) }
    }

    fun showSignature(tv: TextView) {
        // The default covers a missing key, and the elvis covers the nullable return type. Both
        // give the same fallback text.
        val sig = requireContext()
            .getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            .getString("user_signature", "I love DalveTix, I love walking") ?: "I love DalveTix, I love walking"
        tv.text = sig
        tv.visibility = View.VISIBLE
    }

    /**
     * 主题变更回调：按当前主题为页面、卡片、文字和图标着色
     */
    override fun onApplyTheme() {
        // This can be called through ThemeAwareFragment before the view exists or after it is
        // gone. In that case it logs and does nothing.
        val view = view ?: run {
            LogManager.d("MeFragment", "onApplyTheme: view is null, skipping")
            return
        }
        val colors = ThemeManager.colors
        LogManager.d("MeFragment", "onApplyTheme: themeId=${ThemeManager.currentThemeId}, primary=0x${Integer.toHexString(colors.primary)}")

        // 0. 主页面背景
        view.applyThemePage()

        // 1. 核心 CardView 整卡着色
        view.findViewById<View>(R.id.card_wallet).applyThemeCard()
        view.findViewById<View>(R.id.card_settings).applyThemeCard()
        view.findViewById<View>(R.id.card_support).applyThemeCard()
        view.findViewById<View>(R.id.card_earns).applyThemeCard()
        view.findViewById<View>(R.id.card_social).applyThemeCard()

        // 2. 手动更新 section label 颜色
        view.findViewById<TextView>(R.id.tv_category_general).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_category_support).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_category_earns).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_category_social).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_category_invitation).setTextColor(colors.textSecondary)

        // 3. Header 着色
        view.findViewById<TextView>(R.id.tv_me_name).setTextColor(colors.textPrimary)
        view.findViewById<TextView>(R.id.tv_me_subtitle).setTextColor(colors.textTertiary)
        view.findViewById<ImageView>(R.id.iv_arrow_profile)
            .imageTintList = android.content.res.ColorStateList.valueOf(colors.textTertiary)

        // 4. Wallet card 文字着色
        view.findViewById<TextView>(R.id.tv_wallet_title).setTextColor(colors.textPrimary)
        view.findViewById<TextView>(R.id.tv_wallet_coins).setTextColor(colors.textPrimary)
        view.findViewById<TextView>(R.id.tv_wallet_coins_label).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_wallet_store_label).setTextColor(colors.textSecondary)
        view.findViewById<TextView>(R.id.tv_wallet_coupons_label).setTextColor(colors.textSecondary)
        // 5. Redeem 按钮背景 tint 与文字颜色
        val btnRedeem = view.findViewById<View>(R.id.btn_wallet_redeem)
        // The background tint applies to any view type. The text color is set only when the button
        // is actually a TextView.
        btnRedeem.backgroundTintList = ColorStateList.valueOf(colors.primary)
        (btnRedeem as? TextView)?.setTextColor(colors.textOnPrimary)

        // 6. Wallet chevron
        view.findViewById<ImageView>(R.id.iv_arrow_wallet)
            .imageTintList = android.content.res.ColorStateList.valueOf(colors.textTertiary)

        // 7. Store 图标
        view.findViewById<ImageView>(R.id.iv_icon_store)
            .imageTintList = android.content.res.ColorStateList.valueOf(colors.primary)

        // 8. 普通行图标 + 标题
        val rowIds = intArrayOf(
            R.id.ll_me_more_settings, R.id.ll_me_my_orders, R.id.ll_me_ad_settings,
            R.id.ll_me_messages, R.id.ll_me_language, R.id.ll_me_feedback,
            R.id.ll_me_help, R.id.ll_me_share, R.id.ll_me_invite,
            R.id.ll_me_family, R.id.ll_me_community, R.id.ll_me_official_community
        )
        val iconTint = android.content.res.ColorStateList.valueOf(colors.primary)
        val chevronTint = android.content.res.ColorStateList.valueOf(colors.textTertiary)
        for (id in rowIds) {
            // A row id that is not found in this layout is skipped rather than failing the whole
            // pass.
            val row = view.findViewById<ViewGroup>(id) ?: continue
            for (i in 0 until row.childCount) {
                val child = row.getChildAt(i)
                if (child is ImageView) {
                    // mutate gives the drawable its own state, so tinting it here does not recolor
                    // other views that use the same resource. A null drawable is left as is.
                    child.drawable?.mutate().also { child.setImageDrawable(it) }
                    // 第一个子元素是前导图标用 primary，其余用灰色
                    child.imageTintList = if (i == 0) iconTint else chevronTint
                } else if (child is TextView) {
                    child.setTextColor(colors.textPrimary)
                }
            }
        }

        // 9. 语言切换内部 Spinner（ll_language_spinner）整体边框适配
        view.findViewById<View>(R.id.ll_language_spinner)?.applyThemeSpinnerBorder()

        // 10. tv_me_language 文字与下拉箭头
        view.findViewById<TextView>(R.id.tv_me_language).setTextColor(colors.primary)
        view.findViewById<ImageView>(R.id.iv_dropdown_language)
            .imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)

        // 11. 邀请码框 + 复制按钮
        view.findViewById<View>(R.id.tv_me_invitation_code).applyThemeInput()
        view.findViewById<View>(R.id.btn_me_copy_code).applyThemePrimaryButton()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onResume() {
        super.onResume()

        UserManager.ensureSession()

        val view = view
        if (view != null) {
            val ivAvatar = view.findViewById<ImageView>(R.id.iv_me_avatar)
            val tvName = view.findViewById<TextView>(R.id.tv_me_name)

            // Load saved avatar
            val savedAvatarName = requireContext()
                .getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                .getString("selected_avatar_name", "ic_avatar_default") ?: "ic_avatar_default"
            // getIdentifier returns 0 when no drawable has the saved name. An unknown or stale
            // name then falls back to the default avatar.
            val resId = requireContext().resources.getIdentifier(
                savedAvatarName, "drawable", requireContext().packageName
            )
            ivAvatar.setImageResource(if (resId != 0) resId else R.drawable.ic_avatar_default)

            // Load saved nickname
            val savedName = requireContext()
                .getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                .getString("user_nickname", "My Account") ?: "My Account"
            tvName.text = savedName
            // Signature and email are refreshed on every resume, so changes made on other screens
            // show when the user comes back.
            showSignature(view.findViewById(R.id.tv_me_subtitle))
            bindEmailRow(view)
        }

        // Refresh badge states when returning to this fragment
        lifecycleScope.launch {
            // Each badge loader runs in its own coroutine, so one loader does not wait on the
            // other. lifecycleScope cancels both when the fragment is destroyed.
            FeedbackBadgeLoader(this@MeFragment).load()
        }
        lifecycleScope.launch {
            MessageBadgeLoader(this@MeFragment).load()
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 首次进入时应用主题
        onApplyTheme()

        // 滚到底部
        val scrollView = view.findViewById<android.widget.ScrollView>(R.id.sv_me)
        // post defers the scroll until after layout. Without it the content height is not yet
        // known and the scroll would have no effect.
        scrollView.post {
            scrollView.fullScroll(android.view.View.FOCUS_DOWN)
        }

        // 注册 ContextDependencyProvider
        val context = requireContext()
        context.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)
        lazy(ContextDependencyProvider(context, 0))

        val ivAvatar = view.findViewById<ImageView>(R.id.iv_me_avatar)
        val tvName = view.findViewById<TextView>(R.id.tv_me_name)
        val tvSubtitle = view.findViewById<TextView>(R.id.tv_me_subtitle)
        // Load saved avatar
        ivAvatar.setImageResource(RangeUtils.getDefaultAvatar(requireContext()))

        // Load saved nickname
        tvName.text = RangeUtils.getDefaultNickname(requireContext())
        showSignature(tvSubtitle)

        val savedName = requireContext()
            .getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            .getString("user_nickname", "") ?: ""
        // A missing or empty nickname starts ProfileLoader. It receives the name and avatar views
        // so it can update them itself.
        if (savedName.isEmpty()) {
            lifecycleScope.launch {
                // ProfileLoader runs in lifecycleScope, which lives until the fragment is
                // destroyed rather than until the view is, while the views it updates belong to
                // the current view.
                ProfileLoader(this@MeFragment, tvName, ivAvatar).load()
            }
        }

        // Profile card click
        view.findViewById<View>(R.id.ll_profile).setOnClickWithSound(listener = MeMenuClickListener(this, 0))

        // 邮箱行
        bindEmailRow(view)

        // Wallet: balance live data
        val tvBalance = view.findViewById<TextView>(R.id.tv_wallet_coins)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. It also
        // avoids a second observer when the view is recreated. The balance is shown with its
        // toString form.
        TaskManager.claimLiveView.observe(viewLifecycleOwner, Observer { data ->
            tvBalance.text = data.toString()
        })
        // Wallet: click title / arrow → the wallet screen
        val navToRewards: () -> Unit = {
            ActionFunction(this, 2)()
        }
        view.findViewById<View>(R.id.ll_wallet_title).setOnClickWithSound { navToRewards() }
        view.findViewById<View>(R.id.ll_wallet_coins).setOnClickWithSound { navToRewards() }
        // Redeem button → redeem screen; store row → store
        view.findViewById<View>(R.id.btn_wallet_redeem).setOnClickWithSound(listener = MeMenuClickListener(this, 10))
        view.findViewById<View>(R.id.ll_wallet_store).setOnClickWithSound(listener = MeMenuClickListener(this, 11))
        // Coupons have no screen: the listener's other kinds say it is coming soon.
        view.findViewById<View>(R.id.ll_wallet_coupons).setOnClickWithSound(listener = MeMenuClickListener(this, 12))

        view.findViewById<View>(R.id.ll_me_messages).setOnClickWithSound(listener = MeMenuClickListener(this, 1))
        view.findViewById<View>(R.id.ll_me_more_settings).setOnClickWithSound(listener = MeMenuClickListener(this, 3))
        view.findViewById<View>(R.id.ll_me_my_orders).setOnClickWithSound(listener = MeMenuClickListener(this, 4))
        view.findViewById<View>(R.id.ll_me_ad_settings).setOnClickWithSound(listener = MeMenuClickListener(this, 5))
        view.findViewById<View>(R.id.ll_me_share).setOnClickWithSound(listener = MeMenuClickListener(this, 6))
        view.findViewById<View>(R.id.ll_me_invite).setOnClickWithSound(listener = MeMenuClickListener(this, 7))
        // 家族行：未启用时隐藏
        if (FamilySupport.isEnabled) {
            view.findViewById<View>(R.id.ll_me_family).setOnClickWithSound(listener = MeBadgeClickListener(this, view, 0))
        } else {
            view.findViewById<View>(R.id.ll_me_family).visibility = View.GONE
        }
        // Unlike the menu rows, the badge listener also receives the root view.
        view.findViewById<View>(R.id.ll_me_community).setOnClickWithSound(listener = MeBadgeClickListener(this, view, 1))
        run {
            // 社区、家族未访问过时显示红点；家族未启用时红点隐藏
            val badgePrefs = requireContext().getSharedPreferences("earns_badges", Context.MODE_PRIVATE)
            // Example: with community_visited absent, getBoolean returns false and the dot is
            // visible. Once it is stored as true, the dot is gone.
            view.findViewById<View>(R.id.view_me_community_badge).visibility =
                if (badgePrefs.getBoolean("community_visited", false)) View.GONE else View.VISIBLE
            val familyBadge = view.findViewById<View>(R.id.view_me_family_badge)
            // When family support is disabled, the dot is hidden whatever family_visited holds.
            if (FamilySupport.isEnabled) {
                familyBadge.visibility =
                    if (badgePrefs.getBoolean("family_visited", false)) View.GONE else View.VISIBLE
            } else {
                familyBadge.visibility = View.GONE
            }
        }
        view.findViewById<View>(R.id.ll_me_official_community).setOnClickWithSound(listener = MeMenuClickListener(this, 8))
        view.findViewById<View>(R.id.ll_me_help).setOnClickWithSound(listener = MeMenuClickListener(this, 9))
        view.findViewById<View>(R.id.ll_me_feedback).setOnClickWithSound(listener = MeMenuClickListener(this, 2))

        // Language - bidirectional toggle (English <-> 中文)
        val tvLang = view.findViewById<TextView>(R.id.tv_me_language)
        tvLang.text = LocaleHelper.getDisplayName(requireContext())
        tvLang.setTextColor(ThemeManager.colors.primary)
        view.findViewById<View>(R.id.ll_language_spinner)?.applyThemeSpinnerBorder()
        view.findViewById<View>(R.id.ll_me_language).setOnClickListener {
            val current = LocaleHelper.getLanguage(requireContext())
            // Only "en" maps to "zh". Every other value, "zh" included, maps to "en", so the
            // toggle always lands on one of the two.
            val next = if (current == "en") "zh" else "en"
            LocaleHelper.setLanguage(requireContext(), next)
            // The label is updated before recreate. The recreated activity then builds a new
            // fragment that reads the saved language again.
            tvLang.text = LocaleHelper.getDisplayName(requireContext())
            // Recreate Activity to apply new locale
            requireActivity().recreate()
        }

        // Display invitation code
        val tvInvitationCode = view.findViewById<TextView>(R.id.tv_me_invitation_code)
        val tvCopyButton = view.findViewById<android.widget.Button>(R.id.btn_me_copy_code)

        // The code is read once when the view is created. onResume does not refresh it.
        val invitationCode = StepUtils.getInstance().getInvitationCode()
        tvInvitationCode.text = invitationCode

        tvCopyButton.setOnClickListener {
            val code = tvInvitationCode.text.toString()
            // An empty code gets a toast saying it is still being generated. The text view's own
            // listener below ignores an empty code silently.
            if (code.isNotEmpty()) {
                copyToClipboard(R.string.invitation_code_copied, code)
            } else {
                Toast.makeText(requireContext(), getString(R.string.generating_invitation_code), Toast.LENGTH_SHORT).show()
            }
        }

        // Also make the invitation code textview clickable
        tvInvitationCode.setOnClickListener {
            val code = tvInvitationCode.text.toString()
            if (code.isNotEmpty()) {
                copyToClipboard(R.string.invitation_code_copied, code)
            }
        }
    }
}
