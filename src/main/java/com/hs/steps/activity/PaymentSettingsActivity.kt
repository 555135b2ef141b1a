/*
 * Builds the payment settings screen. onCreate inflates the layout and requires four views (card,
 * back button, beneficiary row, withdrawal-history row). If any is missing it throws, naming the
 * view; otherwise it binds the views, applies theme colours and wires click sounds. Each row hands
 * off to PaymentSettingsClickListener with its own code (1 or 2) and the tapped row view.
 * applyThemeColors reads binding, so it runs only after binding is assigned, both here and through
 * onApplyTheme.
 */
package com.hs.steps.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.dalvetix.carbon.tracker.reward.R
import app.steps.ui.PaymentSettingsClickListener
import app.work.ViewFinder
import bindings.PaymentSettingsBinding

class PaymentSettingsActivity : BaseActivity() {

    private lateinit var binding: PaymentSettingsBinding

    override fun onApplyTheme() = applyThemeColors()

    private fun applyThemeColors() {
        val c = ThemeManager.colors

        // Title bar background
        val root = binding.root as LinearLayout
        // Takes the root's first child to be the title bar.
        val content = root.getChildAt(0)
        // Unlike the notification screen, the title bar is given a plain surfaceScreen background
        // instead of the shared title-bar helper.
        content.setBackgroundColor(c.surfaceScreen)

        // Tint back button
        val tintList = android.content.res.ColorStateList.valueOf(c.textPrimary)

        (binding.ivBack as ImageView).imageTintList = tintList

        // Tint title
        if (content is ViewGroup) {
            // Only direct TextView children of the title bar are recoloured.
            for (i in 0 until content.childCount) {
                (content.getChildAt(i) as? TextView)?.setTextColor(c.textPrimary)
            }
        }

        // Card
        val card = binding.cardPayment as LinearLayout
        card.applyThemeScreenCard()

        // Card children
        val primaryTint = android.content.res.ColorStateList.valueOf(c.primary)
        val disabledTint = android.content.res.ColorStateList.valueOf(c.textDisabled)
        for (i in 0 until card.childCount) {
            val child = card.getChildAt(i)
            if (child is ViewGroup) {
                for (j in 0 until child.childCount) {
                    val gc = child.getChildAt(j)
                    if (gc is android.widget.ImageView) {
                        // Position within the row decides the tint: for a row laid out as [image,
                        // text, image], the image at index 0 gets the primary colour and the image
                        // at index 2 gets the disabled colour.
                        gc.imageTintList = if (j == 0) primaryTint else disabledTint
                    } else if (gc is TextView) {
                        gc.setTextColor(c.textPrimary)
                    }
                }
            } else if (child.layoutParams.height.let { it <= 2 }) {
                // A non-group child of height 2 or less is painted as a divider; negative layout
                // constants such as MATCH_PARENT (-1) also pass this test.
                child.setBackgroundColor(c.screenCardDivider)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ---- View Binding ----
        val view: View = layoutInflater.inflate(R.layout.activity_payment_settings, null, false)
        // id always holds the ID being checked, so the exception below names the first view that
        // was not found.
        var id = R.id.card_payment
        val cardPayment = ViewFinder.findChildViewById(id, view) as LinearLayout?
        if (cardPayment != null) {
            id = R.id.iv_back
            val ivBack = ViewFinder.findChildViewById(id, view) as ImageView?
            if (ivBack != null) {
                id = R.id.ll_beneficiary
                val llBeneficiary = ViewFinder.findChildViewById(id, view) as LinearLayout?
                if (llBeneficiary != null) {
                    id = R.id.ll_withdrawal_history
                    val llWithdrawalHistory = ViewFinder.findChildViewById(id, view) as LinearLayout?
                    if (llWithdrawalHistory != null) {
                        val root = view as LinearLayout
                        binding = PaymentSettingsBinding(root, cardPayment, ivBack, llBeneficiary, llWithdrawalHistory)
                        setContentView(root)
                        applyThemeColors()

                        // ---- Listeners ----
                        (binding.ivBack as ImageView).setOnClickWithSound { finish() }
                        (binding.llBeneficiary as LinearLayout).setOnClickWithSound { navigateToBeneficiary() }
                        (binding.llWithdrawalHistory as LinearLayout).setOnClickWithSound { navigateToWithdrawalHistory() }
                        return
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun navigateToBeneficiary() {
        // Builds a listener for this activity with code 1 and invokes it at once with the
        // beneficiary row as its argument.
        PaymentSettingsClickListener(this, 1)(binding.llBeneficiary)
    }
    private fun navigateToWithdrawalHistory() {
        // Same pattern as the beneficiary row, with code 2 and the withdrawal-history row.
        PaymentSettingsClickListener(this, 2)(binding.llWithdrawalHistory)
    }
}
