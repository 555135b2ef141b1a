/*
 * Action handler that ignores its arguments and returns the MediationManager singleton from its
 * Companion, after dereferencing the held Config.
 */
package ad.bridge;

import com.fyber.fairbid.mediation.MediationManager;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class MediationManagerProvider implements ActionHandler {
    public final Config host;

    public MediationManagerProvider(Config host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        // Throws NullPointerException here if host is null, even though the argument list is never
        // read.
        this.host.getClass();
        return MediationManager.Companion.getInstance();
    }
}
