// Stand-in for ExoPlayer's audio sink listener (not served here; TaskRunnable's last branch names it sink.AudioSinkListener): called members only.
package sink;

public class AudioSinkListener {
    public Object renderer;
}
