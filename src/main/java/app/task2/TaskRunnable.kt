/*
 * Runs one of many small deferred actions, chosen by taskType, against a target object with a
 * payload, so one Runnable class can be posted to handlers or executors for unrelated jobs. Each
 * branch casts target and payload to the types it expects, so a wrong pairing fails with a
 * ClassCastException only when run executes, not at construction. The branches share no state with
 * each other; each reads and writes only the objects it is given. The actions cover media seek
 * maps, guide pages, network type callbacks, camera capture callbacks and sessions, surface swaps
 * and player playback updates.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.task2

import adapter.FutureAdapter
import audio.AudioEventTask
import audio.AudioRenderer
import audio.AudioTrackConfig
import bandwidth.NetworkChangeListener
import camera.CameraController
import camera.CaptureControl
import camera.CaptureResultListener
import camera.SessionUpdateResolver
import cameraimpl.CameraCaptureCallback
import cameraimpl.ObservedState
import cameraimpl.StateObserver
import cameraimpl.UseCaseAttachInfo
import common.Diagnostics
import common.NetworkTypeMonitor
import completion.Completer
import decoder.DecoderCounters
import engine.EngineComponentListener
import engine.EngineEvent
import engine.EnginePlayer
import engine.EventDispatcher
import engine.PlaybackFailure
import engine.PlaybackState
import engine.PlayerMessage
import engine.PlaylistTimeline
import engine.SourceHolderSnapshot
import events.EventPublisher
import executors.CameraExecutors
import extractor.SeekMap
import extractor.UnseekableSeekMap
import futures.FutureChain
import guide.GuidePagerAdapter
import pager.PageIndicatorCallback
import player.ComponentListener
import player.VideoSizeChangedEvent
import rendering.VideoEventDispatcher
import shared.CaptureCallbackHolder
import shared.DeferredEvent
import sink.AudioSinkListener
import source.PeriodId
import timeline.MediaTimeline
import upstream.NetworkTypeListener
import util.NetworkTypeTracker
import video.VideoSize

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.util.ArrayMap
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.norbefen.permission.AutoStartGuideActivity
import com.norbefen.permission.R

import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext

/**
 * The selector and both untyped operands are fixed at construction, so every call to run takes the
 * same branch with the same objects.
 */
