/*
 * Submits one redeem transfer for a chosen option. It builds a sign from the ad-bonus flag, the
 * composite key (with null read as empty), the option's id and amount, and the account creation
 * time. It then passes the sign, the uuid, the coin cost and the amount to the activity's refresh
 * helper. The finally block removes the option from pendingOptionIds even when submission throws.
 */
package app.steps.ui

import app.beneficiary.BeneficiaryStorage
import com.android.core.id.ID
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.model.RedeemOption
import user.session.UserManager

class RedeemCoroutine(
    private val compositeKey: String?,
    private val option: RedeemOption,
    private val adBonus: Boolean,
    private val activity: RedeemActivity
) {
    suspend operator fun invoke() {
        try {
            val uuid = ID.getUuid()
            val accountCreatedAt = UserManager.getAccountCreatedAt()
            val sign = BeneficiaryStorage.buildUniqueId(
                adBonus,
                compositeKey.orEmpty(),
                option.id,
                option.amount,
                accountCreatedAt
            )
            activity.refreshHelper.submitTransfer(
                activity.moneySentTo, uuid, sign, option.coinCost, option.amount.toString()
            )
        } finally {
            activity.pendingOptionIds.remove(option.id)
        }
    }
}
