/*
 * Value extractor that returns the body of a Smaato ApiAdResponse received as the first call
 * argument.
 */
package ad.bridge;

import com.smaato.sdk.core.api.ApiAdResponse;

import app.net.CallContext;

import java.util.ArrayList;

public final class BodyExtractor implements ValueExtractor {
   public final AdOwner owner;

   public BodyExtractor(AdOwner adOwner) {
      this.owner = adOwner;
   }

   @Override
   public final Object invoke(ArrayList args, CallContext context) {
      // An empty list throws IndexOutOfBoundsException, and a first argument that is not an
      // ApiAdResponse throws ClassCastException.
      ApiAdResponse response = (ApiAdResponse) args.get(0);
      return response.getBody();
   }
}
