/*
 * An input buffer that also carries the subsample offset in effect when its data was read, which
 * MetadataRenderer copies in before decoding.
 */
package metadata;

import decoder.InputBuffer;

public final class MetadataInputBuffer extends InputBuffer {
    public long subsampleOffsetUs;

    public MetadataInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
