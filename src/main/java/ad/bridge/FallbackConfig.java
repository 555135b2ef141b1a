package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class FallbackConfig extends BaseConfig {
  public FallbackConfig(String string) {
    super(string);
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final String getName() {
    return StringFog.decrypt("","");
  }

  @Override
  public final HashMap createMap() {
    return new HashMap<>();
  }

  @Override
  public final Class getType(String string) {
    return null;
  }
}
