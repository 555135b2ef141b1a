// Stand-in for ExoPlayer's renderer event dispatcher (not served here; TaskRunnable kind 21 names it engine.EventDispatcher): called members only.
package engine;

public class EventDispatcher {
    public Object listener;
}
