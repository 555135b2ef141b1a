/*
 * Action handler that casts its first argument to an InneractiveAdSpot and returns the request the
 * spot is currently processing. The context is not read, and an argument of another type throws
 * ClassCastException.
 */
package ad.bridge;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

import ad.callback.InvocationContext;

public final class InneractiveRequestFetcher implements ActionHandler {
    public final AdSpot adSource;

    public InneractiveRequestFetcher(AdSpot adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object invoke(ArrayList args, InvocationContext ctx) {
        InneractiveAdSpot spot = (InneractiveAdSpot) args.get(0);
        return spot.getCurrentProcessedRequest();
    }
}
