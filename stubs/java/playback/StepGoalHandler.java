// Stand-in for ExoPlayer's track format (not served here; metadata names it playback.StepGoalHandler): called members only.
package playback;

public class StepGoalHandler {
    public long subsampleOffsetUs;
    public int cryptoType;
}
