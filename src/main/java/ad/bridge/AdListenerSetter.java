/*
 * An action handler that takes an AdView and an AdListener as the first two call arguments,
 * installs that listener on the view and returns null.
 */
package ad.bridge;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import app.net.CallContext;

public final class AdListenerSetter implements ActionHandler
{
  public final AdViewHolder holder;

  public AdListenerSetter( AdViewHolder holder )
    {
    this.holder = holder;
    }

  @Override
  public final Object invoke( ArrayList arrayList, CallContext callContext )
    {
    AdView adView = (AdView) arrayList.get( 0 );
    AdListener adListener = (AdListener) arrayList.get( 1 );
    // getClass() on the holder only throws NullPointerException when the holder is null; the
    // holder plays no other part in the call.
    holder.getClass();
    adView.setAdListener( adListener );
    return null;
    }
  }
