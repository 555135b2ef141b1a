// Stand-in for ExoPlayer's audio event lambda (not served here; TaskRunnable's last branch names it audio.AudioEventTask): no-op.
package audio;

public class AudioEventTask implements Runnable {
    public AudioEventTask(AudioRenderer.EventDispatcher dispatcher, AudioTrackConfig config, int kind) {
    }

    @Override
    public void run() {
    }
}
