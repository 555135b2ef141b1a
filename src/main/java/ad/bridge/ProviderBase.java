/*
 * SDK descriptor base whose key depends on the type given at construction. Type 0 has one key, and
 * every other type shares a second key. createProvider builds a ProviderImpl by default, and
 * subclasses may override it.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class ProviderBase extends SdkInfoBase {
   public final int type;

   public ProviderBase(int type) {
      this.type = type;
   }

   @Override
   public final String getKey() {
      switch (this.type) {
         case 0:
            return StringFog.decrypt("", "");
         default:
            return StringFog.decrypt("", "");
      }
   }

   @Override
   public AdProvider createProvider() {
      return new ProviderImpl(StringFog.decrypt("", ""));
   }
}
