/*
 * Renders a metadata track. It reads samples from the source, decodes them with a decoder that
 * decoderFactory creates for the current format, and keeps at most one decoded result pending.
 * When the playback position reaches that result's time, it delivers it. Delivery goes through an
 * output Handler when a Looper was given, or runs straight away on the calling thread otherwise.
 * Either way it ends in invokeRenderer, which folds each entry into the player's media metadata
 * and queues listener events. Stream offsets convert sample times into renderer time, and
 * onStreamChanged must run before render so a decoder and an offset exist.
 */
package metadata;

import playback.BaseRenderer;
import playback.DialogDismissAction;
import playback.ExoPlayerImpl;
import playback.MediaMetadata;
import playback.StepGoalHandler;
import playback.WebClickTarget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.g_2;

import app.callback.CallbackHandler;
import app.work.FormatHolder;

import java.util.ArrayList;

import mediautil.Checks;
import mediautil.ListenerQueue;
import mediautil.PlatformUtil;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    /**
     * This is null until onStreamChanged creates it, and onDisabled clears it again.
     */
    public g_2 metadataDecoder;
    public final MetadataInputBuffer inputBuffer;
    /**
     * At most one decoded result waits here. render reads no further input until this is delivered
     * and cleared.
     */
    public Metadata pendingMetadata;
    public final Handler handler;
    public final NullResult decoderFactory;
    public final DialogDismissAction output;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    /**
     * This is copied from the latest format read and attached to each buffer before decoding.
     */
    public long subsampleOffsetUs;
    /**
     * The sentinel means no stream offset yet. toRendererTimeUs refuses to convert while it is
     * unset.
     */
    public long streamOffsetUs;

    public MetadataRenderer(DialogDismissAction NullResultAdded, Looper outputLooper) {
        super(5);
        NullResult metadataDecoderFactory = NullResult.DEFAULT;
        this.output = NullResultAdded;
        Handler outputHandler;
        // Without a Looper there is no handler, and render delivers results synchronously.
        if (outputLooper == null) {
            outputHandler = null;
        } else {
            int sdkInt = PlatformUtil.SDK_INT;
            // The renderer itself is the Handler.Callback, so messages posted here reach
            // handleMessage on the output Looper's thread.
            outputHandler = new Handler(outputLooper, this);
        }

        this.handler = outputHandler;
        this.decoderFactory = metadataDecoderFactory;
        this.inputBuffer = new MetadataInputBuffer(1);
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final String getName() {
        return "MetadataRenderer";
    }

    @Override
    public final boolean isEnded() {
        return this.outputStreamEnded;
    }

    @Override
    public final boolean isReady() {
        // Metadata never holds back playback, so the renderer always reports ready.
        return true;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only message 0, carrying a Metadata, is ever posted by render. Any other code is a state
        // error.
        if (msg.what == 0) {
            this.invokeRenderer((Metadata) msg.obj);
            return true;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final void onDisabled() {
        // The decoder and the offset are dropped as well, so onStreamChanged must run again before
        // the next render.
        this.pendingMetadata = null;
        this.metadataDecoder = null;
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining) {
        // The decoder and the stream offset are kept, because a seek within the same stream does
        // not change them.
        this.pendingMetadata = null;
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
    }

    @Override
    public final void onStreamChanged(StepGoalHandler[] formats, long startPositionUs, long offsetUs) {
        // Only the first format is used to create the decoder.
        this.metadataDecoder = this.decoderFactory.createDecoder(formats[0]);
        Metadata metadata = this.pendingMetadata;
        if (metadata != null) {
            // Pending metadata is re-based from the old offset to the new one. For example, a time
            // of 2,000,000 with an old offset of 1,000,000 and a new offset of 1,500,000 becomes
            // 1,500,000.
            long adjustedPresentationTimeUs = metadata.presentationTimeUs + this.streamOffsetUs - offsetUs;
            long presentationTimeUs = metadata.presentationTimeUs;
            if (adjustedPresentationTimeUs != presentationTimeUs) {
                metadata = new Metadata(adjustedPresentationTimeUs, metadata.entries);
            }

            this.pendingMetadata = metadata;
        }

        // The new offset is stored only after the re-basing, because that calculation needs the
        // old value.
        this.streamOffsetUs = offsetUs;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        // The loop continues for as long as results keep being delivered. This lets several
        // samples that are already due go out in one call.
        boolean readMetadata = true;

        while (readMetadata) {
            int result;
            // New input is read only when nothing is pending, which keeps a single result queued.
            if (!this.inputStreamEnded && this.pendingMetadata == null) {
                MetadataInputBuffer buffer = this.inputBuffer;
                // The shared buffer and format holder are cleared before each read, so data from
                // the previous read does not leak in.
                buffer.clear();
                FormatHolder formatHolder = this.formatHolder;
                formatHolder.clear();
                result = this.readSource(formatHolder, buffer, 0);
                // -4: a buffer was read, -5: a format was read
                if (result == -4) {
                    // A buffer with flag 4 marks the end of input. No decoding is done for it.
                    if (buffer.getFlag(4)) {
                        this.inputStreamEnded = true;
                    } else {
                        buffer.subsampleOffsetUs = this.subsampleOffsetUs;
                        buffer.flip();
                        g_2 decoder = this.metadataDecoder;
                        int sdkInt = PlatformUtil.SDK_INT;
                        // The buffer was flipped above, so its data is readable from the start
                        // when it is handed to metadataDecoder.l.
                        Metadata metadata = decoder.l(buffer);
                        if (metadata != null) {
                            ArrayList entries = new ArrayList<>(metadata.entries.length);
                            // decodeMetadata flattens nested payloads into plain entries. If
                            // nothing survives, the sample is dropped and no result is queued.
                            this.decodeMetadata(metadata, entries);
                            if (!entries.isEmpty()) {
                                // The sample time is turned into renderer time here, so it can be
                                // compared directly with the converted position below.
                                metadata = new Metadata(this.toRendererTimeUs(buffer.timeUs), (Entry[]) entries.toArray(new Entry[0]));
                                this.pendingMetadata = metadata;
                            }
                        }
                    }
                } else if (result == -5) {
                    StepGoalHandler format = (StepGoalHandler) formatHolder.format;
                    // Calling getClass forces a NullPointerException if the read reported a format
                    // but left it null.
                    format.getClass();
                    this.subsampleOffsetUs = format.subsampleOffsetUs;
                }
            }

            Metadata temp = this.pendingMetadata;
            // The loop stops when nothing is pending or the result is still in the future. For
            // example, with an offset of 1,000,000 and a position of 5,000,000, a result at
            // 3,900,000 is delivered and one at 4,100,000 waits.
            if (temp == null || temp.presentationTimeUs > this.toRendererTimeUs(positionUs)) {
                readMetadata = false;
            } else {
                temp = this.pendingMetadata;
                Handler outputHandler = this.handler;
                if (outputHandler != null) {
                    outputHandler.obtainMessage(0, temp).sendToTarget();
                } else {
                    this.invokeRenderer(temp);
                }

                // Clearing the pending result lets the next pass read the next sample.
                this.pendingMetadata = null;
                readMetadata = true;
            }

            // The output has ended only when the input has ended and nothing is left waiting to be
            // delivered.
            if (this.inputStreamEnded && this.pendingMetadata == null) {
                this.outputStreamEnded = true;
            }
        }

    }

    @Override
    public final int supportsFormat(StepGoalHandler format) {
        if (this.decoderFactory.canDecode(format)) {
            // Decodable formats get support value 4 when cryptoType is 0 and 2 otherwise. Formats
            // the factory cannot decode get 0.
            return BaseRenderer.buildCapabilities(format.cryptoType == 0 ? 4 : 2, 0, 0);
        } else {
            return BaseRenderer.buildCapabilities(0, 0, 0);
        }
    }

    /**
     * Flattens metadata depth first into decodedMetadata. An entry whose wrapped format the
     * factory can decode is replaced by the recursively decoded contents of its bytes. Every other
     * entry is added as it is, in order. A nested payload that decodes to null contributes
     * nothing.
     */
    public final void decodeMetadata(Metadata metadata, ArrayList decodedMetadata) {
        for (int i = 0; i < metadata.entries.length; ++i) {
            StepGoalHandler wrappedMetadataFormat = metadata.entries[i].getFormat();
            if (wrappedMetadataFormat != null && this.decoderFactory.canDecode(wrappedMetadataFormat)) {
                g_2 decoder = this.decoderFactory.createDecoder(wrappedMetadataFormat);
                byte[] wrappedMetadataBytes = metadata.entries[i].getWrappedMetadataBytes();
                wrappedMetadataBytes.getClass();
                // The renderer's single inputBuffer is reused here and cleared first. By this
                // point render has already passed its own read to the decoder.
                MetadataInputBuffer buffer = this.inputBuffer;
                buffer.clear();
                // Space is made for the full payload before the bytes are copied in, and flip
                // makes them readable from the start.
                buffer.ensureSpaceForWrite(wrappedMetadataBytes.length);
                buffer.data.put(wrappedMetadataBytes);
                buffer.flip();
                Metadata deepMetadata = decoder.l(buffer);
                if (deepMetadata != null) {
                    this.decodeMetadata(deepMetadata, decodedMetadata);
                }
            } else {
                decodedMetadata.add(metadata.entries[i]);
            }
        }

    }

    public final long toRendererTimeUs(long timeUs) {
        // Both the time and the stream offset must be set, or checkState fails. For example,
        // 5,000,000 with an offset of 1,000,000 gives 4,000,000.
        boolean isSet = timeUs != -9223372036854775807L;
        Checks.checkState(isSet);
        isSet = this.streamOffsetUs != -9223372036854775807L;
        Checks.checkState(isSet);
        return timeUs - this.streamOffsetUs;
    }

    public final void invokeRenderer(Metadata metadata) {
        DialogDismissAction output = this.output;
        ExoPlayerImpl player = output.player;
        // A builder is started from the player's current metadata, so entries add to the existing
        // fields instead of starting from empty.
        WebClickTarget mediaMetadataBuilder = player.mediaMetadata.buildUpon();

        for (int i = 0; i < metadata.entries.length; ++i) {
            metadata.entries[i].populateMediaMetadata(mediaMetadataBuilder);
        }

        player.mediaMetadata = new MediaMetadata(mediaMetadataBuilder);
        // The merged view is rebuilt and compared with the last one published, so the change event
        // fires only on a real change.
        MediaMetadata newMediaMetadata = player.buildMediaMetadata();
        if (!newMediaMetadata.equals(player.currentMediaMetadata)) {
            player.currentMediaMetadata = newMediaMetadata;
            ListenerQueue listeners = player.listeners;
            CallbackHandler callbackHandler = new CallbackHandler(output, 7);
            // Event 14 is queued only when the combined metadata changed.
            listeners.queueEvent(14, callbackHandler);
        }

        // Event 28 carries the raw metadata on every delivery. flushEvents then sends everything
        // queued.
        player.listeners.queueEvent(28, new CallbackHandler(metadata, 8));
        player.listeners.flushEvents();
    }
}
