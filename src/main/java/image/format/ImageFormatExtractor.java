/*
 * Detects and reads a single still-image container whose kind is fixed by the constructor's
 * variant. For the delegate, 1 selects HEIF, 2 selects WebP and any other value AVIF. sniff checks
 * leading bytes for an AVIF brand on variant 0, a HEIC brand on variant 1 and a RIFF/WEBP
 * signature on any other value, using a four-byte scratch buffer. init, read and seek pass
 * straight through to an ImageTrackFactory built with the matching MIME type.
 */
package image.format;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.ImageTrackFactory;
import extractor.PositionHolder;
import media.ExtractorOutputTrack;
import buffer.ParsableByteArray;

public final class ImageFormatExtractor implements Extractor {
    /**
     * Fixed at construction; both the constructor and sniff branch on it.
     */
    public final int variant;
    /**
     * Sized for one int per peek; each comparison reloads it, so no earlier bytes are kept between
     * checks.
     */
    public final ParsableByteArray scratch;
    public final ImageTrackFactory delegate;

    public ImageFormatExtractor(final int variant) {
        this.variant = variant;
        // Only the MIME type differs between the cases; all of them pass -1 for both leading
        // arguments.
        switch (variant) {
            case 1: {
                this.scratch = new ParsableByteArray(4);
                this.delegate = new ImageTrackFactory(-1, -1, "image/heif");
                break;
            }
            case 2: {
                this.scratch = new ParsableByteArray(4);
                this.delegate = new ImageTrackFactory(-1, -1, "image/webp");
                break;
            }
            default: {
                this.scratch = new ParsableByteArray(4);
                final int unset = -1;
                this.delegate = new ImageTrackFactory(unset, unset, "image/avif");
                break;
            }
        }
    }

    private final void resetSniffer() {
        switch (this.variant) {
        }
    }

    private final void prepareOutput() {
        switch (this.variant) {
        }
    }

    private final void clearBuffer() {
        switch (this.variant) {
        }
    }

    @Override
    public final int read(final PositionHolder positionHolder, final ExtractorOutputTrack extractorOutputTrack) {
        // Every branch makes the same delegate call, so read behaves the same for all variants.
        final int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                return this.delegate.read(positionHolder, extractorOutputTrack);
            }
            return this.delegate.read(positionHolder, extractorOutputTrack);
        }
        else {
            return this.delegate.read(positionHolder, extractorOutputTrack);
        }
    }

    @Override
    public final void init(final ExtractorOutput extractorOutput) {
        // The case order has no effect, because every case, default included, makes the same init
        // call.
        switch (this.variant) {
            default: {
                this.delegate.init(extractorOutput);
                break;
            }
            case 1: {
                this.delegate.init(extractorOutput);
                break;
            }
            case 0: {
                this.delegate.init(extractorOutput);
                break;
            }
        }
    }

    @Override
    public final boolean sniff(final PositionHolder positionHolder) {
        final int variant = this.variant;
        final boolean noMatch = false;
        boolean matches = false;
        // The labelled blocks stand in for a flag. break sniffed jumps past the reset below with
        // matches true, while break mismatch, or falling out after a failed comparison, reaches
        // the reset and leaves false.
        sniffed: {
            mismatch: {
                // Variant 0 takes the AVIF branch, 1 takes the HEIC branch, and any other value
                // takes the WebP branch.
                if (variant != 0) {
                    if (variant != 1) {
                        // "RIFF" container followed by the "WEBP" form type
                        final ParsableByteArray scratch = this.scratch;
                        scratch.setPosition(4);
                        ((ExtractorInput)positionHolder).peekFully(scratch.data, 0, 4, false);
                        if (scratch.readInt() == 1380533830L) {
                            ((ExtractorInput)positionHolder).advancePeekPosition(4, false);
                            // The four bytes skipped just before this are never compared; only the
                            // four peeked next decide the form type.
                            scratch.setPosition(4);
                            ((ExtractorInput)positionHolder).peekFully(scratch.data, 0, 4, false);
                            if (scratch.readInt() == 1464156752L) {
                                matches = true;
                                break sniffed;
                            }
                        }
                        break mismatch;
                    }
                    // "ftyp" box with the "heic" brand
                    final ParsableByteArray scratch2 = this.scratch;
                    // positionHolder must really be an ExtractorInput, or this cast throws
                    // ClassCastException.
                    final ExtractorInput extractorInput = (ExtractorInput)positionHolder;
                    // The first four bytes are skipped unread. The box type is compared from the
                    // four peeked next, and the brand from a further four.
                    extractorInput.advancePeekPosition(4, false);
                    scratch2.setPosition(4);
                    extractorInput.peekFully(scratch2.data, 0, 4, false);
                    if (scratch2.readInt() == 1718909296) {
                        scratch2.setPosition(4);
                        extractorInput.peekFully(scratch2.data, 0, 4, false);
                        if (scratch2.readInt() == 1751476579) {
                            matches = true;
                            break sniffed;
                        }
                    }
                }
                else {
                    // "ftyp" box with the "avif" brand
                    final ParsableByteArray scratch3 = this.scratch;
                    final ExtractorInput extractorInput2 = (ExtractorInput)positionHolder;
                    // Same layout as the HEIC check, with only the brand constant different, so a
                    // file with one brand fails the other variant's sniff.
                    extractorInput2.advancePeekPosition(4, false);
                    scratch3.setPosition(4);
                    extractorInput2.peekFully(scratch3.data, 0, 4, false);
                    if (scratch3.readInt() == 1718909296) {
                        scratch3.setPosition(4);
                        extractorInput2.peekFully(scratch3.data, 0, 4, false);
                        if (scratch3.readInt() == 1635150182) {
                            matches = true;
                            break sniffed;
                        }
                    }
                }
            }
            // Reached only through break mismatch or a failed comparison; a match breaks out of
            // sniffed and skips this line.
            matches = noMatch;
        }
        return matches;
    }

    @Override
    public final void release() {
        final int variant = this.variant;
    }

    @Override
    public final void seek(final long position, final long timeUs) {
        // Every case forwards the same seek, so the variant has no effect here.
        switch (this.variant) {
            default: {
                this.delegate.seek(position, timeUs);
                break;
            }
            case 1: {
                this.delegate.seek(position, timeUs);
                break;
            }
            case 0: {
                this.delegate.seek(position, timeUs);
                break;
            }
        }
    }
}
