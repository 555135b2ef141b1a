// Stand-in for AppLovin MAX's MaxAdViewAdapterListener (not served here).
package com.applovin.mediation.adapter.listeners;

public interface MaxAdViewAdapterListener extends MaxAdapterListener {
}
