package ad.bridge;

import android.text.TextUtils;

import androidx.lifecycle.a0_2;

import app.text.StringBuilders;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public abstract class TrackingUrlBuilder {
    public static final String SEPARATOR     = StringFog.decrypt("","");
    public static final String MARKER_SEG      = StringFog.decrypt("","");

    public final String host;
    public final String path;
    public final String query;
    public final String suffix;
    public       boolean enabled;

    public TrackingUrlBuilder(String host, String path, String query, String suffix) {
        this.host   = host;
        this.path   = path;
        this.query  = query;
        this.suffix = suffix;
        enabled     = true;
    }

    public final String getPrefix() {
        String base = StringFog.decrypt("","");
        ConfigProvider2 cl = Configs.current();
        JSONObject config;
        synchronized (cl) {
            config = (JSONObject) cl.config;
        }
        String cfgUrlPrefix = config.optString(cl.prefixKey);
        if (enabled && !TextUtils.isEmpty(cfgUrlPrefix)) {
            return StringUtils.toStringWith("", "", StringBuilders.of(base).append(SEPARATOR).append(cfgUrlPrefix));
        }
        return base;
    }

    public String build() {
        StringBuilder sb = StringBuilders.of(getPrefix());
        a0_2.z(host, "", "", sb);
        a0_2.z(path, "", "Fimod+r100w=\n", sb);
        a0_2.z(MARKER_SEG, "", "", sb);
        a0_2.z(query, "", "", sb);
        return sb.append(suffix).toString();
    }

    public final String buildWithParam(String param) {
        StringBuilder sb = StringBuilders.of(getPrefix());
        a0_2.z(host, "", "", sb);
        String marker = MARKER_SEG;
        sb.append(marker);
        StringUtils.appendWith("", "", param, sb);
        sb.append(StringFog.decrypt("",""));
        sb.append(path);
        StringUtils.appendWith("", "", marker, sb);
        sb.append(StringFog.decrypt("",""));
        a0_2.z(query, "", "", sb);
        return sb.append(suffix).toString();
    }
}
