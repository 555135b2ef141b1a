/*
 * Holds encoded JPEG bytes together with their pixel size. Equality and hashing compare the byte
 * contents, not the array reference. The MIME type is not stored: it is fixed, and it shows up
 * only as a constant in hashCode and as text in toString.
 */
package app.reward3;

import java.util.Arrays;

/**
 * jpg image bytes info, image info
 *
 * @param bytes  image bytes with jpg(jpeg)
 * @param width  image width
 * @param height image height
 */

@SuppressWarnings({"JavadocLinkAsPlainText"})
public final class ImageInfo {

    public final byte[] bytes;
    public final int width;
    public final int height;

    public ImageInfo(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof ImageInfo) {
            final ImageInfo another = (ImageInfo) other;
            // Arrays.equals compares the bytes one by one, so two instances built from separate
            // but identical arrays are equal.
            return Arrays.equals(bytes, another.bytes)
                    && width == another.width
                    && height == another.height;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three values that equals compares, with the fixed
        // constant for the MIME type mixed in after the bytes. This keeps equal objects' hashes
        // equal.
        int result = Arrays.hashCode(bytes);
        // hash of the fixed mimeType
        result = 31 * result - 1487394660;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Every byte is printed, so the resulting string grows with the image size.
        sb.append("ImageInfo(bytes=").append(Arrays.toString(bytes));
        sb.append(", mimeType=image/jpeg");
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(")");
        return sb.toString();
    }
}
