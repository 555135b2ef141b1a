// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: reports the watched Amazon ads calls; nothing is reported here.
package ad.bridge;

import app.net.CallContext;

public class AmazonAdsHost {
    public void report(Object source, CallContext context, String event, Object[] args) {}
}
