// Stand-in for the Vungle adapter's rewarded ad (the adapter is not served here): the state its init
// callback fills in.
package app.vungle.adapter

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.vungle.ads.BaseAdListener
import com.vungle.ads.RewardedAd

class VungleRewardedAdapter(val mediationCallback: MediationAdLoadCallback<*, *>) : BaseAdListener {
    lateinit var rewardedAd: RewardedAd
}
