/*
 * Runs one of many small deferred jobs chosen by an integer type fixed at construction, casting
 * the single target object to whatever holder that type expects. Several types post further
 * InitTask instances through MainThreadDispatcher, which chains work: type 7 registers a holder
 * and then posts type 9 to schedule it, type 18 posts type 22, and type 27 loads a class and then
 * posts type 29, which the default branch handles. The larger jobs are SDK start-up (type 20),
 * building ad units from JSON config (type 17) and per-unit start bookkeeping (type 16). For type
 * 17, onError marks the unit's payload and posts FAILED; every other type defers to AsyncTask's
 * own handling.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.work.DatePickerDialog;
import app.work.ResponseCallback;
import app.work.ResponseListener;
import app.work.TextBinding;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitTask extends AsyncTask {
    /**
     * Selects the branch in executeTask and onError; values 0 to 28 have their own case, and any
     * other value, such as the 29 posted by type 27, takes the default branch.
     */
    public final int type;
    /**
     * Its runtime class depends on type; each branch casts it to the holder it expects, so a
     * mismatched pair throws ClassCastException.
     */
    public final Object target;

    public InitTask(Object obj, int i) {
        super();
        this.type = i;
        this.target = obj;
    }

    /**
     * Type 11: reads the global config's enabled flag while holding the owning session's monitor,
     * then refreshes that session only if the flag was set; the refresh runs after the lock is
     * released.
     */
    private final void handleConsent() {
        AdSession session = (AdSession) ((AsyncActionTask) target).owner;
        String tag = AdSession.TAG;
        boolean enabled;
        synchronized (session) {
            enabled = ConfigProvider2.getConfig().isEnabled();
        }
        if (enabled) {
            AdSession.refresh((AdSession) ((AsyncActionTask) target).owner);
        }
    }

    @Override
    public final void executeTask() {
        // The work done depends on the type given at construction.
        switch (this.type) {
            case 0:
                ((ItemBinder) this.target).liveData.setValue(new ArrayList<>());
                return;
            case 1: {
                // Type 1: under the controller's lock, removes every pending callback and message
                // from its handler (a null token matches all of them) before entering loading
                // state, so nothing queued earlier runs after the switch. Type 23 later leaves
                // this state.
                ProgressController controller = ((AdStateHolder) ((AdLoadResult) this.target).state).controller;
                synchronized (controller) {
                    Handler handler = controller.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    controller.setLoading(true);
                }
                return;
            }
            case 2: {
                CancellableTask task = (CancellableTask) this.target;
                ((ConfigHolder) task.holder).load((Context) task.context, (LoadRequest) task.request, false);
                return;
            }
            case 3: {
                // Type 3: initialises with the application context, not the activity itself; the
                // class lock serialises this with AdInitializer's static synchronized methods, and
                // a null activity skips init.
                Context context = (Activity) this.target;
                String tag = AdInitializer.TAG;
                synchronized (AdInitializer.class) {
                    if (context != null) {
                        AdInitializer.init(context.getApplicationContext());
                    }
                }
                return;
            }
            case 4: {
                SessionFlag flag = (SessionFlag) ((TaskHolder) this.target).target;
                // Sends the event at most once per activation: active is cleared after sending, so
                // a rerun does nothing until the flag is set again.
                if (flag.active) {
                    String s = StringFog.decrypt("", "");
                    AdSession session = flag.session;
                    session.getClass();
                    session.sendEvent(s, new ArrayList<>());
                    flag.active = false;
                }
                return;
            }
            case 5: {
                AdCallback callback = (AdCallback) this.target;
                callback.getClass();
                HashMap cache = callback.cache;
                // A null cache is tolerated; the existing map is emptied in place rather than
                // replaced.
                if (cache != null) {
                    cache.clear();
                }
                return;
            }
            case 6:
                ((ViewTask) this.target).view.flush();
                return;
            case 7: {
                // Type 7: adds the holder to the registry under the registry's lock, then posts a
                // type-9 task with postFirst; type 9 reaches back through this task to schedule
                // the TaskState's holder, so registration always happens before scheduling.
                TaskRegistry registry = TaskRegistry.getInstance();
                TaskHolder holder = (TaskHolder) ((TaskState) this.target).holder.task;
                synchronized (registry) {
                    registry.tasks.add(holder);
                }
                MainThreadDispatcher.postFirst(new InitTask(this, 9));
                return;
            }
            case 8:
                // Type 8 wraps the type-0 DeferredTask that initAdUnits hands to postToMain.
                MainThreadDispatcher.runCallback((PendingCallback) this.target);
                return;
            case 9:
                // The target here is the type-7 task that posted this one, so the chain of casts
                // passes through it to that task's TaskState.
                Scheduler.schedule(((TaskState) ((InitTask) this.target).target).holder);
                return;
            case 10: {
                ResultsHolder holder = ((ResultsWrapper) this.target).holder;
                AdSession session = holder.session;
                String tag = AdSession.TAG;
                LinkedHashMap results = holder.results;
                InitTask callback = holder.callback;
                // Passes the holder's key, collected results and follow-up callback to the session
                // in a single call.
                session.sendResults(holder.key, results, callback);
                return;
            }
            case 11:
                handleConsent();
                return;
            case 12:
                AdSession.refresh(((SessionWrapper) this.target).session);
                return;
            case 13: {
                // Type 13 takes the next adapter and its key from the front of two parallel lists
                // and posts a start task for them. If adapters remain, the continuation is another
                // chained task that shares the same shortened lists; otherwise it is the stored
                // next task. For example, with adapters A and B remaining, A starts with a
                // continuation holding [B], and that continuation starts B with the final task.
                // The key list must hold at least as many entries as the adapter list, or
                // remove(0) throws IndexOutOfBoundsException.
                WebViewCallbackTask task = (WebViewCallbackTask) this.target;
                AdSession session = (AdSession) task.session;
                String tag = AdSession.TAG;
                session.getClass();
                ArrayList remaining = (ArrayList) task.remaining;
                if (!remaining.isEmpty()) {
                    SdkAdapter adapter = (SdkAdapter) remaining.remove(0);
                    ArrayList remainingKeys = (ArrayList) task.remainingKeys;
                    String s = (String) remainingKeys.remove(0);
                    boolean empty = remaining.isEmpty();
                    AsyncTask next = (AsyncActionTask) task.next;
                    Context context = (Context) task.context;
                    AsyncTask nextTask = !empty ? new WebViewCallbackTask(session, context, remaining, remainingKeys, next, 3) : next;
                    MainThreadDispatcher.post(new WebViewCallbackTask(session, s, context, adapter, nextTask, 2));
                }
                return;
            }
            case 14:
                ((InitTask) this.target).run();
                return;
            case 15:
                ((InitTask) ((AsyncActionTask) this.target).secondary).run();
                return;
            case 16:
                processAdUnit();
                return;
            case 17:
                initAdUnits();
                return;
            case 18:
                // Type 18: posts a type-22 task through postToMain; that task reaches back through
                // this one and runs this task's target InitTask.
                MainThreadDispatcher.postToMain(new InitTask(this, 22));
                return;
            case 19: {
                InitListenerHolder holder = (InitListenerHolder) this.target;
                // Notifies each non-null listener of success and then clears the set, so each
                // listener is told only once. The CopyOnWriteArraySet iterator walks a snapshot: a
                // listener added during the loop is not notified, yet clear still removes it.
                for (ISAdQualityInitListener listener : (CopyOnWriteArraySet<ISAdQualityInitListener>) holder.listeners) {
                    if (listener != null) {
                        listener.adQualitySdkInitSuccess();
                    }
                }
                holder.listeners.clear();
                return;
            }
            case 20:
                initSdk();
                return;
            case 21: {
                // Type 21 is created by initSdk as its retry, so the target is the type-20 task
                // and its own target is the InitRequest. An AsyncActionTask wrapping an adapter
                // around this task is posted on the binding's main handler.
                EmptyStateBinding binding = ((InitRequest) ((InitTask) this.target).target).owner.binding;
                String s = StringFog.decrypt("", "");
                ProfileInstallerAdapter adapter = new ProfileInstallerAdapter(this);
                binding.getClass();
                EmptyStateBinding.mainHandler().post(new AsyncActionTask(binding, s, adapter, 7));
                return;
            }
            case 22:
                ((InitTask) ((InitTask) this.target).target).run();
                return;
            case 23: {
                ResponseCallback callback = (ResponseCallback) this.target;
                String tag = ProgressController.TAG;
                ((ProgressController) callback.controller).setLoading(false);
                AdLoadResult result = (AdLoadResult) callback.result;
                if (result != null) {
                    try {
                        result.load();
                    } catch (Exception e) {
                        StringUtils.reportError(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false, false, true);
                    }
                }
                return;
            }
            case 24: {
                ((ActivityTask) this.target).owner.lifecycle.getClass();
                return;
            }
            case 25: {
                ActivityTask task = (ActivityTask) this.target;
                // Forwards the resume of this task's activity to the owner's lifecycle.
                task.owner.lifecycle.onActivityResumed(task.activity);
                return;
            }
            case 26: {
                ListenerOwner owner = ((ListenerWrapper) this.target).owner;
                String tag = InitListenerHolder.TAG;
                ((InitListenerHolder) owner.holder).setReady(true);
                return;
            }
            case 27: {
                ClassLoaderTask task = (ClassLoaderTask) this.target;
                try {
                    // Type 27: the class is stored and the type-29 follow-up posted only when
                    // Class.forName succeeds; that follow-up registers this ClassLoaderTask in the
                    // registry. A missing class is only logged, which leaves loadedClass unset and
                    // the task unregistered.
                    task.loadedClass = Class.forName(task.config.className);
                    MainThreadDispatcher.post(new InitTask(this, 29));
                } catch (ClassNotFoundException e) {
                    Logger.debug(StringFog.decrypt("", ""),
                            StringFog.decrypt("", "") + task.config.className
                            + StringFog.decrypt("", "") + e.getLocalizedMessage());
                }
                return;
            }
            case 28: {
                ((ActivityTask) this.target).owner.lifecycle.getClass();
                return;
            }
            default: {
                // Reached by the type 29 posted from type 27, and by any other unmatched type. The
                // target is that type-27 InitTask, whose own target is the ClassLoaderTask added
                // to the registry under its lock.
                ClassLoaderTask task = (ClassLoaderTask) ((InitTask) this.target).target;
                TaskRegistry registry;
                TaskRegistry registry1 = registry = TaskRegistry.getInstance();
                synchronized (registry) {
                    registry1.tasks.add(task);
                }
                return;
            }
        }
    }

    /**
     * Type 17: builds the unit's config and event bridges from its JSON data and wires each
     * bridge's network entries to handlers by action. It then reports FINISHED to the session
     * callback and logs the unit name. The type-17 branch of onError covers the failure side for
     * the same DispatchTask target.
     */
    private final void initAdUnits() {
        DispatchTask request = (DispatchTask) this.target;
        AdRequestItem item = (AdRequestItem) request.second;
        AdRequestData data = item.data;
        // Parses the config once from the data's JSON and caches it on data, so later runs reuse
        // it; optJSONObject yields null for a missing key, and AdConfig receives that null.
        if (data.adConfig == null) {
            data.adConfig = new AdConfig(data.json.optJSONObject(AdRequestData.CONFIG_KEY));
        }
        AdConfig config = data.adConfig;
        if (config != null) {
            synchronized (item) {
                item.adConfig = config;
            }
            // When the settings share config, this unit's config becomes the process-wide shared
            // one, replacing whatever an earlier unit set.
            if (item.settings.sharesConfig()) {
                PageResult.sharedConfig = config;
            }
        }
        Scope scope = item.data.scope();
        String s = StringFog.decrypt("", "");
        scope.assign(item.settings, s);
        // A bridge is created and queued in pendingAds only for nodes whose enabled flag is false.
        for (String key : (Set<String>) item.data.nodes().keySet()) {
            ConfigNode node = (ConfigNode) item.data.nodes().get(key);
            if (!node.enabled) {
                TextBinding binding = item.resolveBinding(node);
                AdEventBridge bridge = new AdEventBridge(item, item.context, item.settings, binding, item.data.scope());
                item.pendingAds.add(bridge);
            }
        }
        synchronized (item) {
            // When the settings require a newer SDK, each pending bridge is registered with the
            // parent scope under its node's app key, all while holding the item's lock.
            if (item.settings.requiresNewerSdk()) {
                for (AdEventBridge bridge : (ArrayList<AdEventBridge>) item.pendingRequests()) {
                    item.data.scope().parent.register(bridge, ((ConfigNode) bridge.config.node).appKey);
                }
            }
        }
        for (AdEventBridge bridge : (ArrayList<AdEventBridge>) item.pendingRequests()) {
            // Handles each network entry of each pending bridge according to its action string,
            // unless its ad type is filtered out below.
            for (NetworkEntry entry : (ArrayList<NetworkEntry>) bridge.config.entries()) {
                ConfigHolder holder = ConfigProvider2.getConfig();
                ArrayList adTypesList = holder.adTypes;
                DatePickerDialog dialog = null;
                // The allowed ad types are parsed from the config JSON and cached on the holder.
                // Ints that fromInt does not recognise are dropped. A missing array caches null,
                // so parsing is attempted again for every later entry.
                if (adTypesList == null) {
                    JSONObject json;
                    synchronized (holder) {
                        json = (JSONObject) holder.json;
                    }
                    JSONArray array = json.optJSONArray(holder.adTypesKey);
                    ArrayList list;
                    if (array != null) {
                        list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            ISAdQualityAdType type = ISAdQualityAdType.fromInt(array.optInt(i));
                            if (type != null) {
                                list.add(type);
                            }
                        }
                    } else {
                        list = null;
                    }
                    holder.adTypes = list;
                }
                List list = holder.adTypes;
                ISAdQualityAdType adType = entry.adType;
                // Precedence makes this (no list or UNKNOWN type) ? true : not listed. An entry is
                // handled when no list exists, when its type is UNKNOWN, or when the list lacks
                // its type. For example, with a list holding type X, an entry of type X is skipped
                // and an entry of any other known type is handled.
                if (list == null || adType == ISAdQualityAdType.UNKNOWN ? true : !list.contains(adType)) {
                    String action = entry.action;
                    int i;
                    // Switches on the action's hash code and then confirms with equals, mapping
                    // banner to 0, placement to 1, report to 2, request to 3 and session to 4. An
                    // unknown action, or a string whose hash merely collides, gets -1, falls
                    // through every check and is skipped.
                    switch (action.hashCode()) {
                        case -1825565413:
                            if (action.equals(AdEventBridge.ACTION_REQUEST)) {
                                i = 3;
                                break;
                            }
                            i = -1;
                            break;
                        case -1655966961:
                            if (action.equals(AdEventBridge.ACTION_BANNER)) {
                                i = 0;
                                break;
                            }
                            i = -1;
                            break;
                        case -787751952:
                            if (action.equals(AdEventBridge.ACTION_REPORT)) {
                                i = 2;
                                break;
                            }
                            i = -1;
                            break;
                        case 3619493:
                            if (action.equals(AdEventBridge.ACTION_PLACEMENT)) {
                                i = 1;
                                break;
                            }
                            i = -1;
                            break;
                        case 1144592183:
                            if (action.equals(AdEventBridge.ACTION_SESSION)) {
                                i = 4;
                                break;
                            }
                            i = -1;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    if (i != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i != 3) {
                                    if (i != 4) {
                                        continue;
                                    }
                                    // Session action: resolves the entry's class names and
                                    // installs a new session listener on the bridge, replacing any
                                    // earlier one.
                                    ArrayList classNames = bridge.resolveClassNames(entry.classNames);
                                    SdkHolder sdkHolder = new SdkHolder(bridge, classNames, false, 16);
                                    bridge.sessionConfig = new app.invoke.InvocationListener(sdkHolder);
                                    continue;
                                }
                                // Request action: only the first such entry creates the bridge's
                                // BannerRequest and adds it to the task registry under the
                                // registry's lock; later request entries leave it unchanged.
                                if (bridge.adRequest == null) {
                                    ArrayList classNames = bridge.resolveClassNames(entry.classNames);
                                    bridge.adRequest = new BannerRequest(bridge, classNames);
                                    TaskRegistry registry = TaskRegistry.getInstance();
                                    BannerRequest request1 = bridge.adRequest;
                                    synchronized (registry) {
                                        registry.tasks.add(request1);
                                    }
                                }
                                continue;
                            }
                            // Report action: when the payload prepares to JSON, a parse job is
                            // posted with a pair of callbacks, one built with true and one with
                            // false. The report response is dispatched whether or not the payload
                            // prepared.
                            JSONObject object = bridge.prepareJson(entry.payload);
                            if (object != null) {
                                ResultCallback callback = new ResultCallback(bridge, false);
                                ResultCallback callback1 = new ResultCallback(bridge, true);
                                ReportParser parser = bridge.pendingRequests;
                                CallbackPair pair = new CallbackPair(callback1, callback);
                                parser.getClass();
                                MainThreadDispatcher.post(new AsyncActionTask(parser, object, pair, 20));
                            }
                            bridge.dispatchAdResponse(AdEventBridge.ACTION_REPORT, entry);
                            continue;
                        }
                        // Placement action: a non-empty placement id must resolve to a hub; if it
                        // does not, a diagnostic is reported and nothing is posted. An empty id
                        // posts the parse job with a null response listener. The placement
                        // response is dispatched in every case.
                        JSONObject object = bridge.prepareJson(entry.payload);
                        if (object != null) {
                            String placementId = entry.placementId;
                            WebActionHandler handler1 = new WebActionHandler(bridge, true);
                            WebActionHandler handler2 = new WebActionHandler(bridge, false);
                            if (!TextUtils.isEmpty(placementId)) {
                                DispatchHub hub;
                                if (placementId != null) {
                                    hub = bridge.config.findHub(placementId);
                                } else {
                                    hub = null;
                                }
                                if (hub != null) {
                                    ResponseListener listener = new ResponseListener(bridge, hub, false, 20);
                                    ReportParser parser = bridge.pendingRequests;
                                    TouchState touch = new TouchState(handler1, handler2);
                                    parser.getClass();
                                    MainThreadDispatcher.post(new DispatchTask(parser, object, listener, touch, 4));
                                } else {
                                    String s1 = bridge.getSessionKey();
                                    StringBuilder builder = new StringBuilder();
                                    StringUtils.appendField("", "", placementId, builder);
                                    Diagnostics.report(s1, StringUtils.buildMessage("", "", builder), null, null);
                                }
                            } else {
                                ReportParser parser = bridge.pendingRequests;
                                TouchState touch = new TouchState(handler1, handler2);
                                parser.getClass();
                                MainThreadDispatcher.post(new DispatchTask(parser, object, null, touch, 4));
                            }
                        }
                        bridge.dispatchAdResponse(AdEventBridge.ACTION_PLACEMENT, entry);
                        continue;
                    }
                    // Banner action: a banner id that resolves to a hub attaches a
                    // DatePickerDialog to the posted job. An empty id posts with a null dialog,
                    // and an unresolved id does the same but also reports a diagnostic, because
                    // dialog is reset to null for each entry.
                    JSONObject object = bridge.prepareJson(entry.payload);
                    if (object != null) {
                        String bannerId = entry.bannerPlacementId;
                        if (!TextUtils.isEmpty(bannerId)) {
                            DispatchHub hub;
                            if (bannerId != null) {
                                hub = bridge.config.findHub(bannerId);
                            } else {
                                hub = null;
                            }
                            if (hub != null) {
                                dialog = new DatePickerDialog(bridge, hub, bannerId);
                            } else {
                                String s1 = bridge.getSessionKey();
                                StringBuilder builder = new StringBuilder();
                                StringUtils.appendField("", "", bannerId, builder);
                                Diagnostics.report(s1, StringUtils.buildMessage("", "", builder), null, null);
                            }
                        }
                        PrimaryWebViewListener listener1 = new PrimaryWebViewListener(bridge, false);
                        PrimaryWebViewListener listener3 = new PrimaryWebViewListener(bridge, true);
                        ReportParser parser = bridge.pendingRequests;
                        DualWebViewDispatcher dispatcher = new DualWebViewDispatcher(listener3, listener1);
                        TaskHolder holder1 = new TaskHolder(bridge, 3);
                        parser.getClass();
                        MainThreadDispatcher.post(new WebViewCallbackTask(parser, object, dialog, dispatcher, holder1));
                    }
                    bridge.dispatchAdResponse(AdEventBridge.ACTION_BANNER, entry);
                }
            }
            // After all of a bridge's entries, three DeferredTasks sharing one list are queued:
            // type 2 at the front, type 1 at the back, and type 0 wrapped in a type-8 InitTask via
            // postToMain. Any Throwable from that last post is ignored.
            String s1 = StringFog.decrypt("", "");
            ArrayList list = new ArrayList<>();
            MainThreadDispatcher.postFirst(new DeferredTask(bridge, s1, list, 2));
            MainThreadDispatcher.post(new DeferredTask(bridge, s1, list, 1));
            DeferredTask deferred = new DeferredTask(bridge, s1, list, 0);
            try {
                MainThreadDispatcher.postToMain(new InitTask(deferred, 8));
            } catch (Throwable e) {
                // ignored
            }
        }
        // Runs once after every pending bridge is processed; a null callback skips the FINISHED
        // post, but the verbose log still runs.
        AdCallback callback = ((AdSession) ((DispatchTask) this.target).first).callback;
        if (callback != null) {
            String d1 = (String) ((DispatchTask) this.target).third;
            ErrorCode code = ErrorCode.FINISHED;
            MainThreadDispatcher.post(new AsyncActionTask(callback, d1, code, 10));
        }
        Logger.verbose(StringFog.decrypt("", ""),
                ((AdRequestItem) ((DispatchTask) this.target).second).data.name + StringFog.decrypt("", ""));
    }

    /**
     * Type 20: a disabled request does nothing. Under the session's lock it returns at once if the
     * session is ready. On the first call it starts the adapter chain whose final step carries the
     * type-21 retry. On later calls it posts a type-14 task that runs that retry.
     */
    private final void initSdk() {
        InitRequest request = (InitRequest) this.target;
        if (request.enabled) {
            AdSession session = request.owner.session;
            Context context = request.context;
            InitTask retry = new InitTask(this, 21);
            synchronized (session) {
                if (session.ready.get()) {
                    return;
                }
                if (!session.initialized) {
                    String s = StringFog.decrypt("", "");
                    Logger.info(s, s, StringFog.decrypt("", "") + IronSourceAdQuality.getSDKVersion()
                            + StringFog.decrypt("", ""), true);
                    // Last link of the adapter chain: an AsyncActionTask that carries the retry
                    // and the context and runs after the final adapter has started.
                    AsyncTask task = new AsyncActionTask(session, retry, context, 14);
                    // If isReady, adapters 2, 4 and 5 start one after another, paired in order
                    // with the secondary names, which must number at least three; otherwise only
                    // adapter 3 starts, under the primary name.
                    if (session.isReady()) {
                        String primary = SdkConfig.primaryName;
                        List list = Arrays.asList(new SdkAdapter[]{new AdapterId(2), new AdapterId(4), new AdapterId(5)});
                        ArrayList list1 = new ArrayList<>(list);
                        List names = SdkConfig.secondaryNames;
                        ArrayList list2 = new ArrayList<>(names);
                        if (!list1.isEmpty()) {
                            SdkAdapter adapter = (SdkAdapter) list1.remove(0);
                            String s1 = (String) list2.remove(0);
                            // Remaining adapters are chained so that each one starts after the previous.
                            AsyncTask next = !list1.isEmpty() ? new WebViewCallbackTask(session, context, list1, list2, task, 3) : task;
                            MainThreadDispatcher.post(new WebViewCallbackTask(session, s1, context, adapter, next, 2));
                        }
                    } else {
                        AdapterId adapterId = new AdapterId(3);
                        String primary = SdkConfig.primaryName;
                        MainThreadDispatcher.post(new WebViewCallbackTask(session, primary, context, adapterId, task, 2));
                    }
                    // Set under the same lock before any posted task runs, so a repeated or
                    // concurrent call takes the retry path instead of starting the adapters twice.
                    session.initialized = true;
                } else {
                    MainThreadDispatcher.post(new InitTask(retry, 14));
                }
            }
        }
    }

    /**
     * Type 16: bookkeeping for a unit the session has not seen before. It posts STARTED, stores a
     * payload flagged false, records the formatted report text under the unit's key, notifies the
     * init listener if the settings require a newer SDK, and reports the text.
     */
    private final void processAdUnit() {
        AdSession session = ((AdUnitRequest) this.target).session;
        String tag = AdSession.TAG;
        HashMap stateByKey;
        synchronized (session) {
            stateByKey = session.stateByKey;
        }
        // A key in stateByKey marks the unit as processed. It is stored further down, even with a
        // null value, and containsKey still finds it, so later runs for the same key skip
        // everything. A null callback records nothing, which leaves the unit unmarked.
        if (!stateByKey.containsKey(((AdUnitRequest) this.target).item.data.key)) {
            AdCallback callback = ((AdUnitRequest) this.target).session.callback;
            if (callback != null) {
                String key = ((AdUnitRequest) this.target).item.data.key;
                ErrorDetail detail = ErrorDetail.STARTED;
                MainThreadDispatcher.post(new AsyncActionTask(callback, key, detail, 11));
                AdUnitRequest request = (AdUnitRequest) this.target;
                JSONObject object = AdSession.buildPayload(request.session, request.item);
                // A JSONException from put is ignored, so the payload is still stored, only
                // without the flag.
                try {
                    object.put(StringFog.decrypt("", ""), false);
                } catch (JSONException e) {
                    // ignored
                }
                AdSession session1;
                AdSession session2 = session1 = ((AdUnitRequest) this.target).session;
                HashMap payloadByKey;
                // Only the map reference is read under the session's lock; the put itself happens
                // after the lock is released, as with stateByKey below.
                synchronized (session1) {
                    payloadByKey = session2.payloadByKey;
                }
                payloadByKey.put(((AdUnitRequest) this.target).item.data.key, object);

                ReportBuilder reportBuilder = callback.findReport(((AdUnitRequest) this.target).item.data.key);
                String s;
                // The report text is the builder's format of its own fields, or null when the
                // callback has no report for this key.
                if (reportBuilder != null) {
                    s = reportBuilder.format(reportBuilder.fields);
                } else {
                    s = null;
                }
                AdSession session3;
                AdSession session4 = session3 = ((AdUnitRequest) this.target).session;
                HashMap stateMap;
                synchronized (session3) {
                    stateMap = session4.stateByKey;
                }
                stateMap.put(((AdUnitRequest) this.target).item.data.key, s);

                AdRequestItem item1;
                AdRequestItem item2 = item1 = ((AdUnitRequest) this.target).item;
                boolean requiresNewerSdk;
                synchronized (item1) {
                    requiresNewerSdk = item2.settings.requiresNewerSdk();
                }
                // The flag is read under the item's lock; the failure message passed to the
                // session's init listener combines the unit name, its SDK version and its adapter
                // version.
                if (requiresNewerSdk) {
                    AdSession session5;
                    AdSession session6 = session5 = ((AdUnitRequest) this.target).session;
                    InitListener listener;
                    synchronized (session5) {
                        listener = session6.initListener;
                    }
                    ISAdQualityInitError error = ISAdQualityInitError.AD_NETWORK_SDK_REQUIRES_NEWER_AD_QUALITY_SDK;
                    StringBuilder builder = new StringBuilder();
                    androidx.lifecycle.a0_2.z(((AdUnitRequest) this.target).item.data.name, "", "", builder);
                    listener.adQualitySdkInitFailed(error,
                            StringUtils.buildMessage("", "",
                                    builder.append(((AdUnitRequest) this.target).item.settings.sdkVersion())
                                            .append(StringFog.decrypt("", ""))
                                            .append(((AdUnitRequest) this.target).item.adapterVersion())));
                }
                // Runs for every unit that reaches this branch, whether or not the version check
                // failed, and passes the report text, which may be null.
                StringUtils.reportError(StringFog.decrypt("", ""), s, null, true, true, false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Type 17 failure: sets the false flag on the unit's stored payload, posts FAILED to the
        // callback if there is one, and then reports and logs the failure with the unit name.
        // Every other type uses AsyncTask's own onError.
        switch (type) {
            case 17: {
                try {
                    // Expects processAdUnit to have stored a JSONObject for this unit's key
                    // already. A JSONException from put is logged as a warning, and handling
                    // continues with the callback and report.
                    AdSession session = (AdSession) ((DispatchTask) target).first;
                    String tag = AdSession.TAG;
                    HashMap payloadByKey;
                    synchronized (session) {
                        payloadByKey = session.payloadByKey;
                    }
                    ((JSONObject) payloadByKey.get(
                            ((AdRequestItem) ((DispatchTask) target).second).data.key))
                            .put(StringFog.decrypt("", ""), false);
                } catch (JSONException e2) {
                    String s = StringFog.decrypt("", "");
                    Logger.warning(s, s, StringFog.decrypt("", ""), e2, null, false);
                }
                AdCallback callback = ((AdSession) ((DispatchTask) target).first).callback;
                if (callback != null) {
                    String d1 = (String) ((DispatchTask) target).third;
                    ErrorDetail detail = ErrorDetail.FAILED;
                    MainThreadDispatcher.post(new AsyncActionTask(callback, d1, detail, 11));
                }
                StringUtils.reportError(StringFog.decrypt("", ""),
                        StringUtils.buildMessage("", "",
                                new StringBuilder().append(StringFog.decrypt("", ""))
                                        .append(((AdRequestItem) ((DispatchTask) target).second).data.name)),
                        e, true, true, true);
                Logger.error(StringFog.decrypt("", ""),
                        StringFog.decrypt("", "") + ((AdRequestItem) ((DispatchTask) target).second).data.name
                        + StringFog.decrypt("", ""));
                return;
            }
            default:
                super.onError(e);
        }
    }
}
