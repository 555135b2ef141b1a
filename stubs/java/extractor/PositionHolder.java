// Stand-in for an ExoPlayer extractor type (not served here; image.format.ImageFormatExtractor names it extractor.PositionHolder): a bare type.
package extractor;

public interface PositionHolder {
}
