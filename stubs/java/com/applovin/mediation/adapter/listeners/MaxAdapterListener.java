// Stand-in for AppLovin MAX's mediation adapter listener base (not served here).
package com.applovin.mediation.adapter.listeners;

public interface MaxAdapterListener {
}
