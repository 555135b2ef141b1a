/*
 * Runs one of many small background actions chosen by an integer kind. The constructors store the
 * kind plus three untyped slots (owner, secondary, data), and execute switches on the kind and
 * casts each slot to the type that branch expects. Callers must pair each kind with slot values of
 * matching types, or the casts in execute throw ClassCastException. Many branches do part of their
 * work here and then post a follow-up task through MainThreadDispatcher. Kind 14, for example,
 * filters the registered ad units and queues a new task of kind 13 that starts the session with
 * them.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.receivers.u1ac;
import com.ironsource.adqualitysdk.sdk.receivers.u2174;
import com.ironsource.adqualitysdk.sdk.receivers.u2e0;

import app.work.TextBinding;

import keys.BuilderAppendKt;

import parsing.Equation;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class covers all actions: the kind field picks the branch in execute, and the three slots
 * carry that branch's inputs without static typing.
 */
public final class AsyncActionTask extends AsyncTask {
    /**
     * Branch selector for execute. No range check is made, so any value without its own case
     * (including negatives) runs the default branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: an AdSession for 13 and 14, an ISAdQualityInitError for 17, a
     * holder or receiver object for most other kinds.
     */
    public final Object owner;
    /**
     * Usually an id, key, context, intent or item that the owner acts on. For kind 17 it is the
     * failure message passed to each listener.
     */
    public final Object secondary;
    /**
     * Usually the payload or target of the action, such as a JSON object, view, list or media
     * player. For kind 2 it is an optional follow-up task.
     */
    public final Object data;

