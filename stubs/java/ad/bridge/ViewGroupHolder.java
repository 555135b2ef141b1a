// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name
// the first commit uses: watches the touches of an ad's view group; nothing is watched here.
package ad.bridge;

import android.view.MotionEvent;

public class ViewGroupHolder {
    public static void handleTouch(ViewGroupHolder holder, MotionEvent event) {}
}
