// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: what the SDK knows of one monitored ad SDK.
package ad.bridge;

public abstract class SdkInfoBase {
    public abstract String getKey();

    public abstract AdProvider createProvider();
}
