/*
 * Request state built with type 9. Its constructor puts every counter, flag and index into a
 * starting state: nothing pending, position and count at zero, and enabled set to true.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

public final class PendingRequestState extends BaseRequest
{
  public Class adClass;
  public final ArrayList pending = new ArrayList();

  public int index;
  public boolean enabled;

  static
    {
    StringFog.decrypt( "", "" );
    }

  public PendingRequestState()
    {
    super( 9 );
    position = 0;
    count = 0;
    done = false;
    state = 0;
    adClass = null;
    index = 0;
    enabled = true;
    pending.clear();
    }
  }
