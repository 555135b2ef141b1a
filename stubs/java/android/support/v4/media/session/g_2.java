// Stand-in for ExoPlayer's metadata decoder (not served here; metadata.MetadataRenderer calls it under this name): decodes nothing.
package android.support.v4.media.session;

import decoder.InputBuffer;
import metadata.Metadata;

public class g_2 {
    public Metadata l(InputBuffer buffer) {
        return null;
    }
}
