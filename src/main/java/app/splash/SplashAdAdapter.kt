/*
 * Shows a loaded splash ad inside a new full-size container that it adds to the activity's content
 * view. It inherits the load callback and the balance accessor from BaseAppOpenAd, and it only
 * does anything once the base class holds an adHolder.
 */
package app.splash

import appopen.BaseAppOpenAd
import balance.BalanceAccessor

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.mbridge.msdk.out.MBSplashHandler

class SplashAdAdapter(
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    accessor: BalanceAccessor
) : BaseAppOpenAd(callback, accessor) {

    /**
     * Must be assigned before showAd runs with an adHolder present, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bidToken: String

    override fun showAd(context: Context) {
        // The cast throws ClassCastException if a non-Activity context is passed.
        val activityContext = context as Activity

        if (adHolder != null) {
            // The container is added to android.R.id.content, so the splash is drawn above the
            // existing layout.
            val bannerContainer = RelativeLayout(activityContext)
            activityContext.getWindow().getDecorView()
                .findViewById<ViewGroup>(android.R.id.content)
                .addView(bannerContainer)
            val holder = adHolder!!
            val token = bidToken
            val handler = holder.handler as MBSplashHandler?
            handler?.show(bannerContainer, token)
        }
    }
}
