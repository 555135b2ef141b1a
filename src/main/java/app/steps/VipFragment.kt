/*
 * Shows a subscription screen whose state comes from BillingManager.isSubscribed(). updateVipState
 * swaps images and shows either the purchase layout or the active layout. A purchase runs as
 * follows: purchaseSubscription disables the buttons, records wasSubscribedBefore and launches
 * billing with a kind 5 VipClickHandler. That callback sets isPurchasing on a started flow. The
 * next onResume then shows the success overlay if the user went from not subscribed to subscribed.
 * The overlay's confirm button hides it and refreshes the state.
 */
package app.steps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.android.billing.BillingManager
import com.android.core.sound.setOnClickWithSound
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R

class VipFragment : Fragment() {

	lateinit var ivVipBg: ImageView
	lateinit var ivVipCrown: ImageView
	lateinit var layoutPurchase: View
	lateinit var layoutActive: View
	lateinit var btnWeekly: Button
	lateinit var btnMonthly: Button
	lateinit var btnActive: Button
	lateinit var btnManage: Button
	lateinit var overlaySuccess: View
	lateinit var btnSuccessConfirm: Button

	val handler = Handler(Looper.getMainLooper())
	/**
	 * Set only by the billing callback on a started flow and cleared by the next onResume.
	 */
	var isPurchasing = false
	/**
	 * Taken before each purchase so that the success overlay appears only for a newly gained
	 * subscription, not when one already existed.
	 */
	var wasSubscribedBefore = false
	val refreshRunnable = Runnable { updateVipState() }

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.activity_vip, container, false)
	}

	/**
	 * Every lateinit view is assigned here; onResume and the handlers read them, so they rely on
	 * this having run first.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		ivVipBg = view.findViewById(R.id.iv_vip_bg)
		ivVipCrown = view.findViewById(R.id.iv_vip_crown)
		layoutPurchase = view.findViewById(R.id.layout_vip_purchase)
		layoutActive = view.findViewById(R.id.layout_vip_active)
		btnWeekly = view.findViewById(R.id.btn_vip_weekly)
		btnMonthly = view.findViewById(R.id.btn_vip_monthly)
		btnActive = view.findViewById(R.id.btn_vip_active)
		btnManage = view.findViewById(R.id.btn_vip_manage)
		overlaySuccess = view.findViewById(R.id.overlay_vip_success)
		btnSuccessConfirm = view.findViewById(R.id.btn_success_confirm)

		btnWeekly.setOnClickWithSound(listener=VipClickHandler(this, 0))

		btnMonthly.setOnClickWithSound(listener=VipClickHandler(this, 1))

		btnActive.setOnClickWithSound(listener=VipClickHandler(this, 2))

		btnManage.setOnClickWithSound(listener=VipClickHandler(this, 3))

		btnSuccessConfirm.setOnClickWithSound(listener=VipClickHandler(this, 4))
	}

	override fun onResume() {
		super.onResume()
		LogManager.d("VipFragment", "onResume: isPurchasing=$isPurchasing wasBefore=$wasSubscribedBefore isSubscribed=${BillingManager.isSubscribed()} overlayVisible=${overlaySuccess.visibility == View.VISIBLE}")
		// While the success overlay is showing, the screen is left untouched until its confirm
		// button hides it and calls updateVipState.
		if (overlaySuccess.visibility == View.VISIBLE) return
		if (isPurchasing) {
			// The flag is cleared before checking so that the purchase is evaluated on only one
			// resume.
			isPurchasing = false
			val nowSubscribed = BillingManager.isSubscribed()
			LogManager.d("VipFragment", "onResume purchasing check: wasBefore=$wasSubscribedBefore nowSubscribed=$nowSubscribed")
			if (!wasSubscribedBefore && nowSubscribed) {
				LogManager.d("VipFragment", "onResume: showing success overlay")
				showSuccessOverlay()
				return
			}
		}
		updateVipState()
	}

	override fun onPause() {
		super.onPause()
		handler.removeCallbacks(refreshRunnable)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		handler.removeCallbacks(refreshRunnable)
	}

	fun updateVipState() {
		// A detached fragment has no context, so the method returns before touching views or
		// resources.
		if (context == null) return
		val subscribed = BillingManager.isSubscribed()
		handler.removeCallbacks(refreshRunnable)

		if (subscribed) {
			ivVipBg.setImageResource(R.drawable.ic_subscribe_bg)
			ivVipCrown.setImageResource(R.drawable.ic_subscribe_crown)
			layoutPurchase.visibility = View.GONE
			layoutActive.visibility = View.VISIBLE
			btnActive.text = getString(R.string.vip_btn_active)
		} else {
			ivVipBg.setImageResource(R.drawable.ic_no_subscribe_bg)
			ivVipCrown.setImageResource(R.drawable.ic_vip_crown)
			layoutPurchase.visibility = View.VISIBLE
			layoutActive.visibility = View.GONE
		}
	}

	fun purchaseSubscription(productId: String) {
		btnWeekly.isEnabled = false
		btnMonthly.isEnabled = false
		wasSubscribedBefore = BillingManager.isSubscribed()
		LogManager.d("VipFragment", "purchaseSubscription: productId=$productId wasSubscribedBefore=$wasSubscribedBefore")
		// The kind 5 handler receives the launch result code, which re-enables the buttons and may
		// set isPurchasing.
		BillingManager.launchBillingFlow(requireActivity(), productId, VipClickHandler(this, 5))
	}

	private fun showSuccessOverlay() {
		LogManager.d("VipFragment", "showSuccessOverlay called")
		overlaySuccess.visibility = View.VISIBLE
	}

	fun openSubscriptionManagement() {
		try {
			// Opens the subscriptions page restricted to the store app's package; if no activity
			// can handle that intent, startActivity throws and the catch below retries with a
			// general subscriptions URL and no package restriction.
			val url = "https://play.google.com/store/account/subscriptions?sku=w2c_weekly_sub&package=${requireContext().packageName}"
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			intent.setPackage("com.android.vending")
			startActivity(intent)
		} catch (e: Exception) {
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
			startActivity(intent)
		}
	}
}
