// Stand-in for ExoPlayer's media source holder snapshot (not served here; TaskRunnable kind 18 names it engine.SourceHolderSnapshot): fields only.
package engine;

import timeline.MediaTimeline;

public class SourceHolderSnapshot {
    public MediaTimeline timeline;
}
