/*
 * Ties one ad request session to a rule scope and to that session's event callbacks. The
 * constructor builds a child Scope owned by this bridge, seeds it with every config field name and
 * registers it in the parent scope under the app key. Incoming event data goes through
 * prepareJson, which adds a session prefix and a debug flag and resolves marked class names
 * through classResolver. The data is then posted as AsyncActionTask objects, either to the
 * session's EventDispatcher or to the shared Dispatcher. loadAd finds a config entry and its
 * handler, and runs that handler against this bridge's scope only when the force and silent flags
 * match.
 */
package ad.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.callback.InvocationContext;
import ad.listener.InvocationListener;
import app.work.TextBinding;

public final class AdEventBridge {

    public static final String TAG = StringFog.decrypt("", "");
    public static final String EVENT_TYPE_0 = StringFog.decrypt("", "");
    public static final String EVENT_TYPE_1 = StringFog.decrypt("", "");
    public static final String EVENT_TYPE_2 = StringFog.decrypt("", "");
    public static final String CONFIG_KEY = StringFog.decrypt("", "");
    public static final String LABEL_KEY;
    public static final String ENABLED_FIELD;
    public static final String PREFIX_FIELD;
    public static final String SESSION_FIELD;
    public static final String DEBUG_FIELD;
    public static final String MARKER_KEY;
    public static final String VALUE_FIELD_0;
    public static final String VALUE_FIELD_1;
    public static final String VALUE_FIELD_2;

    static {
        StringFog.decrypt("", "");
        LABEL_KEY = StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        ENABLED_FIELD = StringFog.decrypt("", "");
        PREFIX_FIELD = StringFog.decrypt("", "");
        SESSION_FIELD = StringFog.decrypt("", "");
        DEBUG_FIELD = StringFog.decrypt("", "");
        MARKER_KEY = StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        VALUE_FIELD_0 = StringFog.decrypt("", "");
        VALUE_FIELD_1 = StringFog.decrypt("", "");
        VALUE_FIELD_2 = StringFog.decrypt("", "");
    }

    public final Scope requestContext;
    public final TextBinding config;
    public final SdkContext sdkContext;
    public final BaseConfig classResolver;
    public final AdRequestItem session;

    public InvocationContext adListener;
    public InvocationListener sessionConfig;
    public JSONObject extras;

    public AdRequest adRequest = null;

    public final ReportParser pendingRequests;

    /**
     * The scope's bridge is set and every field name is entered with a null value before the scope
     * is handed to the parent, so each declared key already exists in the map. The
     * InvocationContext is created with this bridge and the code 23.
     */
    public AdEventBridge(AdRequestItem requestItem, SdkContext sdkContext, BaseConfig classResolver, TextBinding config, Scope parentScope) {
        this.config = config;
        Scope scope = new Scope(new HashMap(), parentScope, null, null, true);
        scope.bridge = this;
        requestContext = scope;

        Iterator<String> iterator = config.getFieldNames().iterator();
        while (iterator.hasNext()) {
            String field = iterator.next();
            requestContext.values.put(field, null);
        }
        parentScope.assign(this, ((AppConfig) config.appConfig).appKey);
        this.sdkContext = sdkContext;
        this.classResolver = classResolver;
        this.adListener = new InvocationContext(this, 23);
        this.session = requestItem;
        pendingRequests = new ReportParser();
    }

    public final String getSessionKey() {
        StringBuilder builder = new StringBuilder();
        // The session label is written into the builder by a helper, and the app key is appended
        // afterwards. Log and error reporting calls in this class use the result as the session
        // key.
        androidx.lifecycle.a0_2.z(session.info.label, "", "", builder);
        return builder.append(((AppConfig) config.appConfig).appKey).toString();
    }

    /**
     * An empty list places no restriction. For example, [] accepts any activity, while
     * ["com.x.Main"] accepts only an activity whose class name is exactly that string. Only list
     * membership is tested; no prefix or pattern matching is done.
     */
    public static boolean isActivityAllowed(AdEventBridge bridge, Activity activity, ArrayList classes) {
        return classes.isEmpty() || classes.contains(activity.getClass().getName());
    }

