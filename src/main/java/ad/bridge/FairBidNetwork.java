/*
 * Describes the FairBid SDK to the bridge. It supplies a name and a key from StringFog,
 * FairBid.class as its SDK class, and a factory for a FairBidProvider.
 */
package ad.bridge;

import com.fyber.FairBid;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FairBidNetwork extends SdkInfoBase {
   @Override
   public final String getSdkName() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final Class getSdkClass() {
      return FairBid.class;
   }

   @Override
   public final String getKey() {
      return StringFog.decrypt("", "");
   }

   @Override
   public final AdProvider createProvider() {
      // Each call builds a new provider instead of reusing one.
      return new FairBidProvider(StringFog.decrypt("", ""));
   }
}
