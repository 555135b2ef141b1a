/*
 * A try/fallback expression. It runs the first expression in a child scope, and if that throws, it
 * runs the second in a child scope where the caught error is bound under the key's normalised
 * name. It also supplies size, index, equality, hashing and text forms built from both expressions
 * and the key.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;

import app.script.ExecResult;

public final class FallbackExpression extends BaseExpression
{
  public final Expression first;
  public final Expression second;
  public final KeyHolder key;

  public FallbackExpression( Expression first, Expression second, KeyHolder key )
    {
    this.first = first;
    this.second = second;
    this.key = key;
    }

  @Override
  public final int size()
    {
    // The combined size counts one element fewer than the sum; with sizes 3 and 4 it is 6.
    return first.size() + second.size() - 1;
    }

  @Override
  public final int lastIndex( Scope scope )
    {
    // This expression is added to a scope's active statements only when its fallback runs, and
    // then it reports the first expression's last index.
    if( scope.activeStatements.contains( this ) )
      return first.size() - 1;
    return 0;
    }

  @Override
  public final ExecResult evaluate( Scope scope, AdEventBridge callContext )
    {
    ExecResult execResult;
    try
      {
      // A missing first expression yields an empty result without running anything, so the
      // fallback is never reached.
      if( first != null )
        {
        execResult = first.run( new Scope( new HashMap(), scope, false ), callContext );
        }
      else
        {
        return new ExecResult( null );
        }
      }
    catch( Throwable error )
      {
      if( second != null )
        {
        scope.activeStatements.add( this );
        HashMap map = new HashMap<>();

        // expose the caught error to the fallback under the given name
        if( key != null )
          {
          map.put( KeyUtils.normalize( key.value ), error );
          }

        // An exception thrown by the fallback itself is not caught and reaches the caller.
        execResult = second.run( new Scope( map, scope, false ), callContext );
        }
      else
        {
        return new ExecResult( null );
        }
      }
    return execResult;
    }

  @Override
  public final boolean equals( Object object )
    {
    if( this == object )
      {
      return true;
      }

    if( !super.equals( object ) )
      {
      return false;
      }
    FallbackExpression fallbackExpression = (FallbackExpression) object;
    Expression firstExpression = first;

    if( firstExpression != null ? !firstExpression.equals( fallbackExpression.first ) : fallbackExpression.first != null )
      {
      return false;
      }
    Expression secondExpression = second;
    if( secondExpression != null ? !secondExpression.equals( fallbackExpression.second ) : fallbackExpression.second != null )
      {
      return false;
      }
    KeyHolder keyHolder = key;
    KeyHolder keyHolder2 = fallbackExpression.key;
    if( keyHolder != null )
      {
      // The keys are compared last, and two null keys count as equal.
      return keyHolder.equals( keyHolder2 );
      }
    return keyHolder2 == null;
    }

  @Override
  public final int hashCode()
    {
    Expression firstExpression = first;
    int keyHash = 0;
    int firstHash = firstExpression != null ? Arrays.hashCode( firstExpression.elements ) : 0;
    Expression secondExpression = second;
    // The hash is built as (31·h1 + h2)·31 + keyHash. For example, array hashes 2 and 3 with key
    // hash 5 give (62 + 3)·31 + 5 = 2020.
    int i = ( 31 * firstHash + ( secondExpression != null ? Arrays.hashCode( secondExpression.elements ) : 0 ) ) * 31;
    KeyHolder keyHolder = key;
    if( keyHolder != null )
      {
      keyHash = keyHolder.hashCode();
      }
    return i + keyHash;
    }

  @Override
  public final String toString()
    {
    return StringFog.decrypt( "", "" ) + first + StringFog.decrypt( "", "" ) + key + StringFog.decrypt( "", "" ) + second;
    }
  }
