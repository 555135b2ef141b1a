// Stand-in for ExoPlayer's audio renderer and its event dispatcher (not served here; TaskRunnable's last branch names it audio.AudioRenderer): called members only.
package audio;

public class AudioRenderer {
    public EventDispatcher eventDispatcher;

    public static class EventDispatcher {
        public Object handler;
    }
}
