// Stand-in for AppLovin MAX's MaxRewardedAdListener: a MaxAdListener told of the reward too.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