    /**
     * Precondition: className ends with the marker suffix, because the length of the suffix is cut
     * off blindly, and a string shorter than the suffix throws StringIndexOutOfBoundsException.
     * The method returns the loaded class's name, or null when the lookup returns nothing or
     * throws.
     */
    public final String resolveClassName(String className) {
        String suffix = StringFog.decrypt("", "");
        // strip the marker suffix before looking the class up
        String name = className.substring(0,  className.length()-  suffix.length());
        BaseConfig resolver = this.classResolver;
        Class<?> clazz = null;

        // Any Throwable from either lookup path is swallowed here, so a failed load becomes a null
        // result rather than an exception.
        try {
            if (StringUtils.class.getName().equals("")) {
                clazz = resolver.loadClass(name, false);
            } else {
                clazz = resolver.findClass(name);
            }
        } catch (Throwable t) {
        }

        return clazz != null ? clazz.getName() : null;
    }

    /**
     * Values ending with the marker are resolved, and they are dropped when they can't be
     * resolved. All other values pass through unchanged and in order. For example, [A+marker, "B"]
     * with A unloadable becomes ["B"]. Every element must be a String, or the cast in the loop
     * throws.
     */
    public final ArrayList resolveClassNames(ArrayList values) {
        ArrayList<String> resolved = new ArrayList<>();
        for (String value : (ArrayList<String>) values) {
            String extra = StringFog.decrypt("", "");
            if (value.endsWith(extra)) {
                String className = resolveClassName(value);
                if (className != null) {
                    resolved.add(className);
                }
            } else {
                resolved.add(value);
            }
        }
        return resolved;
    }

    /**
     * Builds the ad id, the state snapshot and the details of the session. On a JSONException the
     * error is logged, and the partly filled object is still returned.
     */
    public final JSONObject buildSessionJson() {
        AdRequestItem session = this.session;
        JSONObject json = new JSONObject();

        try {
            json.put(EventKeys.AD_ID, session.info.id);
            json.put(EventKeys.STATE_KEY, session.state.snapshot());
            json.put(EventKeys.DETAILS_KEY, session.info.details);
        } catch (JSONException e) {
            String prefix = StringFog.decrypt("", "");
            prefix += e.getLocalizedMessage();
            Logger.error(TAG, prefix);
        }
        return json;
    }

