/*
 * Reads the click-through URL from the ad content of the InneractiveAdSpot passed as the first
 * list argument.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

import app.net.CallContext;

public final class ClickUrlResolver implements ValueExtractor {

    public final AdSpot owner;

    public ClickUrlResolver(AdSpot adSpot) {
        owner = adSpot;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext callContext) {
        // Argument 0 must be an InneractiveAdSpot, and the call context plays no part in the
        // result.
        InneractiveAdSpot inneractiveAdSpot = (InneractiveAdSpot) arrayList.get(0);
        return inneractiveAdSpot.getAdContent().getClickThroughUrl();
    }
}
