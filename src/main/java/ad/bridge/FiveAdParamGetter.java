/*
 * Action handler that reads the ad parameter from the FiveAdInterface passed as the first
 * invocation argument and returns it as is.
 */
package ad.bridge;

import com.five_corp.ad.FiveAdInterface;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class FiveAdParamGetter implements ActionHandler {
    public final FiveAdHost host;

    public FiveAdParamGetter(FiveAdHost host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        // Throws ClassCastException if argument 0 is not a FiveAdInterface, and
        // IndexOutOfBoundsException if the list is empty.
        FiveAdInterface fiveAdInterface = (FiveAdInterface) arrayList.get(0);
        this.host.getClass();
        return fiveAdInterface.getAdParameter();
    }
}
