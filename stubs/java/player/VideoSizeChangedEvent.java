// Stand-in for ExoPlayer's video size event (not served here; TaskRunnable kind 8 names it player.VideoSizeChangedEvent): a type only.
package player;

import video.VideoSize;

public class VideoSizeChangedEvent {
    public VideoSizeChangedEvent(VideoSize videoSize) {
    }
}
