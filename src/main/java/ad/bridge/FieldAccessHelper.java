/*
 * Static helpers that take a loosely typed argument list and either read object data by reflection
 * or run configured lookups. The field readers infer the class, the instance, the
 * PendingRequestState and an optional default from the list's size and argument types. They then
 * ask the shared FieldFinder from SdkHolder for matching fields and log failures under
 * ConfigHelper's log tag. Other helpers resolve names through ConfigHelper, run a
 * RequestTask-backed lookup for a first match or for all unique matches, and build a HashBuilder
 * or LimitedValue from list arguments.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import hashing.HashBuilder;
import query.HeightPickerDialog;
import results.ResultCollector;

public final class FieldAccessHelper extends StringUtils {

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    // Arguments: (class or instance, state) or (class, [instance,] state).
    public static ArrayList getFieldValues(ArrayList arrayList) {
        // cls is the class that is searched; obj is the instance the fields are read from, and it
        // stays null for static reads; object only feeds the failure message.
        Class cls = null;
        Object object = null;
        PendingRequestState pendingRequestState;
        Object obj;
        switch (arrayList.size()) {
            case 2:
                // With two arguments, a Class means a static read with obj left null, and any
                // other value supplies both the instance and its class; a null value leaves cls
                // null.
                if (arrayList.get(0) instanceof Class) {
                    cls = (Class) StringUtils.getArg(arrayList, 0, Class.class);
                    object = cls;
                    obj = null;
                } else {
                    obj = StringUtils.getArg(arrayList, 0, Object.class);
                    if (obj != null) {
                        cls = obj.getClass();
                        object = cls;
                    }
                }
                pendingRequestState = (PendingRequestState) StringUtils.getArg(arrayList, 1, PendingRequestState.class);
                break;
            case 3:
                // Three arguments take one of three shapes: (Class, state, extra) is a static read
                // with the third argument ignored; (Class, instance, state) searches the given
                // class but reads from the instance; (instance, state, extra) ignores the third
                // argument.
                if (arrayList.get(0) instanceof Class) {
                    cls = (Class) StringUtils.getArg(arrayList, 0, Class.class);
                    if (arrayList.get(1) instanceof PendingRequestState) {
                        pendingRequestState = (PendingRequestState) StringUtils.getArg(arrayList, 1, PendingRequestState.class);
                    } else {
                        object = StringUtils.getArg(arrayList, 1, Object.class);
                        pendingRequestState = (PendingRequestState) StringUtils.getArg(arrayList, 2, PendingRequestState.class);
                    }
                } else {
                    object = StringUtils.getArg(arrayList, 0, Object.class);
                    cls = object.getClass();
                    pendingRequestState = (PendingRequestState) StringUtils.getArg(arrayList, 1, PendingRequestState.class);
                }
                // obj takes the instance, which is null in the static shape, before object is
                // reused to hold the class for the log message.
                obj = object;
                object = cls;
                break;
            default:
                // Any other size leaves the class and the state null, and they are handed to
                // findFields as they are.
                pendingRequestState = null;
                obj = null;
                break;
        }
        ConfigHelper configHelper = (ConfigHelper) SdkHolder.getInstance().configHelper;
        ArrayList values = new ArrayList();
        try {
            FieldFinder fieldFinder = (FieldFinder) SdkHolder.getInstance().fieldFinder;
            ArrayList fields = new ArrayList();
            // findFields fills the list in place; Field.get with a null obj succeeds only for
            // static fields and throws NullPointerException for instance fields.
            fieldFinder.findFields(cls, pendingRequestState, fields);
            for (Field field : (ArrayList<Field>) fields) {
                values.add(field.get(obj));
            }
        } catch (Throwable th) {
            // Failures are logged, not rethrown, and since values lives outside the try, any
            // values read before the failure are still returned.
            String message = StringFog.decrypt("", "") + pendingRequestState.name
                    + StringFog.decrypt("", "") + object
                    + StringFog.decrypt("", "");
            LogUtils.log(configHelper.logTag, message);
        }
        return values;
    }

    // Arguments may carry a default value returned when no field matches.
    public static Object getFieldValue(ArrayList list) {
        // The shapes are: two arguments as in getFieldValues; three as (Class, state, default),
        // (Class, instance, state) with no default, or (instance, state, default); four as (Class,
        // instance, state, default).
        Class cls;
        Object obj;
        PendingRequestState pendingRequestState;
        Object defaultValue;
        switch (list.size()) {
            case 2:
                if (list.get(0) instanceof Class) {
                    cls = (Class) StringUtils.getArg(list, 0, Class.class);
                    obj = null;
                } else {
                    obj = StringUtils.getArg(list, 0, Object.class);
                    if (obj != null) {
                        cls = obj.getClass();
                    } else {
                        cls = null;
                    }
                }
                pendingRequestState = (PendingRequestState) StringUtils.getArg(list, 1, PendingRequestState.class);
                defaultValue = null;
                break;
            case 3:
                if (list.get(0) instanceof Class) {
                    cls = (Class) StringUtils.getArg(list, 0, Class.class);
                    if (list.get(1) instanceof PendingRequestState) {
                        pendingRequestState = (PendingRequestState) StringUtils.getArg(list, 1, PendingRequestState.class);
                        defaultValue = StringUtils.getArg(list, 2, Object.class);
                        obj = null;
                    } else {
                        obj = StringUtils.getArg(list, 1, Object.class);
                        pendingRequestState = (PendingRequestState) StringUtils.getArg(list, 2, PendingRequestState.class);
                        defaultValue = null;
                    }
                } else {
                    obj = StringUtils.getArg(list, 0, Object.class);
                    cls = obj.getClass();
                    pendingRequestState = (PendingRequestState) StringUtils.getArg(list, 1, PendingRequestState.class);
                    defaultValue = StringUtils.getArg(list, 2, Object.class);
                }
                break;
            case 4:
                cls = (Class) StringUtils.getArg(list, 0, Class.class);
                obj = StringUtils.getArg(list, 1, Object.class);
                pendingRequestState = (PendingRequestState) StringUtils.getArg(list, 2, PendingRequestState.class);
                defaultValue = StringUtils.getArg(list, 3, Object.class);
                break;
            default:
                defaultValue = null;
                cls = null;
                obj = null;
                pendingRequestState = null;
                break;
        }
        ConfigHelper configHelper = (ConfigHelper) SdkHolder.getInstance().configHelper;
        try {
            Field field = ((FieldFinder) SdkHolder.getInstance().fieldFinder).findField(cls, pendingRequestState);
            // The default is returned only when findField yields null; an exception while finding
            // or reading returns null, not the default.
            return field != null ? field.get(obj) : defaultValue;
        } catch (Throwable th) {
            String message = StringFog.decrypt("", "") + pendingRequestState.name
                    + StringFog.decrypt("", "") + cls
                    + StringFog.decrypt("", "");
            LogUtils.log(configHelper.logTag, message);
            return null;
        }
    }

    public static String resolveFirstValue(ArrayList arrayList) {
        // A leading Class resolves a single name with a null target, for example (Foo.class, "x")
        // calls resolveValue(null, Foo.class, "x").
        if (arrayList.get(0) instanceof Class) {
            Class cls = (Class) StringUtils.getArg(arrayList, 0, Class.class);
            String str = (String) StringUtils.getArg(arrayList, 1, String.class);
            return ConfigHelper.resolveValue(null, cls, str);
        }
        Object target = StringUtils.getArg(arrayList, 0, Object.class);
        // A List or JSONArray of names is tried in order, and the first non-null result wins:
        // names ["a", "b"] where "a" resolves to null and "b" to "v" return "v", and all-null
        // resolutions return null.
        if (arrayList.get(1) instanceof List) {
            // The List is copied into a JSONArray so that both list forms share the optString
            // loop, and optString turns each element into text.
            JSONArray jSONArray = new JSONArray((Collection) StringUtils.getArg(arrayList, 1, List.class));
            for (int i10 = 0; i10 < jSONArray.length(); i10++) {
                String string = jSONArray.optString(i10);
                Class<?> cls = target.getClass();
                String value = ConfigHelper.resolveValue(target, cls, string);
                if (value != null) {
                    return value;
                }
            }
            return null;
        } else if (arrayList.get(1) instanceof JSONArray) {
            JSONArray jSONArray2 = (JSONArray) StringUtils.getArg(arrayList, 1, JSONArray.class);
            if (jSONArray2 == null) {
                return null;
            }
            for (int i11 = 0; i11 < jSONArray2.length(); i11++) {
                String string2 = jSONArray2.optString(i11);
                Class<?> cls2 = target.getClass();
                String value2 = ConfigHelper.resolveValue(target, cls2, string2);
                if (value2 != null) {
                    return value2;
                }
            }
            return null;
        } else {
            // Otherwise the second argument is a single name, resolved against the target's
            // runtime class.
            String str = (String) StringUtils.getArg(arrayList, 1, String.class);
            return ConfigHelper.resolveValue(target, target.getClass(), str);
        }
    }

    public static ArrayList collectAdContentUrls(
            AdContext adContext, Scope scope, ArrayList arrayList) {
        // Each unique candidate is unwrapped to its value and null candidates are skipped; a
        // missing AdData, which makes collectUniqueResults return null, yields an empty list.
        ArrayList collectUniqueResults = collectUniqueResults(adContext, scope, arrayList);
        ArrayList arrayList2 = new ArrayList();
        if (collectUniqueResults == null) {
            return arrayList2;
        }
        Iterator it = collectUniqueResults.iterator();
        while (it.hasNext()) {
            Candidate candidate = (Candidate) it.next();
            if (candidate != null) {
                arrayList2.add(((ResultValue) candidate).getValue());
            }
        }
        return arrayList2;
    }

    public static Object executeRequest(AdContext adContext, Scope scope, ArrayList arrayList) {
        // The arguments are the target, an AdData, then any further arguments, which go to the
        // RequestTask.
        Object target = StringUtils.getArg(arrayList, 0, Object.class);
        AdData adData = (AdData) StringUtils.getArg(arrayList, 1, AdData.class);
        List extraArgs = StringUtils.subArgs(2, arrayList);
        Candidate candidate = null;
        if (adData != null) {
            // The RequestTask is built with mode 1 here and 0 in collectUniqueResults; prepare
            // then applies AdData's maxResults and uniqueOnly settings to it.
            RequestTask requestTask =
                    new RequestTask(adData, scope, adContext, extraArgs, 1);
            HeightPickerDialog executor =
                    adData.config.prepare(requestTask, adData.maxResults, adData.uniqueOnly);
            // findFirst searches the target with the prepared executor; the method returns null
            // when AdData is absent or nothing matches.
            candidate =
                    ((ConfigHelper) SdkHolder.getInstance().configHelper).findFirst(target, executor);
        }
        if (candidate != null) {
            return ((ResultValue) candidate).getValue();
        }
        return null;
    }

    public static String encodeValue(ArrayList arrayList) {
        // The arguments are the target, a list of keys and an Integer maximum depth; a null third
        // argument throws NullPointerException on unboxing.
        Object target = StringUtils.getArg(arrayList, 0, Object.class);
        List list = (List) StringUtils.getArg(arrayList, 1, List.class);
        int intValue = ((Integer) StringUtils.getArg(arrayList, 2, Integer.class)).intValue();
        // Each call gets its own HashBuilder with empty visited and seen sets and depth 0, so no
        // traversal state is shared between calls.
        HashBuilder hashBuilder = new HashBuilder();
        hashBuilder.visited = new HashSet();
        hashBuilder.seen = new HashSet();
        hashBuilder.depth = 0;
        hashBuilder.keys = list;
        hashBuilder.maxDepth = intValue;
        return hashBuilder.build(target);
    }

    public static LimitedValue createLimitedValue(ArrayList arrayList) {
        // The arguments are a list and an Integer limit; a null limit throws NullPointerException
        // on unboxing.
        List list = (List) StringUtils.getArg(arrayList, 0, List.class);
        return new LimitedValue(
                list,
                ((Integer) StringUtils.getArg(arrayList, 1, Integer.class)).intValue());
    }

    public static ArrayList collectUniqueResults(
            AdContext adContext, Scope scope, ArrayList arrayList) {
        Object target = StringUtils.getArg(arrayList, 0, Object.class);
        AdData adData = (AdData) StringUtils.getArg(arrayList, 1, AdData.class);
        List extraArgs = StringUtils.subArgs(2, arrayList);
        ArrayList arrayList2 = null;
        // Without an AdData the method returns null, which collectAdContentUrls turns into an
        // empty list.
        if (adData != null) {
            RequestTask requestTask =
                    new RequestTask(adData, scope, adContext, extraArgs, 0);
            HeightPickerDialog executor =
                    adData.config.prepare(requestTask, adData.maxResults, adData.uniqueOnly);
            ConfigHelper configHelper = (ConfigHelper) SdkHolder.getInstance().configHelper;
            // collectAll is set on the collector before collect walks the target from depth 0.
            ResultCollector resultCollector = new ResultCollector(executor);
            resultCollector.collectAll = true;
            configHelper.collect(target, resultCollector, 0, null);
            // The results are held in a HashSet, so duplicates are already gone and the list order
            // follows the set's iteration order.
            arrayList2 = new ArrayList((HashSet) resultCollector.results);
        }
        return arrayList2;
    }

    public FieldAccessHelper(int i) {
        super(i);
    }
}
