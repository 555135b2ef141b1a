/*
 * Builds a configuration record from a JSON object and two identifier strings. The strings are
 * normalized; the record also holds an enabled flag, a list of allowed ids, network entries,
 * placement entries keyed by their JSON key and group rules keyed by their JSON key. Each
 * collection falls back to an empty one when its JSON key is absent, so readers get a collection
 * rather than null. toString prints the rules in sorted order, each followed by a blank line.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.location.ItemComparator;

public final class ConfigNode {
    public final String appKey;
    public final String ownerId;
    public final String displayName;
    public final boolean enabled;
    public final ArrayList allowedIds;
    public final ArrayList networks;
    public final HashMap settingsByKey;
    public final HashMap rulesByKey;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    /**
     * str becomes ownerId and str2 becomes appKey, the reverse of the order in which the fields
     * are assigned.
     */
    public ConfigNode(JSONObject jSONObject, String str, String str2) {
        ArrayList obj;
        ArrayList obj2;
        HashMap obj3;
        HashMap rules = null;
        // normalize can return null, as the allowed-id loop checks, so these three string fields
        // may be null.
        this.appKey = KeyUtils.normalize(str2);
        this.ownerId = KeyUtils.normalize(str);
        this.displayName = KeyUtils.normalize(jSONObject.optString(StringFog.decrypt("", "")));
        // optBoolean yields false when the key is missing or not boolean-like.
        this.enabled = jSONObject.optBoolean(StringFog.decrypt("", ""));
        JSONArray optJSONArray = jSONObject.optJSONArray(StringFog.decrypt("", ""));
        if (optJSONArray != null) {
            obj = new ArrayList();
            for (int i10 = 0; i10 < optJSONArray.length(); i10++) {
                String normalized = KeyUtils.normalize(optJSONArray.optString(i10));
                // Entries that normalize to null are dropped, so the list holds only non-null
                // normalized strings.
                if (normalized != null) {
                    obj.add(normalized);
                }
            }
        } else {
            obj = null;
        }
        // A missing or non-array value leaves an empty list, not null.
        if (obj == null) {
            obj = new ArrayList();
        }
        this.allowedIds = obj;
        JSONArray optJSONArray2 = jSONObject.optJSONArray(StringFog.decrypt("", ""));
        if (optJSONArray2 != null) {
            ArrayList<NetworkEntry> arrayList = new ArrayList<>();
            for (int i11 = 0; i11 < optJSONArray2.length(); i11++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to NetworkEntry as is.
                arrayList.add(new NetworkEntry(optJSONArray2.optJSONObject(i11)));
            }
            obj2 = arrayList;
        } else {
            obj2 = null;
        }
        obj2 = obj2 == null ? new ArrayList() : obj2;
        this.networks = obj2;
        JSONObject optJSONObject = jSONObject.optJSONObject(StringFog.decrypt("", ""));
        if (optJSONObject != null) {
            HashMap<String, PlacementEntry> hashMap = new HashMap<>();
            Iterator<String> keys = optJSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // JSON object keys are unique, so each placement key maps to exactly one entry,
                // and a non-object value reaches PlacementEntry as null.
                hashMap.put(next, new PlacementEntry(optJSONObject.optJSONObject(next)));
            }
            obj3 = hashMap;
        } else {
            obj3 = null;
        }
        obj3 = obj3 == null ? new HashMap<>() : obj3;
        this.settingsByKey = obj3;
        // Each rule is linked to the one created before it.
        GroupRule[] groupRuleArr = new GroupRule[1];
        // The one-element array carries the previously built rule across loop iterations, so the
        // first rule gets null and the chain follows the order in which keys() yields names.
        groupRuleArr[0] = null;
        JSONObject optJSONObject2 = jSONObject.optJSONObject(StringFog.decrypt("", ""));
        if (optJSONObject2 != null) {
            rules = new HashMap();
            Iterator<String> keys2 = optJSONObject2.keys();
            while (keys2.hasNext()) {
                String next2 = keys2.next();
                // Each GroupRule receives this while rulesByKey is still unassigned.
                GroupRule groupRule =
                        new GroupRule(this, next2, optJSONObject2.optJSONObject(next2), groupRuleArr[0]);
                groupRuleArr[0] = groupRule;
                rules.put(next2, groupRule);
            }
        }
        this.rulesByKey = rules == null ? new HashMap<>() : rules;
    }

    @Override
    public final String toString() {
        // The values are copied into a new list, so sorting does not reorder or touch the map.
        ArrayList arrayList = new ArrayList(this.rulesByKey.values());
        Collections.sort(arrayList, new ItemComparator(18));
        StringBuilder sb = new StringBuilder();
        for (Object obj : arrayList) {
            sb.append(obj.toString());
            // The separator is appended after every rule, including the last, so any non-empty
            // output ends with a blank line.
            sb.append("\n\n");
        }
        return sb.toString();
    }
}
