/*
 * Reads fixed-length big-endian integers from two kinds of input through one shared 8-byte scratch
 * buffer, and picks its varint parser by mode at construction.
 */
package media.ebml;

import tasks.EcoWriteTask;

import L2.i_2;

import java.util.ArrayDeque;

public final class EbmlReader {

    public final byte[] scratch;
    public final ArrayDeque pendingQueue;
    public final Object parser;
    public Object cachedElement;
    public int depth;
    public int pendingLength;
    public long elementOffset;

    // The mode selects which varint parser backs this reader.
    public EbmlReader(int mode) {
        // Mode 1 selects ElementParser; every other value, including 0, selects VarintReader.
        switch (mode) {
            case 1:
                scratch = new byte[8];
                pendingQueue = new ArrayDeque();
                parser = new parsing.ElementParser();
                return;
            default:
                scratch = new byte[8];
                pendingQueue = new ArrayDeque();
                parser = new VarintReader();
                return;
        }
    }

    /**
     * length must be between 0 and 8, the size of scratch, and 0 returns 0. Masking with 0xFF
     * makes a byte such as 0x80 add 128 instead of sign-extending. Example: bytes 0x01 0x02 give
     * (1 << 8) | 2 = 258. With eight bytes, a leading 1 bit makes the result negative.
     */
    public long readBigEndianLong(EcoWriteTask input, int length) {
        long result = 0;
        input.readFully(scratch, 0, length, false);
        for (int i = 0; i < length; i++) {
            result = (result << 8) | (long) (scratch[i] & 0xFF);
        }
        return result;
    }

    /**
     * Same decoding as readBigEndianLong, for the other input type, with the same limit of 8
     * bytes.
     */
    public long readExtractorLong(i_2 input, int length) {
        long result = 0;
        input.readFully(scratch, 0, length, false);
        for (int i = 0; i < length; i++) {
            result = (result << 8) | (long) (scratch[i] & 0xFF);
        }
        return result;
    }
}
