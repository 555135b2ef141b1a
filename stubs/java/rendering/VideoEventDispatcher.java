// Stand-in for ExoPlayer's video renderer event dispatcher (not served here; TaskRunnable kinds 8 and 9 name it rendering.VideoEventDispatcher): called members only.
package rendering;

public class VideoEventDispatcher {
    public Object listener;
}
