/*
 * An action handler that takes a DTBAdResponse as the first call argument and returns its
 * rendering bundle; the holder is only checked for null.
 */
package ad.bridge;

import com.amazon.device.ads.DTBAdResponse;

import java.util.ArrayList;

import app.net.CallContext;

public final class RenderingBundleGetter implements ActionHandler
{
  public final AmazonAdsHost holder;

  public RenderingBundleGetter( AmazonAdsHost holder )
    {
    this.holder = holder;
    }

  @Override
  public final Object invoke( ArrayList arrayList, CallContext callContext )
    {
    DTBAdResponse dTBAdResponse = (DTBAdResponse) arrayList.get( 0 );
    holder.getClass();
    return dTBAdResponse.getRenderingBundle();
    }
  }
