// Stand-in for ExoPlayer's single-image extractor (not served here; image.format.ImageFormatExtractor names it extractor.ImageTrackFactory): it outputs no track and reads to the end at once.
package extractor;

import media.ExtractorOutputTrack;

public class ImageTrackFactory {
    public ImageTrackFactory(int fileSignature, int fileSignatureLength, String containerMimeType) {
    }

    public void init(ExtractorOutput output) {
    }

    // -1: end of input.
    public int read(PositionHolder input, ExtractorOutputTrack seekPosition) {
        return -1;
    }

    public void seek(long position, long timeUs) {
    }
}
