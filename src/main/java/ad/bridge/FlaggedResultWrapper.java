/*
 * Evaluates exactly like its base result and then marks the returned result as flagged. Its text
 * form differs depending on whether a node is present.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import app.script.ExecResult;

public final class FlaggedResultWrapper extends BaseResult
{
  public FlaggedResultWrapper( Node node )
    {
    super( node );
    }

  @Override
  public final ExecResult evaluate( Scope scope, AdEventBridge callContext )
    {
    ExecResult execResult = super.evaluate( scope, callContext );
    // The flag is set on the object the base evaluation returns, so the caller receives that same
    // result with flagged set to true.
    execResult.flagged = true;
    return execResult;
    }

  @Override
  public final String toString()
    {
    if( node != null )
      {
      return StringFog.decrypt( "", "" ) + super.toString();
      }
    return StringFog.decrypt( "", "" );
    }
  }
