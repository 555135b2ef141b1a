/*
 * Builds one analytics event from a base object, the event name, a running counter and optional
 * extras, then hands it to the counters for final assembly. The result is submitted as a task.
 */
package ad.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.ResponseCallback;

public final class EventReportTask extends AsyncTask
{
  public final EventCounters counters;
  public final String eventName;
  public final JSONObject baseJson;
  public final JSONObject extras;
  public final boolean persist;
  public final ResponseCallback callback;

  public EventReportTask( EventCounters counters, String eventName, JSONObject baseJson, JSONObject extras, boolean persist, ResponseCallback callback )
    {
    this.counters = counters;
    this.eventName = eventName;
    this.baseJson = baseJson;
    this.extras = extras;
    this.persist = persist;
    this.callback = callback;
    }

  @Override
  public final void execute() throws JSONException
    {
    String func = StringFog.decrypt( "", "" );

    boolean eqFlag = eventName.equals( func );
    EventCounters eventCounters = counters;

    // A separate counter advances only for events whose name matches one specific name. The
    // general counter advances for every event.
    if( eqFlag )
      {
      ++eventCounters.specialEventCount;
      }
    // the event carries the counter value from before the increment
    int count = eventCounters.eventCount++;
    JSONObject jObj = JsonUtils.copy( baseJson, false );
    jObj.put( StringFog.decrypt( "", "" ), eventName );
    jObj.put( StringFog.decrypt( "", "" ), count );

    String adOfferId = StringFog.decrypt( "", "" );

    // Extras are optional. When they are absent, the request id is not set and the source id falls
    // back to the default below.
    if( extras != null )
      {
      adOfferId = extras.optString( JsonKeys.SOURCE_ID );
      String requestIdKey = JsonKeys.REQUEST_ID;
      // With org.json, putting a null value removes the key, so a missing request id in extras
      // leaves no request id entry.
      jObj.put( requestIdKey, extras.optString( requestIdKey, null ) );
      }
    if( TextUtils.isEmpty( adOfferId ) )
      {
      adOfferId = StringFog.decrypt( "", "" );
      }
    jObj.put( JsonKeys.TARGET_ID, adOfferId );

    String aliasKey = JsonKeys.ALIAS_ID;
    // The alias id is only filled from the source id when the base object does not already carry
    // one.
    if( !jObj.has( aliasKey ) )
      {
      jObj.put( aliasKey, adOfferId );
      }
    // The final flag is true only for events with one specific name; persist is passed through
    // unchanged.
    JSONObject jObj2 = eventCounters.buildEvent( jObj, persist, true, eventName.equals( StringFog.decrypt( "", "" ) ) );

    OrderStatus status = new OrderStatus( 17, this, jObj2 );
    TaskRunner.submit( status );
    }
  }
