// Stand-in for ExoPlayer's seek map (not served here; TaskRunnable kind 0 names it extractor.SeekMap): called members only.
package extractor;

public interface SeekMap {
    long getDurationUs();

    boolean isSeekable();
}