    /**
     * Mutates the given object in place and returns it, or returns null as soon as a marked class
     * name fails to resolve. The session field is always removed. If the enabled flag is true and
     * the session has a request config, a non-empty suffix replaces the enabled field with a
     * prefix of session value plus suffix. For example, "s1" with suffix "_x" gives "s1_x". A
     * missing session field reads as "", which leaves only the suffix.
     */
    public final JSONObject prepareJson(JSONObject json) {
        String session = json.optString(SESSION_FIELD);
        json.remove(SESSION_FIELD);
        if (json.optBoolean(ENABLED_FIELD)) {
            AdRequestItem session2 = this.session;
            AdRequestConfig config;

            // requestConfig is read under the session's monitor, and the local copy is used
            // afterwards, so the null check and the reads that follow see the same object.
            synchronized (session2) {
                config = session2.requestConfig;
            }
            if (config != null) {
                if (!TextUtils.isEmpty(config.suffix)) {
                    json.remove(ENABLED_FIELD);
                    try {
                        json.put(PREFIX_FIELD, session + config.suffix);
                    } catch (JSONException ignored) {
                    }
                }
                // The debug flag is added independently of the suffix branch, so a config with an
                // empty suffix but with debug set still marks the payload.
                if (config.debug) {
                    try {
                        json.put(DEBUG_FIELD, true);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        // Only values of existing keys are replaced while the keys are iterated. Each put updates
        // an existing entry, so the key set itself never changes during the loop.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof String) {
                String className = (String) value;
                String extra = StringFog.decrypt("", "");
                if (!className.endsWith(extra)) {
                } else {
                    String resolved = resolveClassName(className);
                    if (resolved != null) {
                        try {
                            json.put(key, resolved);
                        } catch (JSONException ignored) {
                        }
                    } else {
                        // A marked value that can't be resolved aborts the whole preparation. The
                        // failure is traced under a tag built from the session key, and null is
                        // returned, with earlier changes already applied to json.
                        String sessionKey = getSessionKey();
                        StringBuilder sb = new StringBuilder();
                        StringUtils.appendPair("", "", className, sb);
                        String msg = StringUtils.finishWith("", "", sb);
                        int level = ErrorReporter.mode;
                        String tag = StringUtils.buildWith("", "", sessionKey, new StringBuilder());
                        Logger.trace(tag, tag, msg, false);
                        return null;
                    }
                }
            } else if (value instanceof JSONArray) {
                // Array values are resolved element by element through resolveClassNames, and
                // entries that can't be resolved are silently dropped. If the conversion throws
                // JSONException, the original array is left in place.
                try {
                    ArrayList<String> list = JsonUtils.toList((JSONArray) value);
                    ArrayList<String> resolvedList = resolveClassNames(list);
                    json.put(key, new JSONArray(resolvedList));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    /**
     * Nothing happens unless prepareJson succeeds and the result contains the required key. The
     * event type selects which of three fields supplies the value. An unmatched type leaves value
     * null but still posts a task, as long as the key-value string parses.
     */
    public final void dispatchAdResponse(String eventType, NetworkEntry entry) {
        JSONObject response = prepareJson(entry.data);
        if (response != null) {
            String key = StringFog.decrypt("", "");
            if (response.has(key)) {
                String valueKey = StringFog.decrypt("", "");
                String value = null;
                KeyValue keyValue = KeyValue.parse(response.optString(valueKey, null));
                // matched by hash first, the way a string switch does
                int hashCode = eventType.hashCode();
                if (hashCode == -1655966961 && eventType.equals(EVENT_TYPE_0)) {
                    value = response.optString(VALUE_FIELD_0, null);
                } else if (hashCode == 3619493 && eventType.equals(EVENT_TYPE_1)) {
                    value = response.optString(VALUE_FIELD_1, null);
                } else if (hashCode == -787751952 && eventType.equals(EVENT_TYPE_2)) {
                    value = response.optString(VALUE_FIELD_2, null);
                }
                // When KeyValue.parse yields null, no task is posted and the method simply ends.
                // The post to the shared Dispatcher is made while holding its lock, with task code
                // 12.
                if (keyValue != null) {
                    Dispatcher dispatcher = Dispatcher.getInstance();
                    synchronized (dispatcher) {
                        AsyncActionTask task = new AsyncActionTask(dispatcher, value, keyValue, 12);
                        dispatcher.handler.post(task);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Works in two phases. First, for two specific event types, the session listener (when set) is
     * told directly about a display or a close, using the ad id and the ad type from data. Missing
     * fields read as "" and 0. Then the event is posted to the session's EventDispatcher with task
     * code 5.
     */
    public final void dispatchEvent(String eventType, JSONObject data) {
        boolean isDisplayed = eventType.equals(StringFog.decrypt("", ""));
        AdRequestItem session = this.session;
        if (isDisplayed) {
            EventDispatcher dispatcher = session.dispatcher;
            int adType = data.optInt(EventKeys.EVENT_TYPE);
            InvocationContext listener = dispatcher.listener;
            if (listener != null) {
                listener.adDisplayed(data.optString(EventKeys.AD_ID), ISAdQualityAdType.fromInt(adType));
            }
        } else if (eventType.equals(StringFog.decrypt("", ""))) {
            InvocationContext listener = session.dispatcher.listener;
            if (listener != null) {

                listener.adClosed(data.optString(EventKeys.AD_ID), ISAdQualityAdType.fromInt( data.optInt(EventKeys.EVENT_TYPE)));
            }
        }
        // The session fields are combined with the event data, and the object returned by
        // JsonUtils.copy, not merged itself, is what the known event types post.
        JSONObject merged = buildSessionJson();
        JsonUtils.merge(merged, data, false);
        JSONObject result = JsonUtils.copy(merged, false);
        if (eventType.equals(EventKeys.SHOW_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.SHOW_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.CLICK_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.CLICK_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.LOAD_FAILED_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.LOAD_FAILED_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.LOAD_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.LOAD_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.CLOSE_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.CLOSE_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.REVENUE_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.REVENUE_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else if (eventType.equals(EventKeys.REWARD_EVENT)) {
            EventDispatcher dispatcher = session.dispatcher;
            String key = EventDispatcher.REWARD_CALLBACK;
            AsyncActionTask task = new AsyncActionTask(dispatcher, key, result, 5);
            dispatcher.handler.post(task);
        } else {
            EventDispatcher dispatcher = session.dispatcher;
            AsyncActionTask task = new AsyncActionTask(dispatcher, eventType, data, 5);
            dispatcher.handler.post(task);
        }
    }

    /**
     * Holds the same session fields as buildSessionJson, plus the activity's class name under a
     * separate key. On a JSONException only a fixed message is logged, and the partial object is
     * returned.
     */
    public static JSONObject buildActivityJson(AdEventBridge bridge, Activity activity) {
        AdRequestItem session = bridge.session;
        JSONObject json = new JSONObject();
        try {
            json.put(EventKeys.AD_ID, session.info.id);
            json.put(EventKeys.DETAILS_KEY, session.info.details);
            json.put(EventKeys.STATE_KEY, session.state.snapshot());
            String className = StringFog.decrypt("", "");
            json.put(className, activity.getClass().getName());
        } catch (JSONException e) {
            String msg = StringFog.decrypt("", "");
            Logger.error(TAG, msg);
        }
        return json;
    }

    /**
     * An unknown key returns silently. A known entry whose handler is missing submits an
     * AdLoadRequest (code 1) that carries a message ending with the key. Dispatch happens only
     * when both flags equal the entry's flags. For example, force=true and silent=false against an
     * entry marked forced=true and silent=true does nothing.
     */
    public static void loadAd(AdEventBridge bridge, String key, boolean force, boolean silent, List excluded) {
        Throwable error;
        try {
            TicketWrapper wrapper = bridge.config.findEntry(key);
            if (wrapper == null) return;
            String source = wrapper.handlerName;
            DispatchHub decoder = bridge.config.findHandler(source);
            if (decoder == null) {
                String message = StringFog.decrypt("", "");
                message = message + key;
                AdLoadRequest loadRequest = new AdLoadRequest(bridge, null, source, message, 1);
                loadRequest.submit(bridge.getSessionKey());
                return;
            }
            boolean forceMatch = force == wrapper.forced;
            if (forceMatch && silent == wrapper.silent) {
                DebugSettings settings = DebugSettings.getInstance();
                boolean enabled;
                // The enabled flag is read while holding the DebugSettings instance's lock. The
                // trace is written only when that flag is set, and dispatch happens either way.
                synchronized (settings) {
                    enabled = settings.enabled;
                }
                if (enabled) {
                    String sessionKey = bridge.getSessionKey();
                    int level = ErrorReporter.mode;
                    String tag = StringFog.decrypt("", "") + sessionKey;
                    Logger.trace(tag, tag, key, false);
                }
                Scope scope = bridge.requestContext;
                decoder.dispatch(scope, scope.payload, bridge, excluded);
                return;
            }
            return;
        } catch (Throwable t) {
            error = t;
        }
        // Every path inside the try returns, so this point is reached only after a Throwable was
        // caught. The error is reported under the session key, with a message built from the entry
        // key.
        String sessionKey = bridge.getSessionKey();
        String msg = androidx.lifecycle.a0_2.n("", "", key);
        ErrorReporter.report(sessionKey, msg, error, null);
    }
}
