/*
 * Maps the type name passed as the first list argument to a FairBid ad type constant, and returns
 * null for any name it does not match.
 */
package ad.bridge;

import com.fyber.fairbid.internal.Constants;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import app.net.CallContext;

public final class AdTypeResolver implements ValueExtractor {
    public final FairBidProvider settings;

    public AdTypeResolver(FairBidProvider fairBidProvider) {
        this.settings = fairBidProvider;
    }

    @Override // core.ValueExtractor
    public final Object invoke(ArrayList arrayList, CallContext callContext) {
        // The first argument must be a String: another type throws ClassCastException, and null
        // throws NullPointerException at hashCode.
        String str = (String) arrayList.get(0);
        // 65535 matches none of the selectors 0 to 3, so an unmatched name falls through to the
        // null return.
        char c10 = 65535;
        int hashCode = str.hashCode();
        // The hash comparison narrows the input to one candidate name, and equals confirms it, so
        // a hash collision cannot pick a type.
        if (hashCode != -1372958932) {
            if (hashCode != 433141802) {
                if (hashCode != 543046670) {
                    if (hashCode == 1951953708 && str.equals(StringFog.decrypt("", ""))) {
                        c10 = 1;
                    }
                } else if (str.equals(StringFog.decrypt("", ""))) {
                    c10 = 3;
                }
            } else if (str.equals(StringFog.decrypt("", ""))) {
                c10 = 0;
            }
        } else if (str.equals(StringFog.decrypt("", ""))) {
            c10 = 2;
        }
        // The selectors map as follows: 0 is UNKNOWN, 1 is BANNER, 2 is INTERSTITIAL and 3 is
        // REWARDED.
        if (c10 == 0) {
            return Constants.AdType.UNKNOWN;
        }
        if (c10 != 1) {
            if (c10 != 2) {
                if (c10 != 3) {
                    return null;
                }
                return Constants.AdType.REWARDED;
            }
            return Constants.AdType.INTERSTITIAL;
        }
        return Constants.AdType.BANNER;
    }
}