    /**
     * Argument order is owner, secondary, data, kind. For example, filterAndDispatch builds a kind
     * 13 task with the session as owner, the context as secondary and the filtered unit map as
     * data.
     */
    public AsyncActionTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.secondary = obj2;
        this.data = obj3;
    }

    /**
     * Kind 1 constructor. The slots do not follow argument order: the view group goes into
     * secondary, the u1ac layout into data and the layout change listener into owner.
     */
    public AsyncActionTask(ViewGroup viewGroup, u1ac touchInterceptLayout, LayoutChangeListener layoutChangeListener) {
        this.kind = 1;
        this.secondary = viewGroup;
        this.data = touchInterceptLayout;
        this.owner = layoutChangeListener;
    }

    /**
     * Kind 17 constructor. The set is stored by reference, and execute clears it after notifying,
     * so the caller's own set ends up empty.
     */
    public AsyncActionTask(Set<ISAdQualityInitListener> set, ISAdQualityInitError iSAdQualityInitError, String str) {
        this.kind = 17;
        this.data = set;
        this.owner = iSAdQualityInitError;
        this.secondary = str;
    }

    /**
     * Body of kind 14. It first posts InitTask kind 15. If the config is not yet ready, it
     * schedules a SessionLoader. It then snapshots the registered ad units, keeps only the active
     * entries of each, and hands the result to a kind 13 task.
     */
    private void filterAndDispatch() {
        MainThreadDispatcher.post(new InitTask(this, 15));
        AdSession session = (AdSession) this.owner;
        Context context = (Context) this.data;
        boolean zIsReady;
        // Readiness comes from the ConfigProvider2 singleton but is read while holding the
        // session's monitor, so the read is serialized with other code locking the same session.
        synchronized (session) {
            zIsReady = ConfigProvider2.getInstance().isReady();
        }
        if (!zIsReady) {
            SessionLoader sessionLoader = new SessionLoader(session, 0);
            ConfigHolder configHolder = ConfigProvider2.getInstance();
            JSONObject json;
            // The JSON reference is read under the holder's lock. optInt returns
            // configHolder.fallback when the key is missing or not numeric, so a missing key with
            // a fallback of 5000 schedules the loader with a delay of 5000.
            synchronized (configHolder) {
                json = (JSONObject) configHolder.json;
            }
            MainThreadDispatcher.postDelayed(sessionLoader, json.optInt(configHolder.key, configHolder.fallback));
        }
        String str = AdRegistry.sourceTag;
        // Copying the key set gives the loop a snapshot of unit names. A name whose list is null
        // is left out of dest, while a list with no active entry still maps its name to an empty
        // list.
        ArrayList arrayList = new ArrayList(AdRegistry.adUnits.keySet());
        // LinkedHashMap keeps the snapshot's iteration order for the units handed to
        // session.start.
        LinkedHashMap dest = new LinkedHashMap();
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String str2 = (String) it.next();
            List list = (List) AdRegistry.adUnits.get(str2);
            if (list != null) {
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    SdkInfoBase sdkInfoBase = (SdkInfoBase) it2.next();
                    if (AdRegistry.isActive(sdkInfoBase)) {
                        arrayList2.add(sdkInfoBase);
                    }
                }
                dest.put(str2, arrayList2);
            }
        }
        // Kind 13 reads this task as: owner is the session, secondary the context, data the
        // filtered map.
        MainThreadDispatcher.post(new AsyncActionTask(session, context, dest, 13));
    }

    /**
     * Dispatches on kind. Each branch ends with break, except that kind 2 can return early without
     * posting its follow-up task.
     */
    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                // Builds the event JSON from the URL, a fixed type, the id in secondary and, only
                // when tracked is set, a flag. On JSONException the error is logged and the partly
                // filled object is still dispatched.
                WebEventData webEventData = (WebEventData) this.owner;
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(JsonKeys.URL, (String) webEventData.url);
                    jSONObject.put(JsonKeys.TYPE, StringFog.decrypt("", ""));
                    jSONObject.put(JsonKeys.ID, (String) this.secondary);
                    if (webEventData.tracked) {
                        jSONObject.put(JsonKeys.FLAG, true);
                    }
                } catch (JSONException e) {
                    Logger.error(StringFog.decrypt("", ""), StringFog.decrypt("", "") + e.getLocalizedMessage());
                }
                WebViewListener webViewListener = ((ResultCallback) webEventData.holder).listener;
                WebBridge bridge = webViewListener.bridge;
                JsonCallback jsonCallback;
                Reference reference;
                // The callback is resolved through a reference held by the bridge. It is null when
                // there is no bridge, no reference, or the referent has been cleared, and dispatch
                // receives that null.
                if (bridge != null && (reference = bridge.target.reference) != null) {
                    jsonCallback = (JsonCallback) reference.get();
                } else {
                    jsonCallback = null;
                }
                webViewListener.dispatch(jSONObject, (WebView) webEventData.webView, jsonCallback, this.data);
                break;
            case 1:
                // Both -1 sizes are MATCH_PARENT, so the u1ac layout fills the view group.
                // Removing the listener before adding it keeps it registered once if this kind
                // runs again for the same group.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                u1ac touchInterceptLayout = (u1ac) this.data;
                ViewGroup viewGroup = (ViewGroup) this.secondary;
                viewGroup.addView(touchInterceptLayout, layoutParams);
                LayoutChangeListener layoutChangeListener = (LayoutChangeListener) this.owner;
                viewGroup.removeOnLayoutChangeListener(layoutChangeListener);
                viewGroup.addOnLayoutChangeListener(layoutChangeListener);
                break;
            case 2:
                RequestSpec requestSpec = (RequestSpec) this.owner;
                EmptyStateBinding emptyStateBinding = requestSpec.binding;
                String keyPart = StringFog.decrypt("", "");
                StringBuilder keyBuilder = new StringBuilder();
                String key = requestSpec.key;
                String lookupKey = com.google.android.gms.internal.ads.c_2.h(key, keyPart, keyBuilder);
                TextBinding textBinding = (TextBinding) emptyStateBinding.holder;
                textBinding.getClass();
                int count = 0;
                // If check throws, count stays 0, so the payload branch below still runs.
                try {
                    count = ((CodeChecker) textBinding.client).check(lookupKey);
                } catch (Throwable unused) {
                }
                // Only stores the payload while the check result stays at or below 10000.
                if (count <= 10000) {
                    // The payload is stored under a key built from the request key and the
                    // payload's second value. An empty key is only traced and returns, so the
                    // follow-up task in data is not posted.
                    ReportPayload reportPayload = (ReportPayload) this.secondary;
                    String strAppendKey = BuilderAppendKt.appendKey(key, reportPayload.second);
                    if (TextUtils.isEmpty(strAppendKey)) {
                        Logger.trace(RequestSpec.tagOf(requestSpec), StringFog.decrypt("", ""), StringFog.decrypt("", ""), null, null, true);
                        return;
                    }
                    String strValueOf;
                    // The stored value is a JSON string holding first and second. A JSONException
                    // also returns without saving or posting the follow-up.
                    try {
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put(StringFog.decrypt("", ""), reportPayload.first);
                        jSONObject2.put(StringFog.decrypt("", ""), reportPayload.second);
                        strValueOf = jSONObject2.toString();
                    } catch (JSONException unused2) {
                        return;
                    }
                    Logger.warn(RequestSpec.tagOf(requestSpec), StringFog.decrypt("", ""), StringFog.decrypt("", ""), strValueOf, true);
                    requestSpec.binding.save(strAppendKey, strValueOf);
                }
                // The follow-up task is optional and is posted whether or not count exceeded
                // 10000, but not after either early return above.
                InitTask initTask = (InitTask) this.data;
                if (initTask != null) {
                    MainThreadDispatcher.post(initTask);
                }
                break;
            case 3:
                LoadedReward loadedReward = (LoadedReward) this.owner;
                // Clears the collected views, then RedeemLock fills the list from the given view
                // or, when data is null, from the activity in secondary. The wrapper's native flag
                // and its excluded and included lists are passed along.
                loadedReward.views.clear();
                Class cls = loadedReward.type;
                JsonWrapper jsonWrapper = loadedReward.wrapper;
                boolean z = jsonWrapper.isNative;
                ArrayList list = loadedReward.views;
                ArrayList excluded = jsonWrapper.excluded;
                ArrayList included = jsonWrapper.included;
                View view = (View) this.data;
                if (view != null) {
                    RedeemLock.lockView(view, cls, null, false, z, excluded, included, list);
                } else {
                    RedeemLock.lockActivity((Activity) this.secondary, cls, -1, null, false, z, excluded, included, list);
                }
                Class cls2 = loadedReward.type;
                JsonWrapper jsonWrapper2 = loadedReward.wrapper;
                // The root view is also added when isLocked accepts it. When data was null, view
                // is null here and is passed and added as is.
                if (RedeemLock.isLocked(view, cls2, null, jsonWrapper2.excluded, jsonWrapper2.included)) {
                    list.add(view);
                }
                // A copy is delivered, so a later clear of loadedReward.views does not change the
                // list receivers got. Fullscreen results go through runOnMain as AdLoadResult kind
                // 7; others go straight to LoadedReward.deliver.
                ArrayList arrayList = new ArrayList(list);
                if (loadedReward.wrapper.isFullscreen) {
                    MainThreadDispatcher.runOnMain(new AdLoadResult(7, this, arrayList));
                } else {
                    LoadedReward.deliver(loadedReward, arrayList);
                }
                break;
            case 4:
                // Only an intent with the expected action is handled. A set boolean extra posts
                // ConnectivityTask 2; otherwise the result of u2e0.c on the owner and context
                // posts 1 when true and 0 when false.
                Intent intent = (Intent) this.secondary;
                try {
                    if (intent.getAction().equals(StringFog.decrypt("", ""))) {
                        String str3 = u2e0.d;
                        Logger.info(str3, StringFog.decrypt("", ""));
                        if (intent.getBooleanExtra(StringFog.decrypt("", ""), false)) {
                            Logger.info(str3, StringFog.decrypt("", ""));
                            MainThreadDispatcher.post(new ConnectivityTask(this, 2));
                        } else if (u2e0.c((u2e0) this.owner, (Context) this.data)) {
                            MainThreadDispatcher.post(new ConnectivityTask(this, 1));
                        } else {
                            MainThreadDispatcher.post(new ConnectivityTask(this, 0));
                        }
                    }
                } catch (Exception e2) {
                    StringUtils.logError(u2e0.d, StringFog.decrypt("", ""), e2, false);
                }
                break;
            case 5:
                EnrichmentHolder enrichmentHolder = (EnrichmentHolder) this.owner;
                enrichmentHolder.getClass();
                // Iterates a HashSet copy of the enrichers, so the original set may change during
                // the loop and the order is unspecified. Each non-null result is merged into data,
                // with false passed to merge.
                Iterator it = new HashSet(enrichmentHolder.enrichers).iterator();
                while (true) {
                    if (it.hasNext()) {
                        JSONObject jSONObjectEnrich = ((Enricher) it.next()).enrich((String) this.secondary, (JSONObject) this.data);
                        if (jSONObjectEnrich != null) {
                            JsonUtils.merge((JSONObject) this.data, jSONObjectEnrich, false);
                        }
                    } else {
                        // After every enricher has run, the name and extra fields are moved out of
                        // data into their own object. remove returns null for a missing key and
                        // put with null adds nothing, so absent fields are simply left out.
                        JSONObject jSONObject3 = new JSONObject();
                        try {
                            jSONObject3.put(JsonKeys.KEY_NAME, ((JSONObject) this.data).remove(JsonKeys.KEY_NAME));
                            jSONObject3.put(JsonKeys.KEY_EXTRA, ((JSONObject) this.data).remove(JsonKeys.KEY_EXTRA));
                        } catch (JSONException unused3) {
                        }
                        // AdLoadResult kind 6, holding the holder and the event name, is handed to
                        // the processor as its completion callback.
                        AdLoadResult adLoadResult = new AdLoadResult(6, enrichmentHolder, (String) this.secondary);
                        enrichmentHolder.processor.process((String) this.secondary, (JSONObject) this.data, jSONObject3, adLoadResult);
                        break;
                    }
                }
                break;
            case 6:
                MrpParser mrpParser = (MrpParser) this.secondary;
                EventTriggeredReporter eventTriggeredReporter = (EventTriggeredReporter) this.data;
                // While receiver.b is false, the work is deferred: a ReceiverCallback wrapping
                // this task, the parser and the reporter is added to receiver.c. Both the read and
                // the add happen under the receiver's lock.
                u2e0 networkStateReceiver = ((ReceiverHolder) this.owner).receiver;
                boolean z2;
                synchronized (networkStateReceiver) {
                    z2 = networkStateReceiver.b;
                }
                if (!z2) {
                    u2e0 pendingReceiver = ((ReceiverHolder) this.owner).receiver;
                    ReceiverCallback receiverCallback = new ReceiverCallback(this, mrpParser, eventTriggeredReporter, 0);
                    synchronized (pendingReceiver) {
                        pendingReceiver.c.add(receiverCallback);
                    }
                } else {
                    try {
                        // Otherwise the reporter's fields feed ResponseParser.parse. A non-null
                        // Equation is logged and posts ResponseTask kind 1, null posts kind 0, and
                        // any exception goes to onFailure with its message.
                        Equation equationParse = ResponseParser.parse((JSONObject) eventTriggeredReporter.errorReporter, (String) eventTriggeredReporter.schedulerCondition, (RequestSettings) eventTriggeredReporter.errorDescription, (Context) eventTriggeredReporter.scheduler, eventTriggeredReporter.source);
                        if (equationParse != null) {
                            String string = (String) equationParse.description;
                            Logger.debug(StringFog.decrypt("", ""), StringFog.decrypt("", "") + string);
                            MainThreadDispatcher.post(new ResponseTask(equationParse, mrpParser, 1));
                        } else {
                            MainThreadDispatcher.post(new ResponseTask(equationParse, mrpParser, 0));
                        }
                    } catch (Exception e3) {
                        mrpParser.onFailure(null, StringFog.decrypt("", "") + e3.getLocalizedMessage());
                    }
                }
                break;
            case 7:
                // Resolves the string in secondary on this thread and posts the result as
                // AdLoadResult kind 11.
                String strResolve = ((EmptyStateBinding) this.owner).resolve((String) this.secondary);
                MainThreadDispatcher.post(new AdLoadResult(11, this, strResolve));
                break;
            case 8:
                AdEventBridge contextBridge = ((ContextHolder) this.owner).context;
                StringBuilder pathBuilder = new StringBuilder();
                // The ad is loaded through the holder's bridge with a string built by
                // StringUtils.buildString from secondary, false for both flags and the list in
                // data.
                AdEventBridge.loadAd(contextBridge, StringUtils.buildString("", "", (String) this.secondary, pathBuilder), false, false, (List) this.data);
                break;
            case 9:
                String str4 = (String) this.secondary;
                // Fills the report found for the id from the response and request. Nothing happens
                // when no report matches, and either of two reserved endpoint values is replaced
                // by ReportBuilder.DEFAULT_ENDPOINT.
                ReportBuilder reportBuilderFindReport = ((AdCallback) this.owner).findReport(str4);
                if (reportBuilderFindReport != null) {
                    AdRequestItem adRequestItem = (AdRequestItem) this.data;
                    AdResponse adResponse = adRequestItem.response;
                    reportBuilderFindReport.tag = adResponse.tag;
                    reportBuilderFindReport.prefix = adResponse.prefix;
                    reportBuilderFindReport.endpoint = adRequestItem.info.getEndpoint();
                    if (StringFog.decrypt("", "").equals(reportBuilderFindReport.endpoint) || StringFog.decrypt("", "").equals(reportBuilderFindReport.endpoint)) {
                        reportBuilderFindReport.endpoint = ReportBuilder.DEFAULT_ENDPOINT;
                    }
                    AdResponse adResponse2 = adRequestItem.response;
                    reportBuilderFindReport.contextName = adResponse2.contextName;
                    reportBuilderFindReport.contextId = adResponse2.contextId;
                    reportBuilderFindReport.label = adRequestItem.getLabel();
                }
                break;
            case 10:
                // Kind 10 reports the given ErrorCode. Kind 11 below first attaches an ErrorDetail
                // and reports ErrorCode.DEFAULT. Both skip unknown ids silently.
                ReportBuilder reportBuilderFindReport2 = ((AdCallback) this.owner).findReport((String) this.secondary);
                if (reportBuilderFindReport2 != null) {
                    reportBuilderFindReport2.report((ErrorCode) this.data);
                }
                break;
            case 11:
                ReportBuilder reportBuilderFindReport3 = ((AdCallback) this.owner).findReport((String) this.secondary);
                if (reportBuilderFindReport3 != null) {
                    reportBuilderFindReport3.detail = (ErrorDetail) this.data;
                    reportBuilderFindReport3.report(ErrorCode.DEFAULT);
                }
                break;
            case 12:
                // The put happens under the store's lock and replaces any earlier entry for the
                // same key.
                synchronized (((EntryStore) this.owner)) {
                    ((EntryStore) this.owner).entries.put((String) this.secondary, (StoreEntry) this.data);
                }
                break;
            case 13:
                // Extras are copied into the session before start so start can see them, and
                // InitTask kind 11 is start's callback. The completion task is posted, wrapped as
                // AdLoadResult kind 10, only when the config holder has a handler.
                HashMap extras = ConfigProvider2.getInstance().getExtras();
                AdSession session = (AdSession) this.owner;
                session.extras = extras;
                InitTask startTask = new InitTask(this, 11);
                LinkedHashMap units = (LinkedHashMap) this.data;
                session.start((Context) this.secondary, units, startTask);
                ConfigHolder configHolder2 = ConfigProvider2.getInstance();
                CompletionTask completionTask = new CompletionTask(this, 0);
                Handler handler = configHolder2.handler;
                if (handler != null) {
                    handler.post(new AdLoadResult(10, configHolder2, completionTask));
                }
                break;
            case 14:
                filterAndDispatch();
                break;
            case 15:
                // Sends the tracking event, with its URL builder, through the dispatcher held in
                // owner.
                TrackingUrlBuilder trackingUrlBuilder = (TrackingUrlBuilder) this.secondary;
                TrackingEvent trackingEvent = (TrackingEvent) this.data;
                ((TrackingDispatcher) this.owner).send(trackingUrlBuilder, trackingEvent);
                break;
            case 16:
                AdEventBridge adEventBridge = (AdEventBridge) ((SdkHolder) this.owner).bridge;
                // The single activity is wrapped in an immutable one-element list for loadAd.
                List activities = Collections.singletonList((Activity) this.data);
                AdEventBridge.loadAd(adEventBridge, (String) this.secondary, false, false, activities);
                break;
            case 17:
                Set set = (Set) this.data;
                // Notifies every non-null listener with the error and message, then clears the set
                // so a later failure does not reach the same listeners again.
                for (ISAdQualityInitListener iSAdQualityInitListener : (Set<ISAdQualityInitListener>) set) {
                    if (iSAdQualityInitListener != null) {
                        iSAdQualityInitListener.adQualitySdkInitFailed((ISAdQualityInitError) this.owner, (String) this.secondary);
                    }
                }
                set.clear();
                break;
            case 18:
                ((ViewBinder) this.owner).binder.bind((ViewItem) this.secondary, (View) this.data);
                break;
            case 19:
                // The receiver, context and intent form the three arguments for
                // FilterUtils.filterAll over the receiver's f and e. The resulting list is
                // dispatched through b in scope c with d, the same hub call as the default branch.
                Object[] args = new Object[3];
                u2174 actionReceiver = (u2174) this.owner;
                args[0] = actionReceiver;
                args[1] = (Context) this.secondary;
                args[2] = (Intent) this.data;
                List filters = actionReceiver.e;
                ArrayList arrayListFilterAll = FilterUtils.filterAll(actionReceiver.f, filters, args);
                DispatchHub dispatchHub = actionReceiver.b;
                dispatchHub.getClass();
                Scope scope = actionReceiver.c;
                dispatchHub.dispatch(scope, scope.root, actionReceiver.d, arrayListFilterAll);
                break;
            case 20:
                JSONObject jSONObject4 = (JSONObject) this.secondary;
                ReportParser reportParser = (ReportParser) this.owner;
                // Keeps one CommunitySuspendHelper per key from keyFor. A new key creates one from
                // the JSON, a known key updates the cached one, and either way the listener in
                // data replaces the previous one.
                String strKeyFor = ReportParser.keyFor(reportParser, jSONObject4);
                HashMap map = reportParser.cache;
                CommunitySuspendHelper communitySuspendHelper = (CommunitySuspendHelper) map.get(strKeyFor);
                if (communitySuspendHelper == null) {
                    CommunitySuspendHelper communitySuspendHelper2 = new CommunitySuspendHelper(jSONObject4);
                    map.put(strKeyFor, communitySuspendHelper2);
                    communitySuspendHelper = communitySuspendHelper2;
                } else {
                    communitySuspendHelper.update(jSONObject4);
                }
                communitySuspendHelper.listener = (ReportListener) this.data;
                break;
            // Kinds 21 to 23 attach the media player in data to the item in secondary, through the
            // holder's player, video or audio object.
            case 21:
                ((PlayerHolder) this.owner).player.attach((PlayerItem) this.secondary, (MediaPlayer) this.data);
                break;
            case 22:
                ((VideoHolder) this.owner).video.attach((VideoItem) this.secondary, (MediaPlayer) this.data);
                break;
            case 23:
                ((AudioHolder) this.owner).audio.attach((MediaHolder) this.secondary, (MediaPlayer) this.data);
                break;
            default:
                // Dispatches the target list in data through the hub in secondary, using the
                // target's scope, that scope's root and the target's extra.
                DispatchTarget dispatchTarget = (DispatchTarget) this.owner;
                Scope scope2 = dispatchTarget.scope;
                DispatchHub dispatchHub2 = (DispatchHub) this.secondary;
                dispatchHub2.getClass();
                Scope root = scope2.root;
                ArrayList targets = (ArrayList) this.data;
                dispatchHub2.dispatch(scope2, root, dispatchTarget.extra, targets);
                break;
        }
    }
}
