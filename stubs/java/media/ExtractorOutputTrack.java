// Stand-in for an ExoPlayer extractor type (not served here; image.format.ImageFormatExtractor names it media.ExtractorOutputTrack): a bare type.
package media;

public class ExtractorOutputTrack {
}
