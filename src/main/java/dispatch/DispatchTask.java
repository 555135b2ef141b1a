/*
 * Runs one deferred action chosen by an integer code, so a single Runnable type can carry many
 * unrelated pieces of work to another thread or executor. The constructor only stores the code and
 * two untyped slots. run() switches on the code, casts target and argument to the types that case
 * expects, and calls into them, so whoever creates a task must pair the code with matching object
 * types. Several cases change shared state on the target, such as counters, masking positions and
 * surface maps, and others hand objects to listeners or executors that carry the work on later.
 * Codes outside 0 to 28 reach the default branch.
 */
package dispatch;

import app.callback.ResourceHandle;

import app.community.CommunitySuspendHelper;

import app.release.PendingRelease;

import app.surface.MediaGroup;
import app.surface.BaseMetric;
import app.surface.EcoWriteTask;
import app.surface.FrameRequest;

import app.playback.DeliveryMessage;
import app.playback.PlaylistTimeline;
import app.playback.DialogDismissAction;
import app.playback.GoalSelectionListener;
import app.playback.MeSyncCoroutine;
import app.playback.TimelineWindow;
import app.playback.PositionUpdate;
import app.playback.Timeline;
import app.playback.PlaybackException;
import app.playback.MediaPeriodInfo;

import app.player.AdLoadResult;
import app.player.PlayerEvent;

import app.camera.DeferrableSurface;
import app.camera.ResultHandler;
import app.camera.Holder;
import app.camera.ResultItem;
import app.camera.Tracker;

import app.stream.TrackKey;
import app.stream.StreamLoader;

import app.ui.MeClickListener;

import app.pipeline.ResultKt;

import app.result.NullResult;

import app.seek.LoginConfig;
import app.seek.MediaInfo;

import app.steps.StepsFragment;

import app.lazy.LazyValue;

import app.task2.PeriodKey;

import app.work.WorkItem;
import app.work.ClickTarget;

import app.lock.LockToken;

import app.font.FontLoader;

import app.render.RenderContext;

import app.effects.Pipeline;
import app.effects.SurfaceConfig;
import app.effects.FrameSink;
import app.effects.TextureCallback;

import app.overlay.TextureOwner;
import app.overlay.Config;
import app.overlay.Listener;

import app.gl.GlUtil;

import app.listener.FrameListener;

import app.util.Consumer;

import app.meta.MetaData;

import app.report.Reporter;
import app.report.Report;

import app.events.ReportEvent;

import app.check.Assertions;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.util.Size;
import android.view.Surface;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.hs.steps.activity.AdTestActivity;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.internal.load.c_2;
import com.vungle.ads.internal.load.g_2;
import com.vungle.ads.internal.model.b_2;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.vungle.ads.internal.z2_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.media.BindEmailStore;
import app.media.ImageInfo;
import app.media.MetaDataEvent;

