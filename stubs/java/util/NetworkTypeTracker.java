// Stand-in for Media3's network type observer (not served here; TaskRunnable kind 7 names it util.NetworkTypeTracker): called members only.
package util;

public class NetworkTypeTracker {
    public int getNetworkType() {
        return 0;
    }
}
