// Stand-in for an SDK's event publisher (not served here; TaskRunnable kind 3 names it events.EventPublisher): called members only.
package events;

import android.os.Handler;

public class EventPublisher {
    public Handler channel;
}
