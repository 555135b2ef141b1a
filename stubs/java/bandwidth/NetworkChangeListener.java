// Stand-in for Media3's network type listener (not served here; TaskRunnable kind 7 names it bandwidth.NetworkChangeListener): called members only.
package bandwidth;

public interface NetworkChangeListener {
    void onNetworkTypeChanged(int networkType);
}
