// Stand-in for ExoPlayer's audio track config (not served here; TaskRunnable's last branch names it audio.AudioTrackConfig): a type only.
package audio;

public class AudioTrackConfig {
}
