// Stand-in for ExoPlayer's parsable byte array (not served here; image.format.ImageFormatExtractor names it buffer.ParsableByteArray): called members only.
package buffer;

public class ParsableByteArray {
    public byte[] data;
    public int position;

    public ParsableByteArray(int limit) {
        data = new byte[limit];
    }

    // Called as reset(limit): reading starts again at the first byte of a buffer of that size.
    public void setPosition(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        position = 0;
    }

    public int readInt() {
        int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16 | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }
}
