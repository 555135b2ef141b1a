// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: the holder of a prepared media player.
package ad.bridge;

public class MediaHolder {
}
