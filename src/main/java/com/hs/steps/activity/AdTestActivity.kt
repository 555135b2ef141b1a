/*
 * Builds a debug screen that gathers ad SDK, guard, attribution, login, beneficiary, GAID and ad
 * revenue state into one text block, and wires buttons and switches to test actions. onCreate
 * inflates the binding, draws the status, selects the ad unit radio button from the stored
 * override, and attaches listener objects that each receive this activity plus an integer action
 * code. The public methods below all write into binding, so they work only after onCreate has set
 * it. onResume redraws the status and rollout text, so state changed while the screen was hidden
 * shows up on return.
 */
package com.hs.steps.activity

import app.steps.ui.AdTestClickListener
import app.steps.ui.DebugSwitchListener
import app.steps.ui.ProductOverrideListener
import com.hs.steps.MyApplication
import app.steps.ui.LogTextUpdater
import app.steps.ui.ProfileLoader
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref
import databinding.AdTestBinding
import app.tracking.AdjustManager
import app.tasks3.TaskManager
import app.beneficiary.BeneficiaryStorage
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.android.ad.AdManager
import com.android.log.LogManager
import com.android.rsk.GuardManager
import com.dalvetix.carbon.tracker.reward.R
import user.session.UserManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdTestActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; any method here that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AdTestBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ivBack.setOnClickListener { finish() }

        renderStatus()
        binding.btnRefreshStatus.setOnClickListener { renderStatus() }

        // Ad unit selector
        val initialOverride = AdManager.getTestProductOverride()
        // Override values 0, 1 and 2 map to the three fixed radio buttons, and any other value
        // selects auto; updateAdUnitInfo uses the same mapping for its label.
        val initialButtonId = when (initialOverride) {
            0 -> R.id.rb_primary
            1 -> R.id.rb_alt
            2 -> R.id.rb_channel
            else -> R.id.rb_auto
        }
        // The check happens before the listener is attached, so selecting the initial button does
        // not fire ProductOverrideListener.
        binding.rgAdUnit.check(initialButtonId)
        updateAdUnitInfo()
        binding.rgAdUnit.setOnCheckedChangeListener(ProductOverrideListener(this))

        // One click listener class serves many buttons; the integer passed with the activity tells
        // each instance which action to take.
        binding.btnLoadReward.setOnClickListener(AdTestClickListener(this, 2))
        binding.btnShowReward.setOnClickListener(AdTestClickListener(this, 3))
        binding.btnLoadInterstitial.setOnClickListener(AdTestClickListener(this, 4))
        binding.btnShowInterstitial.setOnClickListener(AdTestClickListener(this, 5))

        // MAX-only sections: hide in AdMob mode
        if (!AdManager.isMaxEnabled()) {
            binding.tvMaxRolloutLabel.visibility = View.GONE
            binding.tvMediationInfo.visibility = View.GONE
            // Hide minute mode toggle and rollout reset button
            (binding.switchMinuteMode.parent as? View)?.visibility = View.GONE
            binding.btnResetRollout.visibility = View.GONE
        } else {
            updateRolloutInfo()
            // Minute mode test toggle
            binding.switchMinuteMode.setOnCheckedChangeListener(null)
            binding.switchMinuteMode.isChecked = AdManager.testMinuteMode
            binding.switchMinuteMode.setOnCheckedChangeListener(DebugSwitchListener(this, 1))
            binding.btnResetRollout.setOnClickListener(AdTestClickListener(this, 7))
        }

        binding.btnAdInspector.setOnClickListener(AdTestClickListener(this, 9))

        // MAX Debugger (only useful when MAX is enabled)
        if (!AdManager.isMaxEnabled()) {
            binding.btnMaxDebugger.visibility = View.GONE
        }
        // The listener is attached even in AdMob mode, but there the button is gone and cannot be
        // clicked.
        binding.btnMaxDebugger.setOnClickListener(AdTestClickListener(this, 1))

        binding.btnTestApi.setOnClickListener(AdTestClickListener(this, 6))

        // Beneficiary edit test toggle
        binding.switchAllowUpdateBeneficiary.apply {
            setOnCheckedChangeListener(null)
            val prefs = MyApplication.appContext.getSharedPreferences("debug_config", Context.MODE_PRIVATE)
            // A missing key reads as false, so the switch starts off until something stores the
            // flag.
            isChecked = prefs?.getBoolean("allow_update_beneficiary", false) ?: false
            setOnCheckedChangeListener(
                DebugSwitchListener(
                    this@AdTestActivity,
                    2
                )
            )
        }

        // Card ID refresh toggle
        binding.switchCardIdRefreshOn.apply {
            setOnCheckedChangeListener(null)
            isChecked = BeneficiaryStorage.isCardIdRefreshOn()
            setOnCheckedChangeListener(
                DebugSwitchListener(
                    this@AdTestActivity,
                    3
                )
            )
        }

        // Verbose logging toggle
        binding.switchVerboseLog.apply {
            // No listener has been attached to this switch yet in onCreate, so setting isChecked
            // here triggers no callback.
            isChecked = LogManager.verboseEnabled
            setOnCheckedChangeListener(
                DebugSwitchListener(
                    this@AdTestActivity,
                    0
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        renderStatus()
        updateRolloutInfo()
    }

    /**
     * Appends each section to one StringBuilder, sets the text once, then picks the text colour
     * from the guard level and token check.
     */
    fun renderStatus() {
        val sb = StringBuilder()

        // AdMob
        val admobInit = AdManager.isAdMobInitialized()
        sb.appendLine("AdMob: ${if (admobInit) "READY" else "NOT INIT"}")
        if (admobInit) {
            for ((name, state) in AdManager.getAdMobAdapterStatuses()) {
                // Only an exact "READY" state gets "+"; every other state string gets "-".
                val symbol = when (state) {
                    "READY" -> "+"
                    else -> "-"
                }
                sb.appendLine("  $symbol $name: $state")
            }
        }
        sb.appendLine()

        // MAX
        if (AdManager.isMaxEnabled()) {
            val maxInit = AdManager.isMaxInitialized()
            sb.appendLine("MAX: ${if (maxInit) "READY" else "NOT INIT"}")
            if (maxInit) {
                val statuses = AdManager.getMaxNetworkStatuses(this)
                if (statuses.isEmpty()) {
                    sb.appendLine("  (no mediated networks)")
                } else {
                    for ((name, status) in statuses) {
                        sb.appendLine("  + $name ($status)")
                    }
                }
            }
        } else {
            sb.appendLine("MAX: DISABLED")
        }
        sb.appendLine()

        // Active mediation
        val configured = AdManager.getMediationType().name
        val effective = AdManager.getEffectiveMediationType().name
        // When the two match, the name is shown once; for configured A and effective B the line
        // reads "Active: B (configured=A)".
        if (configured == effective) {
            sb.appendLine("Active: $configured")
        } else {
            sb.appendLine("Active: $effective (configured=$configured)")
        }
        sb.appendLine(
            "Reward:  req=${AdManager.getRewardRequestCount()} fill=${AdManager.getRewardFillCount()} show=${AdManager.getRewardShowCount()} rwrd=${AdManager.getRewardRewardCount()}"
        )
        sb.appendLine(
            "Interstl: req=${AdManager.getInterstitialRequestCount()} fill=${AdManager.getInterstitialFillCount()} show=${AdManager.getInterstitialShowCount()} rwrd=${AdManager.getInterstitialRewardCount()}"
        )

        // Security
        sb.appendLine()
        val secLevel = GuardManager.getMaxLevel()
        // Level 0 prints "(clean)"; any other level prints the risk marker and later turns the
        // whole text red.
        sb.appendLine("Guard: level=$secLevel ${if (secLevel == 0) "(clean)" else "⚠ RISK"}")
        val hw = GuardManager.hw
        val perm = GuardManager.perm
        sb.appendLine("  hw=$hw perm=$perm")
        val vpn = GuardManager.vpn
        val adb = GuardManager.adb
        sb.appendLine("  vpn=$vpn adb=$adb")
        val virtual = GuardManager.virtualApp
        val sig = GuardManager.signature
        sb.appendLine("  virtual=$virtual sig=$sig")

        // Adjust
        sb.appendLine()
        sb.appendLine("Adjust: token=YOUR_ADJUST_APP_TOKEN sandbox=false")
        val attribution = AdjustManager.readInstallAttribution(this, "adjust_install_attribution")
        val network = (attribution["network"] as String?).orEmpty()
        val campaign = (attribution["campaign"] as String?).orEmpty()
        // Missing keys become empty strings, so the adgroup and creative lines appear only when
        // network or campaign is set and the value itself is non-empty.
        if (network.isNotEmpty() || campaign.isNotEmpty()) {
            sb.appendLine("Attribution: network=$network")
            sb.appendLine("  campaign=$campaign")
            val adgroup = (attribution["adgroup"] as String?).orEmpty()
            val creative = (attribution["creative"] as String?).orEmpty()
            if (adgroup.isNotEmpty()) sb.appendLine("  adgroup=$adgroup")
            if (creative.isNotEmpty()) sb.appendLine("  creative=$creative")
        } else {
            sb.appendLine("Attribution: (not yet received)")
        }

        // Token check
        sb.appendLine()
        val token = UserManager.getAccessToken()
        if (token.isEmpty()) {
            sb.appendLine("Token: (not logged in)")
        } else {
            try {
                val uid = UserManager.getUserId()
                // A user id of zero or below and a thrown exception are both reported as warnings
                // instead of ending the status render.
                if (uid > 0) sb.appendLine("Token userId: $uid") else sb.appendLine("⚠ Token userId: 0 (parse returned fallback)")
            } catch (e: Exception) {
                sb.appendLine("⚠ Token parse ERROR: ${e.message}")
            }
        }

        // Beneficiary
        sb.appendLine()
        val locked = BeneficiaryStorage.preferences.getBoolean("key_account_locked", false)
        sb.appendLine(
            "Beneficiary: locked=$locked added=${BeneficiaryStorage.isBeneficiaryAdded()} complete=${BeneficiaryStorage.isBeneficiaryComplete()}"
        )
        val name = BeneficiaryStorage.getBeneficiaryName().orEmpty()
        val account = BeneficiaryStorage.getBankAccount().orEmpty()
        val ifsc = BeneficiaryStorage.getBankIfsc().orEmpty()
        if (name.isNotEmpty() || account.isNotEmpty()) {
            sb.appendLine("  name=$name")
            // Only the last four characters are kept, so "1234567890" shows as "***7890"; values
            // of four characters or fewer are shown in full.
            val masked = if (account.length > 4) "***${account.takeLast(4)}" else account
            sb.appendLine("  account=$masked")
            sb.appendLine("  ifsc=$ifsc")
        }
        val transferMode = BeneficiaryStorage.getTransferMode()
        sb.appendLine("  mode=${transferMode ?: "none"}")

        // GAID
        sb.appendLine()
        val gaid = AdManager.getGaid()
        if (gaid.isEmpty()) sb.appendLine("GAID: (not yet fetched)")
        else sb.appendLine("GAID: $gaid")

        // Ad Revenue
        sb.appendLine("\nAd Revenue:")
        val adPrefs = getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE)
        // Revenue is stored as the raw bits of a double in a long, so the stored long is decoded
        // here; a missing total decodes 0L to 0.0, while a missing current value falls back to
        // 0.002.
        val totalRevenue =
            java.lang.Double.longBitsToDouble(adPrefs.getLong("total_revenue", 0L))
        val currentRevenue = java.lang.Double.longBitsToDouble(
            adPrefs.getLong(
                "current_revenue",
                java.lang.Double.doubleToLongBits(0.002)
            )
        )
        val totalEarnedCoins = TaskManager.totalEarned.get()
        sb.appendLine("  total=\$${String.format("%.6f", totalRevenue)}")
        sb.appendLine("  current=\$${String.format("%.6f", currentRevenue)}")
        sb.appendLine("  totalEarned=$totalEarnedCoins coins")
        // Both values must be positive, which avoids a division by zero; total 0.5 with 1000 coins
        // prints perCoin=$0.00050000.
        if (totalEarnedCoins > 0 && totalRevenue > 0) {
            sb.appendLine("  perCoin=\$${String.format("%.8f", totalRevenue / totalEarnedCoins)}")
        }
        binding.tvSdkStatus.text = sb.toString()

        // Red when the guard reports a risk or a stored token yields no valid user id
        val loginInvalid = token.isNotEmpty() && try {
            UserManager.getUserId() <= 0
        } catch (
            e: Exception
        ) {
            true
        }
        val hasIssue = secLevel > 0 || loginInvalid
        // Red when the guard level is above zero or a stored token gives no positive user id.
        binding.tvSdkStatus.setTextColor(if (hasIssue) Color.RED else Color.WHITE)
    }

    /**
     * Formats the rollout start time and the elapsed count into the mediation info text.
     */
    fun updateRolloutInfo() {
        val info = AdManager.getRolloutInfo(this)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val activated =
            if (info.activatedTime > 0) sdf.format(Date(info.activatedTime)) else "N/A"
        val unit = if (info.isMinuteMode) "minute" else "day"
        binding.tvMediationInfo.text =
            "Activated: $activated\nElapsed: ${info.elapsedDays} ${unit}s  |  MAX ratio: ${info.ratioPercent}%"
    }

    /**
     * Shows the active override label plus the tail of the reward and interstitial unit ids.
     */
    fun updateAdUnitInfo() {
        val override = AdManager.getTestProductOverride()
        val (reward, interstitial) = AdManager.getActiveProductUnits()
        val label = when (override) {
            0 -> "Primary"
            1 -> "Alt"
            2 -> "Channel"
            else -> "Auto"
        }
        binding.tvAdUnitInfo.text =
            "[$label]\n" + "R: ...${reward.takeLast(12)}\n" + "I: ...${interstitial.takeLast(12)}"
    }

    /** The API test of the "Test API" button; its log lands in tvResult. */
    suspend fun runAdTest() = coroutineScope { ProfileLoader(this@AdTestActivity).load(this) }

    /**
     * Wraps hasError in a mutable Ref.BooleanRef for LogTextUpdater and returns whatever update
     * returns.
     */
    fun updateLogText(results: List<Pair<String, String>>, hasError: Boolean) =
        LogTextUpdater(results, this, Ref.BooleanRef().apply { element = hasError }).update()

    fun showMessage(msg: String) {
        // Posting through runOnUiThread lets callers on background threads raise the toast; on the
        // main thread it runs at once.
        runOnUiThread {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        }
    }
}
