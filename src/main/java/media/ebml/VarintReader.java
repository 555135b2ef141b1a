/*
 * Decodes variable-length integers whose first byte announces the total length by the position of
 * its highest set bit, reading the first byte and the rest in two steps.
 */
package media.ebml;

import tasks.EcoWriteTask;

public final class VarintReader {

    /**
     * Index n-1 holds the marker bit for an n-byte value, from 0x80 for one byte down to 0x01 for
     * eight.
     */
    public static final long[] LENGTH_MASKS = new long[]{128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};

    /**
     * Example: bytes 0x41 0x23 with length 2 and stripping give (0x01 << 8) | 0x23 = 291; without
     * stripping the result is 0x4123.
     */
    public static long decodeVarint(byte[] data, int length, boolean stripLengthBit) {
        long value = data[0] & 0xFF;
        if (stripLengthBit) {
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    // The position of the first set bit in the first byte gives the total length.
    public static int lengthFromMask(int firstByte) {
        for (int length = 0; length < LENGTH_MASKS.length; length++) {
            long mask = LENGTH_MASKS[length];
            if ((firstByte & mask) != 0) {
                return length + 1;
            }
        }
        return -1;
    }

    public final byte[] scratch;
    public int varintLength;
    public int readState;

    public VarintReader() {
        scratch = new byte[8];
    }

    /**
     * Returns -1 when the first byte is absent and end of input is allowed, and -2 when the length
     * exceeds maxLength, with only the first byte consumed. readState 1 keeps the stored first
     * byte and length, so a call after a thrown second read resumes without rereading that byte.
     */
    public final long readVarint(EcoWriteTask input, boolean allowEndOfInput, boolean stripLengthBit, int maxLength) {
        if (readState == 0) {
            if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            varintLength = lengthFromMask(scratch[0] & 0xFF);
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            readState = 1;
        }
        if (varintLength > maxLength) {
            readState = 0;
            return -2L;
        }
        if (varintLength != 1) {
            input.readFully(scratch, 1, varintLength - 1, false);
        }
        readState = 0;
        return decodeVarint(scratch, varintLength, stripLengthBit);
    }
}
