/*
 * Describes the Amazon DTBAdRequest class to SdkInfoBase by supplying its class type, plus a name,
 * tag and AmazonAdsHost config built from StringFog.decrypt strings.
 */
package ad.bridge;

import com.amazon.device.ads.DTBAdRequest;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AmazonBidRequestInfo extends SdkInfoBase {
    @Override
    public final BaseConfig createFactory() {
        // Each call builds a new AmazonAdsHost instead of reusing one.
        return new AmazonAdsHost(StringFog.decrypt("", ""));
    }

    @Override
    public final Class getClassType() {
        return DTBAdRequest.class;
    }

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final String getTag() {
        return StringFog.decrypt("", "");
    }
}
