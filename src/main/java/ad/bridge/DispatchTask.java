/*
 * A task run by kind, where the meaning of the four untyped slots depends on the kind. Kind 0
 * wraps touch listeners across a view tree and reposts itself for each nested group on the main
 * looper. Kind 1 pushes itself onto a chain around a hub dispatch. Kind 2 records a status for an
 * ad request, checks exclusion and the SDK version range, then either reports an error or queues
 * initialisation and registers the request. Kind 3 forwards a touch event to a dispatcher, and any
 * other kind upserts a cached report entry.
 */
package ad.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.work.ResponseListener;

public final class DispatchTask extends AsyncTask
{
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;

  public final int kind;

  public DispatchTask( Object first, Object second, Object third, Object fourth, int kind )
    {
    super();
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    }

  /**
   * The kind 1 constructor stores the call context in first, the chain in second, the hub in third
   * and the scope in fourth.
   */
  public DispatchTask( List list, DispatchHub dispatchHub, Scope scope, AdEventBridge callContext )
    {
    super();
    this.kind = 1;
    this.second = list;
    this.third = dispatchHub;
    this.fourth = scope;
    this.first = callContext;
    }

  @Override
  public final void execute() throws JSONException
    {
    switch( kind )
      {
      case 0:
        {
        ViewGroupHolder viewGroupHolder = (ViewGroupHolder) first;
        ViewGroup viewGroup = (ViewGroup) second;
        // The instanceof check stops a view from being wrapped twice when this task runs again on
        // the same group, for example after a layout change.
        View.OnTouchListener unwrappedTouchListener = TouchListeners.getTouchListener( viewGroup );

        // wrap the listener unless it is already wrapped
        if( !( unwrappedTouchListener instanceof TouchDelegate ) )
          {
          viewGroup.setOnTouchListener( new TouchDelegate( unwrappedTouchListener, (TouchHandlerRegistry) third ) );
          }

        int i = 0;
        while( i < viewGroup.getChildCount() )
          {
          View view = viewGroup.getChildAt( i );

          // Nested groups are not wrapped here. Each one gets its own task with a fresh registry,
          // posted to the main looper, so deep trees are handled one level per message.
          if( view instanceof ViewGroup )
            {
            ViewGroup viewGroup2 = (ViewGroup) view;

            TouchHandlerRegistry touchHandlerRegistry = new TouchHandlerRegistry( viewGroupHolder, 0 );
            DispatchTask dispatchTask = new DispatchTask( viewGroupHolder, viewGroup2, touchHandlerRegistry, (LayoutChangeListener) fourth, 0 );
            new Handler( Looper.getMainLooper() ).post( dispatchTask );
            }
          else
            {
            View.OnTouchListener touchListener = TouchListeners.getTouchListener( view );

            if( !( touchListener instanceof TouchDelegate ) )
              {
              // Leaf views share the registry passed to this task in third.
              view.setOnTouchListener( new TouchDelegate( touchListener, (TouchHandlerRegistry) third ) );
              }
            }
          i++;
          }

        LayoutChangeListener changeListener = (LayoutChangeListener) fourth;
        // Removing before adding keeps the layout listener registered only once, even though this
        // task can run many times on the same group.
        viewGroup.removeOnLayoutChangeListener( changeListener );
        viewGroup.addOnLayoutChangeListener( changeListener );
        return;
        }
      case 1:
        {
        List chain = (List) second;
        // This task sits at the front of the shared chain only for the duration of the dispatch
        // call.
        chain.add( 0, this );
        DispatchHub dispatchHub = (DispatchHub) third;
        dispatchHub.dispatch( (Scope) fourth, ( (Scope) fourth ).root, (AdEventBridge) first, chain );
        chain.remove( 0 );
        return;
        }
      case 2:
        {
        JSONObject statusJson = AdSession.buildStatus( (AdSession) first, (AdRequestItem) second );
        // A marker key is set to true here and removed again before both returns of this case.
        statusJson.put( StringFog.decrypt( "", "" ), true );

        HashMap adRequestMap;

        synchronized( (AdSession) first )
          {
          adRequestMap = ( (AdSession) first ).statuses;
          }

        AdRequestKey requestKey = ( (AdRequestItem) second ).key;
        // The status object is stored under the request id before any check runs. Later puts on
        // statusJson therefore change the stored entry, whatever the outcome.
        adRequestMap.put( requestKey.id, statusJson );
        String sdkVersion = ( (AdRequestItem) second ).adapter.getSdkVersion();
        AdCallback adCallback = ( (AdSession) first ).callback;

        // An adapter that reports this particular version is treated as excluded, and the excluded
        // error is posted to the callback rather than called inline.
        if( StringFog.decrypt( "", "" ).equals( sdkVersion ) )
          {
          Logger.log( StringFog.decrypt( "", "" ), requestKey.name + StringFog.decrypt( "", "" ) );

          if( adCallback != null )
            {
            ErrorCode errorCode = ErrorCode.EXCLUDED;
            TaskRunner.post( new AsyncActionTask( adCallback, (String) third, errorCode, 10 ) );
            }
          }
        else
          {
          AdSession adSession = (AdSession) first;
          // The third slot holds the request name that is checked against the session's exclusions
          // and passed to the callback.
          if( adSession.isExcluded( (String) third ) )
            {
            Logger.log( StringFog.decrypt( "", "" ), requestKey.name + StringFog.decrypt( "", "" ) );

            if( adCallback != null )
              {
              ErrorCode errorCode2 = ErrorCode.EXCLUDED;
              TaskRunner.post( new AsyncActionTask( adCallback, (String) third, errorCode2, 10 ) );
              }
            statusJson.put( StringFog.decrypt( "", "" ), true );
            }
          else
            {
            adSession.getClass();

            JSONObject config;

            ConfigHolder configHolder = ConfigProvider2.getConfig();
            synchronized( configHolder )
              {
              config = (JSONObject) configHolder.data;
              }
            String bypassKey = configHolder.versionCheckBypassKey;
            // When the config flag named by the bypass key is true, the version check is skipped
            // and the request goes straight to initialisation.
            if( !config.optBoolean( bypassKey ) )
              {
              adSession = (AdSession) first;
              AdRequestItem adRequestItem = (AdRequestItem) second;
              adSession.getClass();
              // the SDK version must lie within the supported range
              if( !AdSession.ANY_VERSION.equals( sdkVersion ) && ( TextUtils.isEmpty( sdkVersion ) || StringUtils.compareVersions( sdkVersion, adRequestItem.key.minVersion ) < 0 || StringUtils.compareVersions( sdkVersion, adRequestItem.key.maxVersion ) > 0 ) )
                {
                statusJson.put( StringFog.decrypt( "", "" ), false );

                if( adCallback != null )
                  {
                  ErrorDetail errorDetail = ErrorDetail.UNSUPPORTED_VERSION;
                  TaskRunner.post( new AsyncActionTask( adCallback, (String) third, errorDetail, 11 ) );
                  }

                String loggerTag = StringFog.decrypt( "", "" );

                StringBuilder builder = new StringBuilder();
                builder.append( (String) fourth );
                StringUtils.appendBetween( "", "", sdkVersion, builder );

                String logMessage = StringUtils.buildString( "", "", builder );
                StringUtils.report( loggerTag, logMessage, null, true, true, false );

                boolean required;

                AdRequestItem requestItem = (AdRequestItem) second;
                synchronized( requestItem )
                  {
                  required = requestItem.adapter.isRequired();
                  }

                // Only adapters marked as required also tell the init listener that initialisation
                // failed. In that case it receives the network name and the SDK version in its
                // message.
                if( required )
                  {
                  InitListener initListener;

                  AdSession failedSession = (AdSession) first;
                  synchronized( failedSession )
                    {
                    initListener = failedSession.initListener;
                    }
                  ISAdQualityInitError adQualityInitError = ISAdQualityInitError.AD_NETWORK_VERSION_NOT_SUPPORTED_YET;
                  StringBuilder builder2 = new StringBuilder();
                  androidx.lifecycle.a0_2.z( ( (AdRequestItem) second ).key.name, "", "", builder2 );
                  builder2.append( ( (AdRequestItem) second ).adapter.getSdkVersion() );
                  String initErrorMessage = StringUtils.buildString( "", "", builder2 );
                  initListener.adQualitySdkInitFailed( adQualityInitError, initErrorMessage );
                  }

                statusJson.remove( StringFog.decrypt( "", "" ) );
                return;
                }
              }
            // The request is queued for initialisation and then added to the session's request
            // list. A request that fails the version check reaches neither step.
            InitTask initTask = new InitTask( this, 17 );
            TaskRunner.enqueue( initTask );

            ArrayList requests;

            AdSession session = (AdSession) first;
            synchronized( session )
              {
              requests = session.requests;
              }
            requests.add( (AdRequestItem) second );
            }
          }
        statusJson.remove( StringFog.decrypt( "", "" ) );
        return;
        }
      case 3:
        {
        // Kind 3 forwards the delegate, view and event to the dispatcher held by the registry in
        // first.
        TouchDispatcher touchDispatcher = (TouchDispatcher) ( (TouchHandlerRegistry) first ).handler;
        TouchDelegate delegate = (TouchDelegate) second;
        touchDispatcher.dispatch( delegate, (View) third, (MotionEvent) fourth );
        return;
        }
      default:
        {
        JSONObject sender = (JSONObject) second;
        ReportParser reportParser = (ReportParser) first;
        String key = ReportParser.keyFor( reportParser, sender );
        HashMap reportCache = reportParser.entries;
        ReportEntry entry = (ReportEntry) reportCache.get( key );

        ResponseListener listener = (ResponseListener) third;
        // A cached entry keeps its identity and gets a new json wrapper and listener. A missing
        // entry is created and stored under the parser's key, and the state is set in both cases.
        if( entry == null )
          {
          entry = new ReportEntry( sender, listener );
          reportCache.put( key, entry );
          }
        else
          {
          entry.json = new JsonWrapper( sender );
          entry.listener = listener;
          }
        entry.state = (TouchState) fourth;
        return;
        }
      }
    }

  @Override
  public void onError( Throwable throwable )
    {
    // Only kind 2 handles its own errors. It posts an exception error to the callback and logs the
    // request name with the throwable, while other kinds defer to the base class.
    switch( kind )
      {
      case 2:
        {
        AdCallback adCallback = ( (AdSession) first ).callback;

        if( adCallback != null )
          {
          ErrorDetail errorDetail = ErrorDetail.EXCEPTION;
          TaskRunner.post( new AsyncActionTask( adCallback, (String) third, errorDetail, 11 ) );
          }

        String tag = StringFog.decrypt( "", "" );

        String message = StringFog.decrypt( "", "" );
        message += (String) third;
        StringUtils.report( tag, message, throwable, true, true, true );
        return;
        }
      default:
        super.onError( throwable );
      }
    }
  }
