// Stand-in for the Matomo SDK's Tracker (no network): tracked hits wait in memory until dispatch,
// which moves them to the dispatched list.
package org.matomo.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String apiUrl;
    public final int siteId;
    public String visitorId;
    public long dispatchInterval;
    public final List<Map<String, String>> queued = new ArrayList<>();
    public final List<Map<String, String>> dispatched = new ArrayList<>();

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    public synchronized void track(Map<String, String> hit) {
        queued.add(hit);
    }

    public synchronized void dispatch() {
        dispatched.addAll(queued);
        queued.clear();
    }
}
