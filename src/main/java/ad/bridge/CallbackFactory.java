/*
 * Extractor whose result depends on the kind fixed at construction. Kinds 0 and 1 each return a
 * constant string from StringFog. Any other kind wraps a WeakHashMap argument in a new
 * CallbackTask.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.net.CallContext;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class CallbackFactory implements ValueExtractor {
   public final int kind;
   public final AdViewHolder owner;

   public CallbackFactory(AdViewHolder adViewHolder, int kind) {
      this.kind = kind;
      this.owner = adViewHolder;
   }

   @Override
   public final Object invoke(ArrayList args, CallContext context) {
      switch (this.kind) {
         case 0:
            return StringFog.decrypt("", "");
         case 1:
            return StringFog.decrypt("", "");
         default:
            // The weak map from argument 0 goes to CallbackTask together with the owning
            // AdViewHolder and the call context.
            WeakHashMap views = (WeakHashMap)args.get(0);
            AdViewHolder holder = this.owner;
            return new CallbackTask(holder, views, context);
      }
   }
}
