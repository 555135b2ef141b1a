/*
 * Action handler that takes an ApsAd as the first invocation argument and returns the result of
 * its getApsAdRequest.
 */
package ad.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class ApsAdRequestGetter implements ActionHandler {
    public final AmazonAdsHost host;

    public ApsAdRequestGetter(AmazonAdsHost amazonAdsHost) {
        this.host = amazonAdsHost;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        // An empty list throws IndexOutOfBoundsException, and a first argument that is not an
        // ApsAd throws ClassCastException.
        ApsAd apsAd = (ApsAd) arrayList.get(0);
        this.host.getClass();
        return apsAd.getApsAdRequest();
    }
}
