/*
 * Action handler that casts its first argument to an ApsAd and returns that ad's loader. The
 * invocation context is not read, and a first argument of another type throws ClassCastException.
 */
package ad.bridge;

import com.amazon.aps.ads.ApsAd;

import java.util.ArrayList;

import ad.callback.InvocationContext;

public final class ApsAdLoaderFetcher implements ActionHandler {
    public final AmazonAdsHost adSource;

    public ApsAdLoaderFetcher(AmazonAdsHost adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object invoke(ArrayList args, InvocationContext ctx) {
        ApsAd ad = (ApsAd) args.get(0);
        return ad.getAdLoader();
    }
}
