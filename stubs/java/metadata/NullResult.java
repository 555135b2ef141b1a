// Stand-in for ExoPlayer's default metadata decoder factory (not served here; metadata.MetadataRenderer names it metadata.NullResult): it decodes no format.
package metadata;

import android.support.v4.media.session.g_2;

import playback.StepGoalHandler;

public class NullResult {
    public static final NullResult DEFAULT = new NullResult();

    public boolean canDecode(StepGoalHandler format) {
        return false;
    }

    public g_2 createDecoder(StepGoalHandler format) {
        return new g_2();
    }
}
