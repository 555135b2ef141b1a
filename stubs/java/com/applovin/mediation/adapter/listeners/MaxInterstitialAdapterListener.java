// Stand-in for AppLovin MAX's MaxInterstitialAdapterListener (not served here).
package com.applovin.mediation.adapter.listeners;

public interface MaxInterstitialAdapterListener extends MaxAdapterListener {
}
