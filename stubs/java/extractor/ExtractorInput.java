// Stand-in for ExoPlayer's extractor input (not served here; image.format.ImageFormatExtractor names it extractor.ExtractorInput): called members only.
package extractor;

public interface ExtractorInput {
    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput);

    boolean advancePeekPosition(int length, boolean allowEndOfInput);
}
