/*
 * Describes the GDTAdSdk class to SdkInfoBase by supplying its class type, plus a name, tag and
 * GdtFactory config built from StringFog.decrypt strings.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtSdkInfo extends SdkInfoBase {
    @Override
    public final BaseConfig createFactory() {
        // A fresh GdtFactory is created on every call.
        return new GdtFactory(StringFog.decrypt("", ""));
    }

    @Override
    public final Class getClassType() {
        return GDTAdSdk.class;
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
