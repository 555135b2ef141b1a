/*
 * Action handler that installs the IUnityAdsListener given as argument 0 through the static
 * UnityAds.setListener call and returns null.
 */
package ad.bridge;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class UnityListenerSetter implements ActionHandler {
    public final UnityHostHolder host;

    public UnityListenerSetter(UnityHostHolder host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        IUnityAdsListener iUnityAdsListener = (IUnityAdsListener) arrayList.get(0);
        this.host.getClass();
        // The listener goes to the static UnityAds API rather than to host, so the effect is not
        // tied to this handler instance.
        UnityAds.setListener(iUnityAdsListener);
        return null;
    }
}
