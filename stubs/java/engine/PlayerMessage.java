// Stand-in for ExoPlayer's player message (not served here; TaskRunnable kind 19 names it engine.PlayerMessage): called members only, no-op.
package engine;

public class PlayerMessage {
    public Target target;
    public int type;
    public Object payload;

    public void markAsProcessed(boolean isDelivered) {
    }

    public interface Target {
        void handleMessage(int messageType, Object message) throws PlaybackFailure;
    }
}
