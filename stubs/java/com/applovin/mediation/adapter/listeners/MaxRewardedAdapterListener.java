// Stand-in for AppLovin MAX's MaxRewardedAdapterListener (not served here).
package com.applovin.mediation.adapter.listeners;

public interface MaxRewardedAdapterListener extends MaxAdapterListener {
}
