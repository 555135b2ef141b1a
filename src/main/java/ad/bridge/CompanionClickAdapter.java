/*
 * Returns the companion click-through value of the VastCompanionScenario found first in the
 * argument list, after dereferencing the stored owner so that a null owner throws
 * NullPointerException.
 */
package ad.bridge;

import com.smaato.sdk.video.vast.model.VastCompanionScenario;

import java.util.ArrayList;

import app.net.CallContext;

public final class CompanionClickAdapter implements ActionHandler {
    public final AdOwner source;

    public CompanionClickAdapter(AdOwner adOwner) {
        this.source = adOwner;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext callContext) {
        AdOwner adOwner = this.source;
        VastCompanionScenario scenario = (VastCompanionScenario) arrayList.get(0);
        adOwner.getClass();
        return scenario.companionClickThrough;
    }
}
