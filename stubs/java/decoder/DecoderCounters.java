// Stand-in for ExoPlayer's decoder counters (not served here; TaskRunnable kinds 9 and 21 name it decoder.DecoderCounters): a type only.
package decoder;

public class DecoderCounters {
}
