// Stand-in for ExoPlayer's network type observer (not served here; TaskRunnable kind 6 names it common.NetworkTypeMonitor): called members only.
package common;

public class NetworkTypeMonitor {
    public int getNetworkType() {
        return 0;
    }
}
