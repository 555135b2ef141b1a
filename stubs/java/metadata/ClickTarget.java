// Stand-in for the Unity Ads SCAR adapter's ad metadata (ad SDK code, not served here): the
// placement and request an ad was loaded for.
package metadata;

public class ClickTarget {
    public String placementId;
    public String requestId;
}
