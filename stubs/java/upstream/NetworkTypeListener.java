// Stand-in for ExoPlayer's network type listener (not served here; TaskRunnable kind 6 names it upstream.NetworkTypeListener): called members only.
package upstream;

public interface NetworkTypeListener {
    void onNetworkTypeChanged(int networkType);
}
