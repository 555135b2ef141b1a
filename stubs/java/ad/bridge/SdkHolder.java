// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: the state of a monitored SDK.
package ad.bridge;

public class SdkHolder {
}
