// Stand-in for ExoPlayer's extractor input (not served here; media.ebml names it tasks.EcoWriteTask): called members only.
package tasks;

public interface EcoWriteTask {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
