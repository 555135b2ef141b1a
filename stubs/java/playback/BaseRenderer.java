// Stand-in for ExoPlayer's renderer base (not served here; metadata.MetadataRenderer names it playback.BaseRenderer): no stream, so nothing is read.
package playback;

import app.work.FormatHolder;
import decoder.InputBuffer;

public abstract class BaseRenderer {
    public final FormatHolder formatHolder = new FormatHolder();

    /**
     * The track type is dropped here, whereas ExoPlayer's BaseRenderer keeps it for
     * getTrackType().
     */
    public BaseRenderer(int trackType) {
    }

    public static int buildCapabilities(int formatSupport, int adaptiveSupport, int tunnelingSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport;
    }

    // -3: nothing read.
    public final int readSource(FormatHolder formatHolder, InputBuffer buffer, int readFlags) {
        return -3;
    }

    public abstract String getName();

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public abstract void onDisabled();

    public abstract void onPositionReset(long positionUs, boolean joining);

    public abstract void onStreamChanged(StepGoalHandler[] formats, long startPositionUs, long offsetUs);

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract int supportsFormat(StepGoalHandler format);
}
