// Stand-in for ExoPlayer's listener set (not served here; metadata.MetadataRenderer names it mediautil.ListenerQueue): no listeners, so events go nowhere.
package mediautil;

public class ListenerQueue {
    public void queueEvent(int eventFlag, Object event) {
    }

    public void flushEvents() {
    }
}
