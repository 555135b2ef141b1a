// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: reports a watched ad SDK's callbacks; nothing is reported here.
package ad.bridge;

import app.net.CallContext;

public class AdHost {
    public void report(Object source, CallContext context, String event, Object[] args) {}
}