class TaskRunnable(
    val taskType: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * TIME_UNSET is compared by value against seek map durations and is the default discontinuity
     * position in branch 18.
     */
    companion object {
        // Marker for an unknown time or duration
        private const val TIME_UNSET = -9223372036854775807L
    }

    /**
     * The suppression covers generic casts such as CancellableContinuation<Unit>, Completer<Any?>
     * and the HashSet and map casts, which cannot be checked at runtime because of type erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // No code follows the when, so an exception thrown in any branch propagates out of run to
        // whichever thread executes the task.
        when (taskType) {

            // Applies a newly extracted seek map to the media period
            0 -> {
                val period = target as MediaLoadPeriod
                val icyHeaders = period.icyHeaders
                val seekMap = payload as SeekMap
                // When ICY headers are present, the extracted map is replaced by an unseekable map
                // of unknown duration, but durationUs on the next line is still taken from the
                // extracted map.
                period.seekMap = if (icyHeaders == null) seekMap else UnseekableSeekMap(TIME_UNSET)
                period.durationUs = seekMap.durationUs
                // A period counts as live only if its length is unknown and the seek map reports
                // TIME_UNSET; for example, lengthKnown false with duration TIME_UNSET gives live
                // true and dataType 7, while any known duration gives dataType 1.
                val live = !period.lengthKnown && seekMap.durationUs == TIME_UNSET
                period.live = live
                period.dataType = if (live) 7 else 1
                // The listener is notified before preparation finishes and receives the
                // seekability of the extracted map, not of the substituted one.
                period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable, period.live)
                // Only a period that is not yet prepared finishes preparing here; for a period
                // already prepared, a later seek map only refreshes the source info.
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
            }

            // Passes the target explicitly, together with the cast payload, to the static c of the
            // target's own class.
            1 -> com.mbridge.msdk.config.component.pipeline.a_2.c(
                target as com.mbridge.msdk.config.component.pipeline.a_2,
                payload as com.mbridge.msdk.config.component.base.b_2,
            )

            // Runs the command, then lets the executor continue with the next one
            2 -> {
                val command = payload as Runnable
                val executor = target as androidx.room.D_2
                try {
                    command.run()
                } finally {
                    // Because this call is in a finally block, it runs even when the command
                    // throws, and the exception still propagates afterward.
                    executor.a()
                }
            }

            // Wraps the string payload together with the constant 4 and posts the result on the
            // publisher's channel.
            3 -> (target as EventPublisher).channel.post(com.bumptech.glide.f_2(payload as String, 4))

            // Shows the loaded guide pages together with their page indicator dots
            4 -> {
                val activity = target as AutoStartGuideActivity
                // Nothing is updated while the activity is finishing, and the pages payload is
                // then ignored.
                if (!activity.isFinishing) {
                    activity.progressLoading.visibility = View.GONE
                    activity.findViewById<View>(R.id.bottom_bar).visibility = View.VISIBLE
                    val pages = payload as ArrayList<*>
                    activity.viewPager.adapter = GuidePagerAdapter(pages)
                    val size = pages.size
                    // Existing dots are cleared first so that a repeated load does not add a
                    // second set of indicators.
                    activity.dotsContainer.removeAllViews()
                    // Dot size and margin are given in dp and converted to pixels using the
                    // display density; for example, at density 2.0 each dot is 16 px square with
                    // 10 px margins on both sides.
                    val dotSize = (8 * activity.resources.displayMetrics.density).toInt()
                    val dotMargin = (5 * activity.resources.displayMetrics.density).toInt()
                    for (index in 0 until size) {
                        val view = View(activity)
                        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
                        params.marginStart = dotMargin
                        params.marginEnd = dotMargin
                        view.layoutParams = params
                        view.setBackgroundResource(R.drawable.bg_step_num_circle)
                        // Only the dot at index 0 gets the -1 tint, which matches the pager
                        // starting on its first page; the callback registered below receives the
                        // same pages list.
                        view.background.setTint(if (index == 0) -1 else -11184811)
                        activity.dotsContainer.addView(view)
                    }
                    activity.viewPager.registerOnPageChangeCallback(PageIndicatorCallback(1, activity, pages))
                    // With exactly one page, the next button shows the go-to-settings string; with
                    // zero pages or with several, its text is left unchanged.
                    if (pages.size == 1) {
                        activity.btnNext.text = activity.getString(R.string.perm_dialog_go_to_settings)
                    }
                }
            }

            5 -> {
                val context = payload as HandlerContext
                // resumeUndispatched is an extension that needs the continuation as its receiver,
                // hence the with block; the continuation resumes with Unit on the current thread
                // instead of being posted to the dispatcher.
                with(target as CancellableContinuation<Unit>) { context.resumeUndispatched(Unit) }
            }

            6 -> {
                // The network type is read when the task runs, not when it was created, so the
                // listener gets the monitor's current value.
                val networkType = (target as NetworkTypeMonitor).getNetworkType()
                (payload as NetworkTypeListener).onNetworkTypeChanged(networkType)
            }

            7 -> {
                // As in branch 6, the tracker's value is read at run time and passed straight to
                // the listener.
                val networkType = (target as NetworkTypeTracker).getNetworkType()
                (payload as NetworkChangeListener).onNetworkTypeChanged(networkType)
            }

            8 -> {
                val dispatcher = target as VideoEventDispatcher
                val player = (dispatcher.listener as ComponentListener).player
                val videoSize = payload as VideoSize
                // The stored size is set before listeners are notified, so a listener that reads
                // player.videoSize while handling event 25 sees the new value.
                player.videoSize = videoSize
                player.listeners.sendEvent(25, VideoSizeChangedEvent(videoSize))
            }

            9 -> {
                val dispatcher = target as VideoEventDispatcher
                val counters = payload as DecoderCounters
                // The empty synchronized block acquires and releases the counters' monitor, which
                // makes writes made under that lock on other threads visible here before the
                // counters are sent.
                synchronized(counters) {}
                val listener = dispatcher.listener as ComponentListener
                val collector = listener.player.analyticsCollector
                // The event time is generated for the period the tracker currently marks as
                // reading.
                val eventTime = collector.generateEventTime(collector.periodQueueTracker.readingPeriod as SourcePeriodId)
                collector.sendEvent(eventTime, 1020, DeferredEvent(eventTime, counters, 12))
            }

            // Removes a capture callback together with its executor
            10 -> {
                val callbackSet = (target as CaptureControl).captureCallbackSet
                val callbacks = callbackSet.callbacks as HashSet<Any?>
                val callback = payload as CameraCaptureCallback
                // The same callback object is the key in both the set and the executor map, so
                // both entries are removed together; removing an absent callback changes nothing.
                callbacks.remove(callback)
                (callbackSet.callbackExecutors as ArrayMap<Any?, Any?>).remove(callback)
            }

            11 -> {
                val control = target as CaptureControl
                // The session config is updated synchronously first, and its returned id is given
                // to the resolver; the future built from that resolver then feeds the payload
                // completer on the direct executor.
                val sessionUpdateId = control.updateSessionConfigSynchronous()
                FutureChain.propagate(
                    true,
                    FutureAdapter.getFuture(SessionUpdateResolver(control, sessionUpdateId)),
                    payload as Completer<Any?>,
                    CameraExecutors.directExecutor(),
                )
            }

            // Drops every listener that reports it is done with this capture result
            12 -> {
                val holder = target as CaptureCallbackHolder
                // Listeners to drop are collected in a separate set, because removing them from
                // listeners during the loop would make the HashSet iterator throw
                // ConcurrentModificationException.
                val removeSet = HashSet<CaptureResultListener>()
                val listeners = holder.listeners as HashSet<CaptureResultListener>
                for (listener in listeners) {
                    if (listener.onCaptureResult(payload as TotalCaptureResult)) {
                        removeSet.add(listener)
                    }
                }
                if (removeSet.isNotEmpty()) {
                    listeners.removeAll(removeSet)
                }
            }

            13 -> {
                val state = payload as ObservedState
                (target as StateObserver).onStateChanged(state)
            }

            // The surface is released before the texture it wraps.
            14 -> {
                (target as Surface).release()
                (payload as SurfaceTexture).release()
            }

            15 -> {
                val camera = target as CameraController
                val session = camera.meteringRepeatingSession
                val completer = payload as Completer<Any?>
                // Either path sets the completer once: false when there is no metering repeating
                // session, otherwise whether that session's use case id is attached.
                if (session == null) {
                    completer.set(false)
                } else {
                    val id = CameraController.getMeteringRepeatingId(session)
                    completer.set(camera.useCaseAttachState.isUseCaseAttached(id))
                }
            }

            16 -> {
                val camera = target as CameraController
                val useCaseId = payload as String
                camera.debugLog("Use case $useCaseId INACTIVE", null)
                val attachInfoMap = camera.useCaseAttachState.attachInfoMap as LinkedHashMap<String, Any?>
                // An unknown id is ignored. A known id is marked inactive, and its entry is
                // removed only if it is also not attached, so a use case that is attached but
                // inactive keeps its entry.
                if (attachInfoMap.containsKey(useCaseId)) {
                    val info = attachInfoMap[useCaseId] as UseCaseAttachInfo
                    info.active = false
                    if (!info.attached) {
                        attachInfoMap.remove(useCaseId)
                    }
                }
                // The capture session config is refreshed even when the id was not in the map.
                camera.updateCaptureSessionConfig()
            }

            // Swaps in the new surface texture and releases the previous one
            17 -> {
                val view = target as SphericalGLSurfaceView
                // The previous g and h values are read before the fields are overwritten, and they
                // are released only after every listener's player has been given the new surface.
                val oldSurfaceTexture = view.g
                val oldSurface = view.h
                val surfaceTexture = payload as SurfaceTexture
                val surface = Surface(surfaceTexture)
                view.g = surfaceTexture
                view.h = surface
                for (listener in view.a as CopyOnWriteArrayList<ComponentListener>) {
                    listener.player.setVideoOutput(surface)
                }
                // Either previous value may be null, for example on the first swap; in that case
                // its release is skipped.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }

            // Handles a playback info update once all pending operations are acknowledged
            18 -> {
                val player = target as EnginePlayer
                val update = payload as androidx.recyclerview.widget.F_2
                // update.c is subtracted from the pending acknowledgement count, and the state is
                // applied only when the count reaches zero; for example, with 3 pending and c of
                // 2, one remains and nothing below the flag handling runs.
                player.pendingOperationAcks -= update.c
                val remainingAcks = player.pendingOperationAcks
                // The discontinuity flag is kept across updates until the count reaches zero, and
                // each later flagged update overwrites the stored reason.
                if (update.d) {
                    player.pendingDiscontinuityReason = update.e
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newTimeline = (update.f as PlaybackState).timeline
                    // Moving from a non-empty to an empty timeline clears the masking window index
                    // and position.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        // checkState requires one child timeline per media source holder snapshot,
                        // and each snapshot then takes the child at the same index.
                        Diagnostics.checkState(timelines.size == player.mediaSourceHolderSnapshots.size)
                        for (index in timelines.indices) {
                            (player.mediaSourceHolderSnapshots[index] as SourceHolderSnapshot).timeline =
                                timelines[index] as MediaTimeline
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityPositionUs = TIME_UNSET
                    if (player.pendingDiscontinuity) {
                        val newPlaybackInfo = update.f as PlaybackState
                        // A pending discontinuity is suppressed when the new state is in the same
                        // period and starts exactly at the current position.
                        if (newPlaybackInfo.periodId == player.playbackInfo.periodId &&
                            newPlaybackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For content periods in a non-empty timeline, the start is shifted
                            // into window time; for example, a start of 1,000,000 us in a period
                            // 500,000 us into its window gives 1,500,000. Ads and empty timelines
                            // keep the raw start.
                            if (!newTimeline.isEmpty() && !newPlaybackInfo.periodId.isAd()) {
                                val period = player.period
                                newTimeline.getPeriodByUid(newPlaybackInfo.periodId.periodUid, period)
                                discontinuityPositionUs =
                                    newPlaybackInfo.discontinuityStartPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionUs = newPlaybackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        discontinuityPositionUs = TIME_UNSET
                        positionDiscontinuity = false
                    }
                    // The flag is reset before updatePlaybackInfo so that the next batch of
                    // updates starts without a pending discontinuity, though the stored reason is
                    // kept.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.f as PlaybackState,
                        1,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1,
                    )
                }
            }

            // Delivers a player message on an external thread
            19 -> {
                val message = payload as PlayerMessage
                try {
                    // As in branch 9, the empty synchronized block only serves memory visibility
                    // of the message's state.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // Because this runs in finally, the message is marked processed whether or
                        // not handleMessage throws.
                        message.markAsProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    // Only PlaybackFailure is caught, logged and rethrown wrapped in
                    // RuntimeException; any other exception passes through without being logged.
                    Diagnostics.warn("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }

            // The false argument tells the platform job scheduler not to reschedule this job.
            20 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)

            21 -> {
                val dispatcher = target as EventDispatcher
                val counters = payload as DecoderCounters
                // Unlike branch 9, this branch does not put the counters in the event; it sends
                // only a new EngineEvent(20) under event 1013.
                synchronized(counters) {}
                val listener = dispatcher.listener as EngineComponentListener
                val collector = listener.player.analyticsCollector
                collector.sendEvent(
                    collector.generateEventTime(collector.periodQueueTracker.readingPeriod as PeriodId),
                    1013,
                    EngineEvent(20),
                )
            }

            else -> {
                // Every taskType not listed above reaches this branch, so any unexpected value
                // ends up with casts to the audio types.
                val config = payload as AudioTrackConfig
                val dispatcher = ((target as AudioSinkListener).renderer as AudioRenderer).eventDispatcher
                // The audio event is posted only when the dispatcher has a handler; with a null
                // handler, the config is dropped without notice.
                val handler = dispatcher.handler as Handler?
                if (handler != null) {
                    handler.post(AudioEventTask(dispatcher, config, 2))
                }
            }
        }
    }
}
