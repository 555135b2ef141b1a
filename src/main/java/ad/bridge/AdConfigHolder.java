/*
 * Mutable holder bundling a ParentTask, an SdkHolder, a count and an untyped list.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

public final class AdConfigHolder {
   public ParentTask config;
   public int count;
   public SdkHolder state;
   public List items;

   static {
      StringFog.decrypt("", "");
   }
}
