// Stand-in for ExoPlayer's extractor output (not served here; image.format.ImageFormatExtractor names it extractor.ExtractorOutput): a bare type.
package extractor;

public interface ExtractorOutput {
}
