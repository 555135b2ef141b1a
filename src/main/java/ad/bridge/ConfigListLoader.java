package ad.bridge;

import ad.bridge.ConfigHolder;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigListLoader extends ConfigHolder {
    public static final String KEY_APP = StringFog.decrypt("","");
    public static final String KEY_LIST = StringFog.decrypt("","");
    public static final String KEY_ITEM = StringFog.decrypt("","");

    public final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(120);
    public final String primaryKey = StringFog.decrypt("","");
    public final String secondaryKey = StringFog.decrypt("","");


    public ConfigListLoader(ConfigSource source) {
        super((byte) 0, 3);
        this.source = source;
    }

    public final ArrayList collectConfigLists() {
        ConfigSource configSource = (ConfigSource) this.source;
        JSONObject appConfig = configSource.json;
        String listKey = configSource.listKey;
        ArrayList primaryItems = new ArrayList<>();
        JSONArray primaryArray = appConfig.optJSONArray(listKey);
        if (primaryArray != null) {
            primaryItems = JsonUtils.toList(primaryArray);
        }

        JSONObject itemConfig;
        synchronized(this) {
            itemConfig = (JSONObject) this.config;
        }

        String itemListKey = StringFog.decrypt("","");
        ArrayList itemItems = new ArrayList<>();
        JSONArray itemArray = itemConfig.optJSONArray(itemListKey);

        primaryItems.addAll(itemArray != null ? JsonUtils.toList(itemArray) : itemItems);
        return primaryItems;
    }
}
