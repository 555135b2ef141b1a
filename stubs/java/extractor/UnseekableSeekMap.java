// Stand-in for ExoPlayer's unseekable seek map (not served here; TaskRunnable kind 0 names it extractor.UnseekableSeekMap): called members only.
package extractor;

public class UnseekableSeekMap implements SeekMap {
    private final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
