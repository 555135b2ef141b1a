// Stand-in for AppLovin MAX's MaxNativeAdAdapterListener (not served here).
package com.applovin.mediation.adapter.listeners;

public interface MaxNativeAdAdapterListener extends MaxAdapterListener {
}
