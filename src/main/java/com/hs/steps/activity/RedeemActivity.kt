/*
 * Runs the screen where coins are redeemed for cash: a two-column grid of redeem options, the coin
 * balance with its rupee estimate, and buttons for history, refresh, help and the monthly-reset
 * note. onCreate clears a stored UPI payee, builds the option list, wires the views and queries
 * transfers still in progress. startRedeem runs one option through a fixed chain of checks: payee
 * details, earlier transfers, the in-memory pending set, coin balance and cooldown. It then either
 * writes a pending record or launches RedeemCoroutine. Transfer records and payee data live in
 * BeneficiaryStorage and the coin balance lives in TaskManager. onResume replays pending redeems,
 * and onDestroy cancels the timers, animations and progress dialogs.
 */
package com.hs.steps.activity

import app.reward.ui.RedeemAdapter
import app.analytics.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.tracking.AdjustConstants
import app.tracking.AdjustManager
import com.android.core.CountryHelper
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.android.core.ui.GridSpacingItemDecoration
import com.android.core.ui.dpToPx
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.google.android.play.core.review.ReviewManagerFactory
import com.hs.steps.model.RedeemOption
import com.dallavik.ui.widget.GeneralTipDialog
import com.dallavik.ui.widget.LoadingProgress
import app.work.ViewFinder
import app.config.ConfigManager
import databinding.ActivityRedeemBinding
import app.steps2.StepUtils
import app.reward3.AddBeneficiaryDialog
import format.NumberFormatter
import app.guide.StepsPermissionChecker
import kotlinx.coroutines.launch
import app.beneficiary.BeneficiaryStorage
import ad.bridge.ProfileInstallerAdapter
import app.beneficiary.BeneficiaryHandler
import app.beneficiary.PendingRedeemJob
import app.beneficiary.TransferHandler
import app.steps.ui.RedeemClickHandler
import app.steps.ui.RedeemCoroutine
import app.steps.ui.RedeemDialogDismisser
import app.steps.ui.RedeemPageAction
import app.reward2.RewardManager
import app.steps.ui.ButtonCountdownTimer
import app.tasks3.TaskManager
import user.session.UserManager
import com.hs.steps.MyApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Most helpers it creates (RedeemPageAction, RedeemClickHandler, RedeemCoroutine,
 * RedeemDialogDismisser) receive this activity, so its public members and fields are shared state
 * for those classes.
 */
class RedeemActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INT = 0
    }


    lateinit var binding: ActivityRedeemBinding
    /**
     * startRedeem refuses any new redeem while this set is non-empty, not only a repeat of the
     * same id.
     */
    val pendingOptionIds = mutableSetOf<Int>() // 正在兑换中的选项ID
    var loadingProgress: LoadingProgress? = null
    var resetCountDownTimer: CountDownTimer? = null
    var pulseAnimatorSet: AnimatorSet? = null
    var valueAnimator: ValueAnimator? = null

    val logTag = "RedeemActivity"
    /**
     * Read once, on first access. A payee id saved later during the same activity's life is not
     * picked up here.
     */
    val moneySentTo: String by lazy { BeneficiaryStorage.getBeneficiaryId().orEmpty() }
    val cashoutHelper by lazy { BeneficiaryHandler(this, RedeemPageAction(this, 2)) }
    /**
     * Wraps cashoutHelper. onDestroy calls dismissProgress on both, which creates them on the spot
     * if they were never used.
     */
    val refreshHelper by lazy { TransferHandler(this, cashoutHelper, ProfileInstallerAdapter(this)) }
    var pendingReviewFlag = false
    var guideStepPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 先确保 UserManager 已初始化
        UserManager.ensureInit()

        // Runs alongside the synchronous setup below. Nothing in onCreate waits for it to finish.
        lifecycleScope.launch {
            BeneficiaryStorage.refreshConfig()
        }

        binding = ActivityRedeemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 读取已锁定的转账方式，判断是否为 UPI
        val migratedProgress = run {
            // When the transfer mode is locked, the stored choice decides the mode. Otherwise an
            // added payee with a non-blank UPI id counts as "upi". Example: not locked, payee
            // added, UPI id present, so the result is "upi" and the stored details are wiped
            // below.
            if (BeneficiaryStorage.preferences.getBoolean("key_transfer_mode_locked", false)) {
                BeneficiaryStorage.preferences.getString("key_transfer_mode_choice", null)
            } else if (BeneficiaryStorage.isBeneficiaryAdded()) {
                val upiId = BeneficiaryStorage.preferences.getString("key_upi_id", null)
                if (!upiId.isNullOrBlank()) "upi" else null
            } else null
        }

        // UPI 模式：清除已保存的收款信息
        if (migratedProgress == "upi") {
            // All four keys are removed in one edit. After this the payee has to be entered again
            // through AddBeneficiaryDialog in startRedeem.
            BeneficiaryStorage.preferences.edit {
                remove("key_upi_id")
                remove("key_beneficiary_name")
                remove("key_transfer_mode_locked")
                remove("key_transfer_mode_choice")
            }
            EventTracker.trackCustomEvent("redeem_upi_reset", emptyMap())
        }

        applyThemeColors()

        // 水印：当前时间 + 设备ID
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        // Both watermark texts are fixed when onCreate runs and are not updated afterwards.
        binding.tvWatermarkDate.text = sdf.format(Date())
        val androidId = StepUtils.getInstance().getAndroidId()
        binding.tvWatermark.text = androidId

        // 两列 Grid 布局
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        binding.rvRedeemOptions.layoutManager = layoutManager
        val cardIdRefreshOn = BeneficiaryStorage.isCardIdRefreshOn()
        if (cardIdRefreshOn) {
            // 月度重置开关打开：显示重置提示和说明按钮
            binding.tvMonthlyResetHint.visibility = android.view.View.VISIBLE
            binding.ivResetInfo.visibility = android.view.View.VISIBLE
            // 计算下一个月份的重置时间
            val createdAt = UserManager.getAccountCreatedAt()
            // createdAt is in seconds because it is compared with currentTimeMillis / 1000.
            // Periods are fixed 30-day blocks (2,592,000 s) from account creation. Example: an
            // account 45 days old gives index 1.
            val currentMonthIdx = if (createdAt <= 0L) -1L
                else (System.currentTimeMillis() / 1000 - createdAt) / (30L * 24 * 3600)
            val nextResetAt = if (currentMonthIdx < 0) {
                // 注册时间未知：下个月1号
                Calendar.getInstance().apply {
                    // Calendar.getInstance uses the device's default time zone, so this fallback
                    // reset lands at local midnight on the 1st.
                    add(Calendar.MONTH, 1)
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
            } else {
                // 下个月idx的开始时间
                val nextIdx = currentMonthIdx + 1
                (createdAt + nextIdx * 30L * 24 * 3600) * 1000
            }
            val nextResetMs = nextResetAt - System.currentTimeMillis()
            resetCountDownTimer?.cancel()
            // Any earlier timer is cancelled first so only one countdown drives the hint.
            // onDestroy cancels it again.
            resetCountDownTimer = ButtonCountdownTimer(nextResetMs, this).apply { start() }
        } else {
            binding.tvMonthlyResetHint.visibility = android.view.View.GONE
            binding.ivResetInfo.visibility = android.view.View.GONE
            resetCountDownTimer?.cancel()
        }

        // 迁移旧格式 uniqueId
        if (cardIdRefreshOn) {
            // Runs before loadTransferRecords further down, so the history list is built from ids
            // after migration.
            BeneficiaryStorage.migrateLegacyUniqueIds(androidId)
        }

        // 构建有序的兑换选项列表
        // 刷新开关打开时：上方展示往期已兑换过的条目 + 当前可兑换列表
        // 否则只显示当前可兑换列表
        val now = BeneficiaryStorage.redeemOptions.sortedBy { it.amount }

        val completedOptions = if (cardIdRefreshOn) {
            val createdAt = UserManager.getAccountCreatedAt()
            // The period prefix ends with an underscore, so period "_p1_" does not also match ids
            // from "_p10_". Without a creation time the prefix falls back to the calendar month.
            val cardYm = if (createdAt > 0L)
                "DalveTix_${androidId}_p${(System.currentTimeMillis() / 1000 - createdAt) / (30L * 24 * 3600)}_"
            else
                "DalveTix_${androidId}_${SimpleDateFormat("yyyyMM", Locale.US).format(Date())}_"
            BeneficiaryStorage.loadTransferRecords()
                .filter { record ->
                    // 只展示非当前周期的成功/转账中记录
                    if (record.uniqueId.startsWith(cardYm)) return@filter false
                    // Records whose id starts with the current-period prefix are dropped. Of the
                    // rest, only status codes 3 and 1 remain.
                    record.statusCode == 3 || record.statusCode == 1
                }
                .sortedByDescending { it.timestamp } // 最新转账在上面
                .mapNotNull { record ->
                    // 按金额匹配兑换选项
                    val recordAmount = record.amount.toIntOrNull() ?: 0
                    // Amounts that are not plain integers, such as "50.0", parse to 0 and are
                    // dropped here along with anything below 30.
                    if (recordAmount < 30) return@mapNotNull null
                    // Matching is by exact string equality with the option amount. A record with
                    // no matching option is skipped. Status 1 marks the copy as a duplicate.
                    BeneficiaryStorage.redeemOptions
                        .firstOrNull { it.amount.toString() == record.amount }
                        ?.copy(
                            isHistorical = true,
                            isDuplicate = record.statusCode == 1
                        )
                }
        } else emptyList()

        val options = completedOptions + now

        val adapter = RedeemAdapter(
            ArrayList(options),
            RedeemClickHandler(this, 6),
            RedeemPageAction(this, 2)
        )
        binding.rvRedeemOptions.adapter = adapter
        // Spacing is 3dp and is added once, here. The column count 2 has to stay equal to the
        // GridLayoutManager span.
        val spacing = 3.dpToPx(this)
        binding.rvRedeemOptions.addItemDecoration(GridSpacingItemDecoration(2, spacing, false))
        binding.ivBack.setOnClickWithSound { finish() }

        binding.ivHelp.setOnClickWithSound {
            RedeemClickHandler(this, 2)(null)
        }

        // 历史记录入口
        binding.ivHistory.setOnClickWithSound {
            startActivity(Intent(this, TransferHistoryActivity::class.java))
        }

        // 刷新按钮：查询所有状态为 TRANSFERRING 的转账条目
        binding.ivRefresh.setOnClickWithSound {
            // true shows the loading dialog while the queries run. The automatic call on entry
            // passes false.
            refreshTransferRecords(true)
        }

        // i 按钮：显示月度重置说明
        binding.ivResetInfo.setOnClickWithSound {
            GeneralTipDialog(this, getString(R.string.trustworthy), getString(R.string.monthly_reset_hint), getString(R.string.btn_confirm), onConfirmClick = {}).show()
        }

        // Cashout Wall 入口：仅印度用户
        val countryCode = CountryHelper.getCountry(this)
        // The Cashout Wall button, its pulse and its dot exist only when CountryHelper reports
        // "IN". Other countries just hide the button.
        if (countryCode == "IN") {
            binding.ivCashoutWall.visibility = View.VISIBLE

            // 缩放动画：1500ms 1.0→1.15→1.0，结束后重新开始
            val scaleX = ObjectAnimator.ofFloat(binding.ivCashoutWall, "scaleX", 1.0f, 1.15f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(binding.ivCashoutWall, "scaleY", 1.0f, 1.15f, 1.0f)
            pulseAnimatorSet = AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                duration = 1500
                interpolator = AccelerateDecelerateInterpolator()
                // Restarting on every end makes the pulse loop forever. onDestroy removes this
                // listener before cancel, because cancel also fires onAnimationEnd and would
                // otherwise restart it.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        start()
                    }
                })
                start()
            }

            // 红点：点击后不再显示
            val wallPrefs = getSharedPreferences("cashout_wall_prefs", MODE_PRIVATE)
            val dismissed = wallPrefs.getBoolean("dot_dismissed", false)
            if (dismissed) {
                binding.vCashoutWallDot.visibility = View.GONE
            }

            binding.ivCashoutWall.setOnClickWithSound {
                // The dismissal is stored in its own preferences file, so the dot stays hidden on
                // later visits.
                wallPrefs.edit { putBoolean("dot_dismissed", true) }
                binding.vCashoutWallDot.visibility = View.GONE
            }
        } else {
            binding.ivCashoutWall.visibility = View.GONE
        }

        // 进入页面刷新转账记录
        refreshTransferRecords(false)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        // 监听领取事件，更新金币显示
        TaskManager.claimLiveView.observe(this) { balance ->
            binding.tvCoinBalance.text = balance.toString()
            // Each claim event updates both the coin text and the rupee line.
            updateRupeeBalance(balance)
        }

        binding.root.post {
            // Posted so it runs after the first layout pass. A negative balance shows as 0; for
            // example -5 is displayed as "0".
            val coin = TaskManager.coinBalance.get().coerceAtLeast(0)
            binding.tvCoinBalance.text = coin.toString()
            updateRupeeBalance(coin)
        }
        // Forces the grid to rebind once after layout, separately from the balance update posted
        // above.
        binding.root.post { binding.rvRedeemOptions.adapter?.notifyDataSetChanged() }
    }

    override fun onResume() {
        super.onResume()
        // Step 9 is shown only when guide step 8 is done and the guide is not finished.
        // guideStepShown is set before posting, so later resumes do not queue it again.
        if (!guideStepShown && !StepsPermissionChecker.guideState.isFinished(this)
            && StepsPermissionChecker.guideState.getCompletedStep(this) == 8) {
            guideStepShown = true
            binding.root.post { showGuideStep9() }
        }
        // Launched on every resume, so pending redeems get another attempt each time the screen
        // returns to the foreground.
        lifecycleScope.launch { PendingRedeemJob(RedeemPageAction(this@RedeemActivity, 7), RedeemPageAction(this@RedeemActivity, 2)).run() }
    }

    var guideStepShown = false

    fun showGuideStep9() {
        EventTracker.trackFunnelStep("guide_step_9", "guide_step_9", emptyMap())
        binding.guideView.visibility = View.VISIBLE
        // The completion callback asks for an in-app review. requestInAppReview allows this only
        // once per install.
        binding.guideView.showGuideStep(9, null) {
            // 引导结束后提示一次评分（如果还没弹过）
            requestInAppReview()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消定时器，避免泄漏
        resetCountDownTimer?.cancel()
        // The dialog is dismissed and the field cleared only when it is currently showing.
        loadingProgress?.let {
            if (it.isShowing) {
                it.dismiss()
                loadingProgress = null
            }
        }
        cashoutHelper.dismissProgress()
        refreshHelper.dismissProgress()
        pulseAnimatorSet?.removeAllListeners()
        pulseAnimatorSet?.cancel()
        pulseAnimatorSet = null
        valueAnimator?.cancel()
        valueAnimator = null
    }

    /**
     * Re-applies the colors when the theme changes while the screen is open.
     */
    override fun onApplyTheme() { applyThemeColors() }

    fun applyThemeColors() {
        val tm = ThemeManager
        val colors = tm.colors
        binding.toolbar.applyThemeScreenTitleBar()
        binding.ivBack.imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)
        binding.ivHelp.imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)
        binding.ivHistory.imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)
        binding.ivRefresh.imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)
        binding.ivResetInfo.imageTintList = android.content.res.ColorStateList.valueOf(colors.textTertiary)
        // The balance card keeps its current background if the theme has no
        // "theme_bg_coin_balance" icon.
        tm.getIcon("theme_bg_coin_balance")?.let { d -> binding.coinBalanceCard.background = d }
        binding.tvBenefitsTitle.setTextColor(colors.textPrimary)
        binding.tvMonthlyResetHint.setTextColor(colors.textTertiary)
        binding.tvReviewNotice.setTextColor(colors.textSecondary)
    }

    fun startRedeem(option: RedeemOption) {
        val bankAccount = BeneficiaryStorage.getBankAccount()
        // Missing bank account, name or IFSC stops the redeem here. Depending on flags, the user
        // gets the family-unlock path, a toast, or the add-payee form.
        if (bankAccount.isNullOrBlank() || BeneficiaryStorage.getBeneficiaryName().isNullOrBlank() || BeneficiaryStorage.getBankIfsc().isNullOrBlank()) {
            // 账户已锁定
            if (BeneficiaryStorage.preferences.getBoolean("key_account_locked", false)) {
                // The family-unlock prompt is offered only while
                // "key_family_bank_card_unlock_used" is false. After that, a non-cancelable notice
                // appears instead.
                val unlocked = BeneficiaryStorage.preferences.getBoolean("key_family_bank_card_unlock_used", false)
                if (!unlocked) {
                GeneralTipDialog(
                    context = this,
                        title = getString(R.string.notice_title),
                        content = getString(R.string.family_bank_card_unlock_hint),
                        confirmText = getString(R.string.family_bank_card_go_family),
                        secondaryText = getString(R.string.cancel),
                        onSecondaryClick = {},
                        cancelable = true,
                        onConfirmClick = {
                            val intent = android.content.Intent(this, Class.forName("com.dallavik.family.FamilyActivity"))
                            intent.putExtra("from_url_advisor", true)
                            intent.putExtra("auto_show_unlock_dialog", true)
                            startActivity(intent)
                            finish()
                        }
                    ).show()
                } else {
                    GeneralTipDialog(
                        context = this,
                        title = getString(R.string.notice_title),
                        content = getString(com.dallavik.family.R.string.family_bank_card_unlock_used),
                        confirmText = getString(R.string.redeem_ok),
                        cancelable = false,
                        onConfirmClick = {}
                    ).show()
                }
                return
            }
            // Debug 模式：允许更新收款方信息
            val debugPrefs = MyApplication.appContext.getSharedPreferences("debug_config", MODE_PRIVATE)
            // Editing a complete payee needs the debug flag "allow_update_beneficiary". Otherwise
            // the user is sent to feedback.
            val allowUpdate = debugPrefs?.getBoolean("allow_update_beneficiary", false) ?: false
            if (!allowUpdate && BeneficiaryStorage.isBeneficiaryComplete()) {
                showToast(getString(R.string.beneficiary_modify_via_feedback))
                return
            }
            lateinit var dialog: AddBeneficiaryDialog
            dialog = AddBeneficiaryDialog(
                this,
                getString(R.string.add_beneficiary),
                getString(R.string.submit_information),
                { name, account, ifsc ->
                    lifecycleScope.launch {
                        // The dialog closes only after addOrUpdateBeneficiary returns. lateinit
                        // lets the callback refer to the dialog it is passed into.
                        cashoutHelper.addOrUpdateBeneficiary(name, account, ifsc)
                        dialog.dismiss()
                    }
                    // The form stays open until the request above has finished.
                    false
                },
                { binding.rvRedeemOptions.adapter?.notifyDataSetChanged() }
            )
            dialog.show()
            return
        }
        // 检查是否已存在进行中/已完成的转账
        val androidId = StepUtils.getInstance().getAndroidId()
        // 刷新开关打开且金额 >= 30 时，按周期检查
        val cardIdRefreshOn = BeneficiaryStorage.isCardIdRefreshOn()
        // Options of 30 or more are checked per period when the refresh switch is on. Smaller ones
        // are checked against all time. refreshTransferRecords uses the same split.
        val hasTransferMark = if (cardIdRefreshOn && option.amount >= 30) {
            BeneficiaryStorage.hasCompletedTransferInPeriod(option.id, androidId)
        } else {
            BeneficiaryStorage.hasCompletedTransfer(option.id, androidId)
        }
        if (hasTransferMark) {
            showToast(getString(R.string.amount_already_transferred, option.amount))
            return
        }
        // A transfer still in progress, or a failed one, also blocks a new attempt for this
        // option.
        if (BeneficiaryStorage.findTransferId(option.id, androidId) != null || BeneficiaryStorage.hasFailedTransfer(option.id, androidId)) {
            showToast(getString(R.string.transfer_processing_tips))
            return
        }
        // 内存级防重：已有兑换进行中时拦截
        if (pendingOptionIds.isNotEmpty()) {
            showToast(getString(R.string.transfer_processing_tips))
            return
        }
        // 金币不足检查
        if (TaskManager.coinBalance.get() < option.coinCost) {
            showToast(getString(R.string.Insufficient_gold_unable_to_exchange))
            return
        }
        // 2 元档位埋点
        if (option.amount == 2 && AdjustManager.adjustEnabled) {
            // trackEventOnce is given the key "tf_2redeem" and is called only for the amount-2
            // option while AdjustManager is enabled.
            AdjustConstants.trackEventOnce(this, "tf_2redeem", AdjustConstants.defaultParams)
        }
        // 冷却检查
        if (!BeneficiaryStorage.canRedeem(option)) {
            // 暂不能兑换：写入 pending 记录
            val pendingTraceId = BeneficiaryStorage.buildUniqueId(BeneficiaryStorage.isCardIdRefreshOn(), androidId, option.id, option.amount, UserManager.getAccountCreatedAt())
            RewardManager.recordRewardAsync(
                "EXCHANGE",
                -option.coinCost,
                option.requiredAdValue,
                pendingTraceId,
                "redeem_pending",
                "SPEND",
                emptyMap()
            )
            BeneficiaryStorage.recordTransfer(
                -1,
                pendingTraceId,
                option.amount.toString(),
                moneySentTo
            )
            // ad_revenue 埋点
            val adRevenue = java.lang.Double.longBitsToDouble(
                getSharedPreferences("ad_revenue_prefs", MODE_PRIVATE).getLong("total_revenue", 0L))
            EventTracker.trackEventFull(
                "redeem_pending_ad_wait",
                null,
                mapOf(
                    "redeem_amount" to option.amount,
                    "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown"),
                    "ad_revenue_total" to "%.6f".format(adRevenue)
                )
            )
            binding.rvRedeemOptions.adapter?.notifyDataSetChanged()
            // The balance is read again after the spend record so the header shows the current
            // value. Negative values show as 0.
            val coin = TaskManager.coinBalance.get().coerceAtLeast(0)
            binding.tvCoinBalance.text = coin.toString()
            updateRupeeBalance(coin)
            showProcessingTipsDialog()
            showReviewNotice(option.id)
            return
        }
        // The id is added before the coroutine starts, so a second tap is blocked straight away by
        // the isNotEmpty check.
        pendingOptionIds.add(option.id)
        lifecycleScope.launch {
            RedeemCoroutine(androidId, option, cardIdRefreshOn, this@RedeemActivity)()
        }.invokeOnCompletion {
            LogManager.d("RedeemActivity", "redeem finished: optionId=${option.id}")
        }
    }

    fun requestInAppReview(): Boolean {
        val prefs = getSharedPreferences("redeem_prefs", MODE_PRIVATE)
        // The flag is saved before the flow is requested, so a failed request is never retried. A
        // true return means a request was started, not that the review sheet appeared.
        if (prefs.getBoolean("in_app_review_launched", false)) return false
        prefs.edit { putBoolean("in_app_review_launched", true) }
        val context = applicationContext ?: this
        // The review manager is built from the application context, but launchReviewFlow is given
        // this activity.
        val reviewManager = ReviewManagerFactory.create(context)
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(this, task.result)
            }
        }
        return true
    }

    /**
     * Only options that are not finished for their period or all-time and still have a
     * TRANSFERRING id get a query. Each such option gets its own coroutine.
     */
    fun refreshTransferRecords(showLoading: Boolean) {
        val androidId = StepUtils.getInstance().getAndroidId()
        val cardIdRefreshOn = BeneficiaryStorage.isCardIdRefreshOn()
        val createdAt = UserManager.getAccountCreatedAt()
        val records = BeneficiaryStorage.loadTransferRecords()
        LogManager.d(logTag, "refresh: totalRecords=${records.size}, records=${records.map { "${it.uniqueId}:${it.statusCode}" }}")
        for (option in BeneficiaryStorage.redeemOptions) {
            // uniqueId is only logged, next to the stored transferId that is actually queried.
            val uniqueId = BeneficiaryStorage.buildUniqueId(cardIdRefreshOn, androidId, option.id, option.amount, createdAt)
            // 刷新开关打开且金额 >= 30 时，查询本周期是否已成功
            val isDone = if (cardIdRefreshOn && option.amount >= 30) {
                BeneficiaryStorage.hasCompletedTransferInPeriod(option.id, androidId)
            } else {
                BeneficiaryStorage.hasCompletedTransfer(option.id, androidId)
            }
            if (isDone) {
                LogManager.d(logTag, "refresh: optionId=${option.id} already transferred, skip")
                continue
            }
            // 查找 TRANSFERRING 条目
            val transferId = BeneficiaryStorage.findTransferId(option.id, androidId) ?: continue
            LogManager.d(logTag, "refresh: optionId=${option.id} is TRANSFERRING, will query uniqueId=$transferId (built=$uniqueId)")
            if (showLoading) {
                // One LoadingProgress is created on demand and reused, and show is called for each
                // option that needs a query.
                if (loadingProgress == null) {
                    loadingProgress = LoadingProgress(this).setMessage(getString(R.string.processing)).apply { setTextColor(getColor(R.color.white)) }
                }
                loadingProgress?.show()
            }
            lifecycleScope.launch {
                RedeemDialogDismisser(this@RedeemActivity, transferId, showLoading)()
            }
        }
    }

    fun showProcessingTipsDialog() {
        GeneralTipDialog(this, getString(R.string.trustworthy), getString(R.string.transfer_processing_tips), getString(R.string.btn_confirm), onConfirmClick = {}).show()
    }

    fun showReviewNotice(optionId: Int?) {
        // 只显示一次
        val pref = BeneficiaryStorage.preferences
        // The flag is written before the bubble is positioned. If the option is not found, the
        // bubble stays hidden and is never offered again.
        if (pref.getBoolean("key_review_notice_shown", false)) return
        pref.edit { putBoolean("key_review_notice_shown", true) }

        // 显示气泡
        val noticeLayout = binding.flReviewNotice
        // tv_review_notice 是普通 TextView，用 HTML 文本
        binding.tvReviewNotice.text = android.text.Html.fromHtml(
            getString(R.string.review_notice_body),
            android.text.Html.FROM_HTML_MODE_COMPACT
        )
        // 点击关闭
        noticeLayout.setOnClickListener { noticeLayout.visibility = View.GONE }
        // 对齐到选中项列
        binding.rvRedeemOptions.post {
            val options = (binding.rvRedeemOptions.adapter as RedeemAdapter).options
            // Historical copies share ids with current options, so only non-historical entries are
            // matched. A null optionId aligns to the first cell.
            val idx = if (optionId != null) options.indexOfFirst { !it.isHistorical && it.id == optionId } else 0
            if (idx < 0) return@post
            // Items take one cell each in a two-column grid, so the column is the index mod 2.
            val col = idx % 2
            val screenW = resources.displayMetrics.widthPixels
            val cellW = screenW / 2
            val arrowToCenter = (6 + 6 + 94 + 12).dpToPx(this)
            val iconC = cellW * col + cellW / 2 - arrowToCenter
            val arrowMl = 6.dpToPx(this)
            // Example: 1080px wide at 3x density gives cells of 540px and an offset of 354px.
            // Column 1: 540+270-354-24-18 = 414px. Column 0 goes negative and is clamped to 0.
            binding.llReviewBubble.translationX = maxOf(0, iconC - 8.dpToPx(this) - arrowMl).toFloat()
            noticeLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Toast 提示
     */
    fun showToast(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * 根据金币更新卢比显示，审核版本隐藏
     */
    fun updateRupeeBalance(coin: Int) {
        // In the audit version only the rupee line is hidden. The coin balance text is still
        // shown.
        if (ConfigManager.isAuditVersion) {
            // 审核版本：隐藏卢比余额行
            binding.tvRupeeBalance.visibility = View.GONE
        } else {
            binding.tvRupeeBalance.visibility = View.VISIBLE
            val rupee = NumberFormatter.formatAmount(coin)
            // The amount text comes from NumberFormatter.formatAmount(coin), shown after "≈ ₹".
            binding.tvRupeeBalance.text = "≈ ₹$rupee"
        }
    }

}
