/*
 * An action handler that returns the image view of the UnifiedNativeAdView taken as the first call
 * argument; the source is only checked for null.
 */
package ad.bridge;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import app.net.CallContext;

public final class NativeAdImageGetter implements ActionHandler
{
  public final AdHost source;

  public NativeAdImageGetter( AdHost source )
    {
    this.source = source;
    }

  @Override
  public final Object invoke( ArrayList arrayList, CallContext callContext )
    {
    source.getClass();
    return ( (UnifiedNativeAdView) StringUtils.getArgument( arrayList, 0, UnifiedNativeAdView.class ) ).getImageView();
    }
  }
