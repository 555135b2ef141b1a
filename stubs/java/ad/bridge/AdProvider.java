// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: the provider of one monitored ad SDK.
package ad.bridge;

public class AdProvider {
}
