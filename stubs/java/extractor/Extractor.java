// Stand-in for ExoPlayer's extractor interface (not served here; image.format.ImageFormatExtractor implements it as extractor.Extractor): called members only.
package extractor;

import media.ExtractorOutputTrack;

public interface Extractor {
    boolean sniff(PositionHolder input);

    void init(ExtractorOutput output);

    int read(PositionHolder input, ExtractorOutputTrack seekPosition);

    void seek(long position, long timeUs);

    void release();
}
