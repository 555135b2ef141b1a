// Stand-in for Google Mobile Ads' AdInspectorError: the error the ad inspector reports.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(String message) {
        super(message);
    }
}
