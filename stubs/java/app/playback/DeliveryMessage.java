// Stand-in for ExoPlayer's player message (not served here; the decompiled code names it app.playback.DeliveryMessage): called members only.
package app.playback;

public class DeliveryMessage {
    public Target target;
    public int type;
    public Object payload;

    public void markProcessed(boolean delivered) {
    }

    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackException;
    }
}
