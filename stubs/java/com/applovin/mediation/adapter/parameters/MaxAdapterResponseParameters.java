// Stand-in for AppLovin MAX's adapter response parameters (not served here).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
