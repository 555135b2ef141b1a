/*
 * Action handler that returns the VAST object from the Smaato AdResponse passed as the first
 * invocation argument.
 */
package ad.bridge;

import com.smaato.sdk.core.mvvm.model.AdResponse;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class VastObjectGetter implements ActionHandler {
    public final AdOwner host;

    public VastObjectGetter(AdOwner adOwner) {
        this.host = adOwner;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        // An empty list or a first argument that is not an AdResponse throws before any lookup.
        AdResponse adResponse = (AdResponse) arrayList.get(0);
        this.host.getClass();
        return adResponse.getVastObject();
    }
}
