/*
 * Action handler that casts the first invocation argument to an adcom Ad and returns its display
 * object. The context argument is not read, and a first argument of another type throws
 * ClassCastException.
 */
package ad.bridge;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

import ad.callback.InvocationContext;

public final class AdDisplayFetcher implements ActionHandler {
    public final BannerOwner adSource;

    public AdDisplayFetcher(BannerOwner adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object invoke(ArrayList args, InvocationContext ctx) {
        Ad ad = (Ad) args.get(0);
        return ad.getDisplay();
    }
}
