/*
 * Renders each redeem option as a card. From stored transfer records it decides whether the button
 * lets the user redeem or shows a paid, duplicate or processing state. onCreateViewHolder gathers
 * the row's child views into a FrameBinding and throws if any is absent. onBindViewHolder queries
 * BeneficiaryStorage, TaskManager and UserManager on every bind to pick the button state, fill in
 * the beneficiary and bank details, and apply ThemeManager colours. A click on a redeemable card
 * passes its option to the callback.
 */
package app.reward.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.beneficiary.BeneficiaryStorage
import app.steps.ui.RedeemClickHandler
import app.steps.ui.RedeemPageAction
import app.steps2.StepUtils
import app.tasks3.TaskManager
import app.work.ViewFinder
import app.bindings.FrameBinding
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.RedeemOption
import com.dallavik.ui.widget.MarqueeBorderView
import user.session.UserManager

/**
 * The options list is held by reference, and both the count and the binding read it directly. A
 * caller that changes the list must notify the adapter itself.
 */
class RedeemAdapter(
    val options: ArrayList<RedeemOption>,
    val callback: RedeemClickHandler,
    pageAction: RedeemPageAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = options.size

    /**
     * missingId is updated before each lookup. When the nested checks end without returning, it
     * names the first child view that was not found.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_redeem_option, parent, false)
        // 逐个查找子 View，缺失时抛出带资源名的异常
        var missingId = R.id.btn_redeem
        val btnRedeem = ViewFinder.findChildViewById(missingId, itemView) as LinearLayout?
        if (btnRedeem != null) {
            missingId = R.id.iv_coin
            val ivCoin = ViewFinder.findChildViewById(missingId, itemView) as ImageView?
            if (ivCoin != null) {
                missingId = R.id.ll_redeem_item
                val llRedeemItem = ViewFinder.findChildViewById(missingId, itemView) as LinearLayout?
                if (llRedeemItem != null) {
                    missingId = R.id.marquee_border
                    val marqueeBorder = ViewFinder.findChildViewById(missingId, itemView) as MarqueeBorderView?
                    if (marqueeBorder != null) {
                        missingId = R.id.tv_account_no
                        val tvAccountNo = ViewFinder.findChildViewById(missingId, itemView) as TextView?
                        if (tvAccountNo != null) {
                            missingId = R.id.tv_amount
                            val tvAmount = ViewFinder.findChildViewById(missingId, itemView) as TextView?
                            if (tvAmount != null) {
                                missingId = R.id.tv_exchange_quantity
                                val tvExchangeQuantity = ViewFinder.findChildViewById(missingId, itemView) as TextView?
                                if (tvExchangeQuantity != null) {
                                    missingId = R.id.tv_ifsc
                                    val tvIfsc = ViewFinder.findChildViewById(missingId, itemView) as TextView?
                                    if (tvIfsc != null) {
                                        missingId = R.id.tv_name
                                        val tvName = ViewFinder.findChildViewById(missingId, itemView) as TextView?
                                        if (tvName != null) {
                                            // The inflated root must be a FrameLayout; the cast
                                            // throws ClassCastException otherwise.
                                            val binding = FrameBinding(
                                                itemView as FrameLayout, btnRedeem, ivCoin, llRedeemItem,
                                                marqueeBorder, tvAccountNo, tvAmount, tvExchangeQuantity,
                                                tvIfsc, tvName
                                            )
                                            return FrameLayoutHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:id/name form, so the message shows exactly
        // which view is missing.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Sets the button state from the option flags and stored transfers, then the beneficiary and
     * bank text, then the theme colours. Every field is set on every bind because a recycled
     * holder may still show another option.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fHolder = holder as FrameLayoutHolder
        val option = options[position]
        BeneficiaryStorage.getTransferMode()
        val ctx = fHolder.itemView.context
        // The value named today comes from getAndroidId. It is the key used in every transfer
        // lookup and record id below.
        val today = StepUtils.getInstance().getAndroidId()

        // Period-based checks apply only when card-id refresh is on and the amount is at least 30.
        // For example, amount 30 uses them, while 29 falls back to the plain per-key checks.
        val uniqueTx = BeneficiaryStorage.isCardIdRefreshOn() && option.amount >= 30
        val isPaid: Boolean
        if (uniqueTx) {
            isPaid = BeneficiaryStorage.hasCompletedTransferInPeriod(option.id, today)
        } else {
            isPaid = BeneficiaryStorage.hasCompletedTransfer(option.id, today)
        }

        // In the period variant, a record with statusCode 1 counts if it matches exactId alone. A
        // legacy or today-prefixed "_<id>" match counts only if isSameBillingPeriod also accepts
        // the record timestamp against the account creation time.
        val isDuplicate: Boolean
        if (uniqueTx) {
            val opt = option.id
            val createdAt = UserManager.getAccountCreatedAt()
            val exactId = BeneficiaryStorage.buildPeriodId(opt, createdAt, today)
            val legacyId = "DalveTix_${today}_$opt"
            val prefixToday = "DalveTix_${today}_"
            isDuplicate = BeneficiaryStorage.loadTransferRecords().any { record ->
                record.statusCode == 1 && (record.uniqueId == exactId || (record.uniqueId == legacyId || (
                        record.uniqueId.startsWith(prefixToday) &&
                                record.uniqueId.endsWith("_$opt")
                        )) && BeneficiaryStorage.isSameBillingPeriod(record.timestamp, createdAt))
            }
        } else {
            val opt = option.id
            val legacyId = "DalveTix_${today}_$opt"
            val prefixToday = "DalveTix_${today}_"
            // Only records with statusCode 1 count; for option id 7 this matches
            // "DalveTix_<today>_7" or any today-prefixed id ending in "_7".
            isDuplicate = BeneficiaryStorage.loadTransferRecords().any { record ->
                record.statusCode == 1 && (record.uniqueId == legacyId || (
                        record.uniqueId.startsWith(prefixToday) &&
                                record.uniqueId.endsWith("_$opt")
                        ))
            }
        }

        // A stored transfer id counts as pending. Pending and failed transfers both lead to the
        // processing state.
        val hasPending = BeneficiaryStorage.findTransferId(option.id, today) != null
        val hasFailed = BeneficiaryStorage.hasFailedTransfer(option.id, today)

        // This is the redeemable state: the button is clickable, shows the coin icon and cost, and
        // a tap sends the option to the callback. Each of the three state helpers sets the same
        // set of fields, so switching between states leaves nothing stale.
        fun useTransferButton() {
            fHolder.binding.llRedeemItem.setBackgroundResource(R.drawable.bg_outer_redeem_card)
            fHolder.binding.btnRedeem.setBackgroundResource(R.drawable.bg_redeem_button)
            fHolder.binding.btnRedeem.setClickable(true)
            fHolder.binding.ivCoin.visibility = View.VISIBLE
            fHolder.binding.tvExchangeQuantity.textSize = 14f
            fHolder.binding.tvExchangeQuantity.text = option.coinCost.toString()
            fHolder.binding.btnRedeem.setOnClickWithSound {
                callback(option)
            }
            // The marquee shows only when coinBalance covers coinCost, e.g. 100 against 120
            // hides it.
            val coins = TaskManager.coinBalance.get()
            val needed = option.coinCost
            if (coins >= needed) {
                fHolder.binding.marqueeBorder.visibility = View.VISIBLE
                fHolder.binding.marqueeBorder.startAnimation()
            } else {
                fHolder.binding.marqueeBorder.stopAnimation()
                fHolder.binding.marqueeBorder.visibility = View.GONE
            }
        }

        // In the completed state, duplicate selects the duplicate background and label; otherwise
        // the paid ones are used.
        fun usePaidOrDupButton(duplicate: Boolean) {
            fHolder.binding.llRedeemItem.setBackgroundResource(R.drawable.bg_outer_redeem_paid_card)
            val bgRes = if (duplicate) R.drawable.bg_redeem_duplicate_button else R.drawable.bg_redeem_paid_button
            fHolder.binding.btnRedeem.setBackgroundResource(bgRes)
            fHolder.binding.btnRedeem.setClickable(false)
            fHolder.binding.ivCoin.visibility = View.GONE
            fHolder.binding.tvExchangeQuantity.textSize = 14f
            fHolder.binding.tvExchangeQuantity.text =
                ctx.getString(if (duplicate) R.string.redeem_duplicate else R.string.redeem_paid)
            fHolder.binding.marqueeBorder.stopAnimation()
            fHolder.binding.marqueeBorder.visibility = View.GONE
        }

        // The processing state is shown while a transfer is pending or has failed.
        fun useProcessedButton() {
            fHolder.binding.llRedeemItem.setBackgroundResource(R.drawable.bg_outer_redeem_card)
            fHolder.binding.btnRedeem.setBackgroundResource(R.drawable.bg_redeem_processing_button)
            fHolder.binding.btnRedeem.setClickable(false)
            fHolder.binding.ivCoin.visibility = View.GONE
            fHolder.binding.tvExchangeQuantity.textSize = 14f
            fHolder.binding.tvExchangeQuantity.text = ctx.getString(R.string.redeem_processed)
            fHolder.binding.marqueeBorder.stopAnimation()
            fHolder.binding.marqueeBorder.visibility = View.GONE
        }

        // Historical options skip the stored-record checks and use their own isDuplicate flag,
        // producing the same look as usePaidOrDupButton.
        if (option.isHistorical) {
            val isDupeLabel = option.isDuplicate
            fHolder.binding.llRedeemItem.setBackgroundResource(R.drawable.bg_outer_redeem_paid_card)
            val bgRes = if (isDupeLabel) R.drawable.bg_redeem_duplicate_button else R.drawable.bg_redeem_paid_button
            fHolder.binding.btnRedeem.setBackgroundResource(bgRes)
            fHolder.binding.btnRedeem.setClickable(false)
            fHolder.binding.ivCoin.visibility = View.GONE
            fHolder.binding.tvExchangeQuantity.textSize = 14f
            fHolder.binding.tvExchangeQuantity.text = ctx.getString(if (isDupeLabel) R.string.redeem_duplicate else R.string.redeem_paid)
            fHolder.binding.marqueeBorder.stopAnimation()
            fHolder.binding.marqueeBorder.visibility = View.GONE
        } else {
            // Paid takes priority over pending or failed, which in turn take priority over
            // redeemable.
            if (isPaid) {
                usePaidOrDupButton(isDuplicate)
            } else if (hasPending || hasFailed) {
                useProcessedButton()
            } else {
                useTransferButton()
            }
        }

        val beneficiary = BeneficiaryStorage.getBeneficiaryName()
        // A null or empty beneficiary name shows the not-set text instead.
        val accountDisplay = if (beneficiary != null && beneficiary.length > 0) beneficiary else ctx.getString(R.string.redeem_account_not_set)
        fHolder.binding.tvName.text = ctx.getString(R.string.redeem_name) + " " + accountDisplay

        // A null account is treated as empty, so a null, empty or whitespace-only account all show
        // the not-set labels.
        val bankAcc = BeneficiaryStorage.getBankAccount() ?: ""
        val isAccountBlank = bankAcc.isBlank()
        if (!isAccountBlank) {
            val ifscCode = BeneficiaryStorage.getBankIfsc() ?: ""
            // For example, 1234567890 becomes ******7890, and an account of four or fewer
            // characters is shown unmasked.
            val maskedAcc = if (bankAcc.length > 4) {
                // 仅显示账号后四位
                "*".repeat(bankAcc.length - 4) + bankAcc.takeLast(4)
            } else bankAcc
            fHolder.binding.tvAccountNo.text = ctx.getString(R.string.bank_account_label) + " " + maskedAcc
            // The IFSC is passed as a format argument, and it is empty when none is stored.
            fHolder.binding.tvIfsc.text = ctx.getString(R.string.redeem_ifsc_display, ifscCode)
            fHolder.binding.tvAccountNo.visibility = View.VISIBLE
            fHolder.binding.tvIfsc.visibility = View.VISIBLE
        } else {
            fHolder.binding.tvAccountNo.text = ctx.getString(R.string.bank_account_label) + " " + ctx.getString(R.string.redeem_account_not_set)
            fHolder.binding.tvAccountNo.visibility = View.VISIBLE
            fHolder.binding.tvIfsc.text = ctx.getString(R.string.redeem_ifsc_not_set)
            fHolder.binding.tvIfsc.visibility = View.VISIBLE
        }

        // The amount gets a rupee sign prefix, so 50 shows as ₹50.
        fHolder.binding.tvAmount.text = "₹${option.amount}"

        // Colours are read from the current theme at bind time, so a row shows a theme change only
        // after it is rebound.
        val theme = ThemeManager.colors
        fHolder.binding.tvAmount.setTextColor(theme.textPrimary)
        fHolder.binding.tvName.setTextColor(theme.textSecondary)
        fHolder.binding.tvAccountNo.setTextColor(theme.textSecondary)
        fHolder.binding.tvIfsc.setTextColor(theme.textSecondary)
        fHolder.binding.tvExchangeQuantity.setTextColor(theme.textPrimary)
    }
}
