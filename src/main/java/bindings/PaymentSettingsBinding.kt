package bindings

import android.widget.ImageView
import android.widget.LinearLayout

/** Typed handles to the views of activity_payment_settings; the activity looks them up. */
class PaymentSettingsBinding(
    val root: LinearLayout,
    val cardPayment: LinearLayout,
    val ivBack: ImageView,
    val llBeneficiary: LinearLayout,
    val llWithdrawalHistory: LinearLayout,
)
