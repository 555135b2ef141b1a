/*
 * An action handler that reads a CreativeParams from the first call argument and returns its
 * environment variables; the holder is only checked for null.
 */
package ad.bridge;

import java.util.ArrayList;

import app.net.CallContext;
import net.pubnative.lite.sdk.vpaid.models.vpaid.CreativeParams;

public final class CreativeEnvironmentGetter implements ActionHandler
{
  public final CreativeHolder holder;

  public CreativeEnvironmentGetter( CreativeHolder holder )
    {
    this.holder = holder;
    }

  @Override
  public final Object invoke( ArrayList arrayList, CallContext callContext )
    {
    // A missing first argument, or one of another type, throws here from get or from the cast.
    CreativeParams creativeParams = (CreativeParams) arrayList.get( 0 );
    holder.getClass();
    return creativeParams.getEnvironmentVars();
    }
  }
