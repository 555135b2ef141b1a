// Stand-in for a bundled media library's extractor input (not served here; media.ebml.EbmlReader calls it): called members only.
package L2;

public interface i_2 {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