/**
 * Runnable that performs one of several deferred actions, selected by {@code taskType},
 * on the given target and argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the action in run(); codes 0 to 28 have their own cases, and any other value runs
     * the default branch, which expects a TextureOwner and a FrameSink.
     */
    public final int taskType;
    /**
     * Object the chosen action works on; its required type depends on taskType, and a mismatch
     * fails with ClassCastException when run() casts it.
     */
    public final Object target;
    /**
     * Second input for the action; its type also depends on taskType, and case 3 explicitly allows
     * it to be null.
     */
    public final Object argument;
    
    /**
     * Stores the three values without checking them, so type errors surface only when run()
     * executes.
     */
    public DispatchTask(int type, Object targetObject, Object argumentObject) {
        this.taskType = type;
        this.target = targetObject;
        this.argument = argumentObject;
    }
    
    /**
     * Flushes and releases the AudioTrack in target, then signals the ResourceHandle in argument
     * on both success and failure, because the signal sits in the finally block.
     */
    private void releaseTrack() {
        AudioTrack audioTrack = (AudioTrack) target;
        ResourceHandle callback = (ResourceHandle) argument;
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            callback.signal();
            // Shut the shared release executor down once the last pending release is done.
            synchronized (MeClickListener.releaseLock) {
                // The decrement happens under releaseLock so that concurrent releases each count
                // exactly once before the zero check.
                if (--MeClickListener.pendingReleaseCount == 0) {
                    MeClickListener.releaseExecutor.shutdown();
                    MeClickListener.releaseExecutor = null;
                }
            }
        }
    }
    
    @Override
    public void run() {
        // Each case casts its own types and then returns or throws; no case falls through to the
        // next one.
        switch (taskType) {
            case 0:
                // Passes the Integer target and the String argument straight to a static method of
                // Store.
                Store.a((Integer) target, (String) argument);
                return;
            case 1:
                // Forwards both objects unchanged to a static helper.
                z2_2.a((BidTokenCallback) target, (LazyValue) argument);
                return;
            case 2:
                CommunitySuspendHelper suspendHelper = (CommunitySuspendHelper) target;
                ((ResultHandler) argument).handle(suspendHelper);
                return;
            case 3:
                // The target is always released first and must be non-null; the argument is
                // released second, and only when it is present.
                PendingRelease releaseRef = (PendingRelease) target;
                releaseRef.release();
                PendingRelease secondRef = (PendingRelease) argument;
                if (secondRef != null) {
                    secondRef.release();
                }
                return;
            case 4:
                MediaGroup mediaGroup = (MediaGroup) target;
                ((ResultHandler) argument).handle(mediaGroup);
                return;
            case 5:
                ((BaseMetric) target).handleRequest((FrameRequest) argument);
                return;
            case 6:
                MeSyncCoroutine coroutine = (MeSyncCoroutine) target;
                PositionUpdate update = (PositionUpdate) argument;
                // Updates accumulate until pendingUpdateCount returns to zero. For example, a
                // count of 2 that receives an update with updateCount 1 drops to 1 and nothing is
                // applied; the next such update brings it to 0 and applies the latest info.
                coroutine.pendingUpdateCount -= update.updateCount;
                // A reason from any update in the batch is kept in pendingReason until the batch
                // is applied, so an earlier reason survives later updates that carry none.
                if (update.hasReason) {
                    coroutine.pendingReason = update.reason;
                    coroutine.hasPendingReason = true;
                }
                if (update.hasChangeReason) {
                    coroutine.changeReason = update.changeReason;
                }
                if (coroutine.pendingUpdateCount == 0) {
                    Timeline timeline = update.info.timeline;
                    // Moving from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0, so stale masking values are not carried into
                    // the empty timeline.
                    if (!coroutine.currentInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        coroutine.maskingIndex = -1;
                        coroutine.maskingPosition = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelineList = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The playlist must hold exactly one child timeline per holder, or the
                        // check fails; each holder then receives the child at its own index.
                        Assertions.checkState(timelineList.size() == coroutine.holders.size());
                        for (int i = 0; i < timelineList.size(); i++) {
                            ((GoalSelectionListener) coroutine.holders.get(i)).timeline = (Timeline) timelineList.get(i);
                        }
                    }
                    // Starts as the sentinel -9223372036854775807 and keeps that value unless a
                    // pending reason forces a position lookup.
                    long targetPosition = -9223372036854775807L;
                    boolean needsLookup = false;
                    if (coroutine.hasPendingReason) {
                        MediaPeriodInfo currentInfo = update.info;
                        MediaPeriodInfo prevInfo = coroutine.currentInfo;
                        // A lookup is needed only when the period changed or the new start
                        // position differs from the previous position.
                        if (currentInfo.periodId.equals(prevInfo.periodId) && currentInfo.startPosition == prevInfo.position) {
                            needsLookup = false;
                        } else {
                            needsLookup = true;
                        }
                        if (needsLookup) {
                            // For a non-empty timeline and a non-ad period, the window's
                            // positionOffset is added to the start position; an offset of 1000 and
                            // a start of 500 give 1500. Otherwise the start position is used as
                            // is.
                            if (!timeline.isEmpty() && !update.info.periodId.isAd()) {
                                Object uid = update.info.periodId.uid;
                                TimelineWindow window = coroutine.window;
                                timeline.fillWindow(uid, window);
                                long defaultPosition = window.positionOffset + update.info.startPosition;
                                targetPosition = defaultPosition;
                            } else {
                                targetPosition = update.info.startPosition;
                            }
                        }
                    }
                    // Cleared before applyUpdate so that the next batch starts without this
                    // batch's reason.
                    coroutine.hasPendingReason = false;
                    // Passes the accumulated change reason and pending reason, together with the
                    // computed lookup flag and target position.
                    coroutine.applyUpdate(update.info, 1, coroutine.changeReason, false, needsLookup, coroutine.pendingReason, targetPosition, -1, false);
                }
                return;
            case 7:
                DeliveryMessage deliveryMessage = (DeliveryMessage) argument;
                try {
                    // Acquire the message's monitor before delivering it.
                    synchronized (deliveryMessage) {}
                    try {
                        // The message is marked processed even when handleMessage throws. A
                        // PlaybackException is logged and then rethrown unchecked.
                        deliveryMessage.target.handleMessage(deliveryMessage.type, deliveryMessage.payload);
                    } finally {
                        deliveryMessage.markProcessed(true);
                    }
                    return;
                } catch (PlaybackException exception) {
                    Assertions.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
                    throw new RuntimeException(exception);
                }
            case 8:
                g_2 pageResult = (g_2) target;
                b_2 adModel = (b_2) argument;
                // Forwards both objects unchanged to a static helper.
                c_2.a(pageResult, adModel);
                return;
            case 9:
                com.vungle.ads.internal.load.j_2 callback = (com.vungle.ads.internal.load.j_2) target;
                Throwable throwable = (Throwable) argument;
                com.vungle.ads.internal.load.i_2.a(callback, throwable);
                return;
            case 10:
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String string = (String) argument;
                try {
                    // Blocks the running thread until the surface's termination future completes.
                    // On normal completion the active count drops by one and both counts are
                    // logged.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts(DeferrableSurface.activeCount.decrementAndGet(), DeferrableSurface.totalCount.get(), "Surface terminated");
                } catch (Exception exception2) {
                    // Any failure, including an interrupted wait, logs the stack trace text passed
                    // in argument and then rethrows as IllegalArgumentException.
                    ResultKt.warn("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + string);
                    // closed and useCount are read under the surface's lock, so the exception
                    // message shows a consistent pair.
                    synchronized (deferrableSurface.lock) {
                        IllegalArgumentException throwable3 = new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", new Object[]{deferrableSurface, deferrableSurface.closed, Integer.valueOf(deferrableSurface.useCount)}), exception2);
                        throw throwable3;
                    }
                }
                return;
            case 11:
                LiveData clickListener = (LiveData) ((WorkItem) target).observable;
                Tracker frameListener = (Tracker) argument;
                // Detaches the tracker from the work item's LiveData so it receives no further
                // changes.
                clickListener.removeObserver(frameListener);
                return;
            case 12:
                Tracker tracker = (Tracker) target;
                // Delivery is skipped once the tracker is inactive, so results queued after
                // deactivation are dropped.
                if (tracker.active.get()) {
                    Holder holder = (Holder) argument;
                    ResultItem resultItem = holder.item;
                    tracker.observer.deliver(resultItem);
                }
                return;
            case 13:
                FontLoader fontLoader = (FontLoader) target;
                Typeface typeface = (Typeface) argument;
                // Hands the loaded typeface back to the loader that requested it.
                fontLoader.applyTypeface(typeface);
                return;
            case 14:
                StreamLoader streamLoader = (StreamLoader) target;
                MediaInfo mediaInfo = (MediaInfo) argument;
                // With no header, the media info itself becomes the seek info; otherwise a
                // LoginConfig built from the sentinel duration replaces it.
                streamLoader.seekInfo = streamLoader.header == null ? mediaInfo : new LoginConfig(-9223372036854775807L);
                streamLoader.durationUs = mediaInfo.getDurationUs();
                boolean isLive = false;
                // The stream counts as live only when its length is not fixed and its duration is
                // the sentinel. A 10 s duration gives isLive false and dataType 1; an unknown
                // duration on a variable-length stream gives true and 7.
                if (!streamLoader.fixedLength && mediaInfo.getDurationUs() == -9223372036854775807L) {
                    isLive = true;
                } else {
                    isLive = false;
                }
                streamLoader.isLive = isLive;
                streamLoader.dataType = streamLoader.isLive ? 7 : 1;
                // If the loader is already prepared, its listener gets the new duration,
                // seekability and live flag; otherwise this first info triggers prepare().
                if (streamLoader.prepared) {
                    long durationUs = streamLoader.durationUs;
                    boolean isSeekable = mediaInfo.isSeekable();
                    streamLoader.listener.onInfoChanged(durationUs, isSeekable, streamLoader.isLive);
                } else {
                    streamLoader.prepare();
                }
                return;
            case 15:
                ClickTarget clickTarget = (ClickTarget) target;
                LockToken lockToken = (LockToken) argument;
                // Acquire the token's monitor before reporting.
                synchronized (lockToken) {}
                DialogDismissAction dialogDismissAction = (DialogDismissAction) clickTarget.owner;
                AdLoadResult analytics = dialogDismissAction.player.analytics;
                // Reports event code 1013 with a PlayerEvent for the period that the analytics
                // queue is currently reading.
                analytics.sendEvent(analytics.createEvent((PeriodKey) analytics.periodQueue.readingPeriod), 1013, new PlayerEvent(5));
                return;
            case 16:
                releaseTrack();
                return;
            case 17:
                AdTestActivity adTestActivity = (AdTestActivity) target;
                String string2 = (String) argument;
                // Shows argument as a short toast, with the activity as context; duration 0 is
                // Toast.LENGTH_SHORT.
                Toast.makeText(adTestActivity, string2, 0).show();
                return;
            case 18:
                FilePreferences filePreferences = (FilePreferences) target;
                HashMap temporaryValues = (HashMap) argument;
                // Forwards the preferences and the map of values unchanged to a static helper.
                FilePreferences.a(filePreferences, temporaryValues);
                return;
            case 19:
                ClickTarget clickTarget2 = (ClickTarget) target;
                BindEmailStore bindEmailStore = (BindEmailStore) clickTarget2.owner;
                MetaData metaData = (MetaData) argument;
                ImageInfo imageInfo = bindEmailStore.player;
                // The metadata is stored before event 25 is queued, so it is already in place when
                // the event is built and queued.
                imageInfo.metadata = metaData;
                MetaDataEvent eventObj = new MetaDataEvent(metaData);
                imageInfo.listeners.queueEvent(25, eventObj);
                return;
            case 20:
                ClickTarget clickTarget3 = (ClickTarget) target;
                LockToken lockToken2 = (LockToken) argument;
                // Acquire the token's monitor before reporting.
                synchronized (lockToken2) {}
                Reporter reporter = ((BindEmailStore) clickTarget3.owner).player.reporter;
                Report report = reporter.createEvent((TrackKey) reporter.periodQueue.readingPeriod);
                // Event 1020 carries the newly created report and the lock token.
                reporter.sendEvent(report, 1020, new ReportEvent(report, lockToken2, 17));
                return;
            case 21:
                com.vungle.ads.internal.platform.c_2 platformInfo = (com.vungle.ads.internal.platform.c_2) target;
                com.vungle.ads.internal.network.w_2 networkResponse = (com.vungle.ads.internal.network.w_2) argument;
                // Forwards both objects unchanged to a static helper.
                com.vungle.ads.internal.platform.c_2.a(platformInfo, networkResponse);
                return;
            case 22:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) target;
                SurfaceTexture surfaceTexture = sphericalGLSurfaceView.g;
                Surface surface = sphericalGLSurfaceView.h;
                SurfaceTexture surfaceTexture2 = (SurfaceTexture) argument;
                // A new Surface wraps the incoming texture. The view's previous texture and
                // surface are set aside and released only after every listener has been given the
                // new surface.
                Surface surface2 = new Surface(surfaceTexture2);
                sphericalGLSurfaceView.g = surfaceTexture2;
                sphericalGLSurfaceView.h = surface2;
                Iterator it = sphericalGLSurfaceView.a.iterator();
                while (it.hasNext()) {
                    ImageInfo imageInfo2 = ((BindEmailStore) it.next()).player;
                    imageInfo2.setSurface(surface2);
                }
                // Either old value may be null, for example when the first texture arrives.
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            case 23:
                StepsFragment stepsFragment = (StepsFragment) target;
                String string3 = (String) argument;
                // Passes the text to the fragment to display as a notice.
                stepsFragment.showNotice(string3);
                return;
            case 24:
                com.vungle.ads.internal.session.b_2 sessionHelper = (com.vungle.ads.internal.session.b_2) target;
                String string4 = (String) argument;
                // Forwards the helper and the string unchanged to a static helper.
                com.vungle.ads.internal.session.b_2.a(sessionHelper, string4);
                return;
            case 25:
                Pipeline pipeline = (Pipeline) target;
                RenderContext renderContext = pipeline.executor;
                FrameSink frameSink = (FrameSink) argument;
                // Requests an output surface from the sink with a callback tagged 1 for this
                // pipeline, registers that surface with the renderer, and records it against the
                // sink in outputSurfaces.
                NullResult nullResult = new NullResult(1, pipeline, frameSink);
                Surface surface3 = frameSink.getSurface(renderContext, nullResult);
                pipeline.renderer.registerSurface(surface3);
                pipeline.outputSurfaces.put(frameSink, surface3);
                return;
            case 26:
                Pipeline pipeline2 = (Pipeline) target;
                // Counts the new input before touching GL; the display and context checks must
                // pass before a SurfaceTexture is created on the renderer's texture id.
                pipeline2.inputCount++;
                SurfaceConfig surfaceConfig = pipeline2.renderer;
                GlUtil.checkDisplay(surfaceConfig.display, true);
                GlUtil.checkContext(surfaceConfig.context);
                int i2 = surfaceConfig.textureId;
                SurfaceTexture surfaceTexture3 = new SurfaceTexture(i2);
                FrameRequest request = (FrameRequest) argument;
                Size size = request.resolution;
                // The buffer size follows the request's resolution, for example 1920x1080.
                surfaceTexture3.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface4 = new Surface(surfaceTexture3);
                FrameListener frameListener2 = new FrameListener(12, pipeline2, request);
                RenderContext renderContext2 = pipeline2.executor;
                // The listener is attached before the surface is provided, and frame-available
                // callbacks are routed to the pipeline on its handler.
                request.addListener(renderContext2, frameListener2);
                TextureCallback textureCallback = new TextureCallback(pipeline2, request, surfaceTexture3, surface4);
                request.provideSurface(surface4, renderContext2, textureCallback);
                surfaceTexture3.setOnFrameAvailableListener(pipeline2, pipeline2.handler);
                return;
            case 27:
                FrameSink frameSink2 = (FrameSink) target;
                // Reads the consumer when the task runs, so the value the reference holds at that
                // moment is used, not the one it held at construction.
                Consumer consumer = (Consumer) ((AtomicReference) argument).get();
                // Wraps the sink in a write task and hands it to the consumer.
                EcoWriteTask writeTask = new EcoWriteTask(frameSink2);
                consumer.accept(writeTask);
                return;
            case 28:
                TextureOwner textureOwner = (TextureOwner) target;
                // Counts the new input and checks the GL display and context before creating a
                // texture, as in the pipeline input path.
                textureOwner.inputCount++;
                FrameRequest request2 = (FrameRequest) argument;
                Config config = textureOwner.renderer;
                GlUtil.checkDisplay(config.display, true);
                GlUtil.checkContext(config.context);
                boolean secure = request2.secure;
                // Secure requests use the secure texture id, and their texture is kept in
                // secureTexture. Only non-secure textures get a frame-available listener on this
                // owner.
                int textureId = secure ? config.secureTextureId : config.textureId;
                SurfaceTexture surfaceTexture4 = new SurfaceTexture(textureId);
                Size size2 = request2.resolution;
                surfaceTexture4.setDefaultBufferSize(size2.getWidth(), size2.getHeight());
                Surface surface5 = new Surface(surfaceTexture4);
                Listener listener = new Listener(textureOwner, surfaceTexture4, surface5);
                request2.provideSurface(surface5, textureOwner.executor, listener);
                if (secure) {
                    textureOwner.secureTexture = surfaceTexture4;
                } else {
                    textureOwner.texture = surfaceTexture4;
                    surfaceTexture4.setOnFrameAvailableListener(textureOwner, textureOwner.handler);
                }
                return;
            default:
                TextureOwner textureOwner2 = (TextureOwner) target;
                RenderContext renderContext3 = textureOwner2.executor;
                FrameSink frameSink3 = (FrameSink) argument;
                // Follows the same steps as the pipeline output path, but the callback is tagged 2
                // and the surface is recorded on the texture owner.
                NullResult nullResult2 = new NullResult(2, textureOwner2, frameSink3);
                Surface surface6 = frameSink3.getSurface(renderContext3, nullResult2);
                textureOwner2.renderer.registerSurface(surface6);
                textureOwner2.outputSurfaces.put(frameSink3, surface6);
                return;
        }
    }
}
