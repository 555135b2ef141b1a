/*
 * Describes the VungleApiClient class to ProviderBase by supplying its class type, a decrypted
 * name and a new AppNodeOwner handler.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.vungle.ads.internal.network.VungleApiClient;

public final class VungleApiClientInfo extends ProviderBase {
    @Override
    public final BaseConfig createHandler() {
        return new AppNodeOwner(StringFog.decrypt("", ""));
    }

    @Override
    public final Class getClassType() {
        return VungleApiClient.class;
    }

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    /**
     * The integer is passed to ProviderBase unchanged.
     */
    public VungleApiClientInfo(int i) {
        super(i);
    }
}
