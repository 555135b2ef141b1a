// Stand-in for ExoPlayer's decoder input buffer (not served here; metadata names it decoder.InputBuffer): called members only.
package decoder;

import java.nio.ByteBuffer;

public class InputBuffer {
    public ByteBuffer data;
    public long timeUs;
    public int flags;

    /**
     * Replacement mode is ignored, so the buffer always grows; ExoPlayer throws when replacement
     * is disabled.
     */
    public InputBuffer(int bufferReplacementMode) {
    }

    public void clear() {
        flags = 0;
        if (data != null) {
            data.clear();
        }
    }

    public boolean getFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void flip() {
        if (data != null) {
            data.flip();
        }
    }

    public void ensureSpaceForWrite(int length) {
        if (data == null || data.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate((data == null ? 0 : data.position()) + length);
            if (data != null) {
                data.flip();
                larger.put(data);
            }
            data = larger;
        }
    }
}
