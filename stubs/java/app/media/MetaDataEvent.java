// Stand-in for an ExoPlayer listener event (not served here; the decompiled code names it app.media.MetaDataEvent): called members only.
package app.media;

import app.meta.MetaData;

public class MetaDataEvent {
    public MetaDataEvent(MetaData metadata) {
    }
}
