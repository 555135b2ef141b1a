// Stand-in for ExoPlayer's analytics event lambda (not served here; TaskRunnable kind 9 names it shared.DeferredEvent): a type only.
package shared;

public class DeferredEvent {
    public DeferredEvent(Object eventTime, Object counters, int kind) {
    }
}
