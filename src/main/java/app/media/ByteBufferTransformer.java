/*
 * Turns a decoded image resource into a byte resource, or passes it through unchanged. Mode 0,
 * used by IDENTITY, returns the input handle itself. Any other mode reads the decoder's data
 * buffer behind an AnimatedImage and returns a BytesResource over its bytes. It reuses the backing
 * array only when a slice over it spans the whole array, and copies otherwise.
 */
package app.media;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import options.LoadOptions;

import resource.ResourceHandle;

import wrap.BytesResource;

import animated.AnimatedImage;
import animated.FrameLoader;

import buffer.ArraySlice;
import buffer.BufferUtils;

public final class ByteBufferTransformer implements Transformer {

    public static final ByteBufferTransformer IDENTITY = new ByteBufferTransformer(0);

    public final int mode;

    public ByteBufferTransformer(int i) {
        this.mode = i;
    }

    @Override
    public final ResourceHandle transform(ResourceHandle resource, LoadOptions options) {
        switch (this.mode) {
            case 0:
                return resource;
            default:
                // The casts assume the resource holds an AnimatedImage whose frameLoader is a
                // FrameLoader; anything else throws ClassCastException. The read-only view leaves
                // the decoder's own position and limit untouched.
                ByteBuffer asReadOnlyBuffer = ((FrameLoader) ((AnimatedImage) resource.get()).state.frameLoader).decoder.data.asReadOnlyBuffer();
                AtomicReference atomicReference = BufferUtils.bufferRef;
                ArraySlice slice = null;
                if (!asReadOnlyBuffer.isReadOnly() && asReadOnlyBuffer.hasArray()) {
                    byte[] backingArray = asReadOnlyBuffer.array();
                    int arrayOffset = asReadOnlyBuffer.arrayOffset();
                    int limit = asReadOnlyBuffer.limit();
                    ArraySlice newSlice = new ArraySlice(0, 0);
                    newSlice.array = backingArray;
                    newSlice.offset = arrayOffset;
                    newSlice.limit = limit;
                    slice = newSlice;
                }
                // Reuse the backing array only when it covers the whole buffer.
                byte[] array = (slice == null || slice.offset != 0 || slice.limit != slice.array.length) ? null : asReadOnlyBuffer.array();
                if (array == null) {
                    // Copying through a fresh view starts at index 0 and reads up to the limit, so
                    // bytes before the current position are included.
                    ByteBuffer asReadOnlyBuffer2 = asReadOnlyBuffer.asReadOnlyBuffer();
                    array = new byte[asReadOnlyBuffer2.limit()];
                    ((Buffer) asReadOnlyBuffer2).position(0);
                    asReadOnlyBuffer2.get(array);
                }
                return new BytesResource(array);
        }
    }
}
