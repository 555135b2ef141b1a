/*
 * Action handler that fetches argument 0 as a RewardedVideoAd through StringUtils.getArgument and
 * returns that ad's metadata.
 */
package ad.bridge;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import ad.bridge.app.net.InvocationContext;

public final class RewardedAdMetadataGetter implements ActionHandler {
    public final AdHost host;

    public RewardedAdMetadataGetter(AdHost host) {
        this.host = host;
    }

    @Override
    public final Object invoke(ArrayList arrayList, InvocationContext invocationContext) {
        Class<RewardedVideoAd> type = RewardedVideoAd.class;
        this.host.getClass();
        // The expected class is passed to getArgument along with index 0, and the result is still
        // cast to RewardedVideoAd before getAdMetadata is called.
        return ((RewardedVideoAd) StringUtils.getArgument(arrayList, 0, type)).getAdMetadata();
    }
}
