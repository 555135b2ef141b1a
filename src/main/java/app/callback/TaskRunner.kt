/*
 * Bundles many small unrelated jobs into one Runnable: the integer kind chooses a branch in run,
 * and owner, first and second are cast to whatever types that branch needs. The primary
 * constructor takes any three values and a kind, while the four secondary constructors fix the
 * kind at 9, 11, 16 or 15 for their typed arguments. TaskRunner holds no state of its own beyond
 * these four values, so every branch works only on the objects it was given. Each call to run
 * performs exactly one branch, and a kind paired with values of the wrong types fails with a
 * ClassCastException when the value is cast.
 */
package app.callback

import adapter.RedeemOptionViewHolder
import analytics.PlaybackAnalytics
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.C_2
import androidx.lifecycle.E_2
import callbacks.ImageLoadCallback
import camera.PreviewRequest
import camera.SessionSettings
import collect.FrozenList
import collect.ListBuilder
import com.android.core.animation.AnimationManager
import com.android.log.LogManager
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.model.RedeemOption
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.A3_2
import com.inmobi.media.Ao
import com.inmobi.media.Bj
import com.inmobi.media.Ik
import com.inmobi.media.Tk
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.gi
import com.inmobi.media.ho
import com.inmobi.media.l1_2
import com.inmobi.media.la_2
import com.inmobi.media.na_2
import com.inmobi.media.xa_2
import com.inmobi.media.yj
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.model.i3_2
import com.vungle.ads.internal.network.o_2
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.s_2
import data.RedeemOptions
import dispatch.EventTarget
import emoji.ExecutorLoadCallback
import emoji.FontMetadataLoader
import emoji.MetadataLoader
import events.EventData
import events.EventListener
import fonts.FontLoadTask
import functions.ResultHandler
import functions.Thunk
import futures.Completer
import futures.FullScreenCallback
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.m_2
import legacy.LegacySessionController
import list.ItemAdapter
import list.ItemHolder
import list.ItemSelection
import loading.LoadCallback
import log.CameraLog
import media.PeriodId
import model.LiveDataHolder
import model.ProcessorRef
import observers.StateObserver
import observers.SurfaceListener
import org.json.JSONObject
import playback.PeriodState
import playback.PlaybackHost
import preview.SurfaceViewPreview
import session.EntryKey
import session.SessionController
import store.EntryDispatcher
import tracking.PeriodQueueTracker
import ui.BounceUpdateListener
import logging.WorkLogger
import work.FontProviderLookup
import work.WorkExecutionListener
import work.WorkProcessor
import work.WorkRunner
import work.WorkToken

// Runs one of several small tasks; `kind` selects which one and how the three values are used.
class TaskRunner(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Runnable {

    // Constructor for Case 9
    constructor(controller: SessionController, settings: SessionSettings, completer: Completer) : this(
        controller, settings, completer, 9
    )

    // Constructor for Case 11
    constructor(controller: LegacySessionController, settings: SessionSettings, completer: Completer) : this(
        controller, settings, completer, 11
    )

    // Constructor for Case 16
    constructor(processor: WorkProcessor, callback: FullScreenCallback, runner: WorkRunner) : this(
        processor, runner, callback, 16
    )

    // Constructor for Case 15
    constructor(cancelled: AtomicBoolean, completer: Completer, block: Thunk) : this(
        cancelled, completer, block as m_2, 15
    )

    /**
     * Dispatches on kind; kinds 0 to 28 have their own branches, and every other value falls
     * through to the logging branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Logs that the task is done, then drops the listener from the monitor's listener
                // list so it is not notified again.
                val monitor = owner as RequestMonitor
                val task = first as EcoWriteTask?
                val listener = second as FullScreenCallback

                Log.d("RequestMonitor", "RequestListener $task done $monitor")
                (monitor.listeners as MutableList<Any?>).remove(listener)
            }

            1 -> {
                // Forwards the reason, message and extra value unchanged to AnalyticsClient.b.
                val reason = owner as Sdk.SDKError.Reason
                val message = first as String
                val extra = second as s_2

                AnalyticsClient.b(reason, message, extra)
            }

            2 -> {
                // Passes the three values unchanged to the static a method, in the same order they
                // were stored.
                val k = owner as com.vungle.ads.internal.downloader.k
                val hVar = first as com.vungle.ads.internal.downloader.h_2
                val cVar = second as com.vungle.ads.internal.load.c_2

                com.vungle.ads.internal.downloader.h_2.a(k, hVar, cVar)
            }

            3 -> {
                // Rebuilds the tracker's period queue from the builder and then refreshes its view
                // of the current timeline.
                val host = owner as PlaybackHost
                val periods = (first as ListBuilder).build()
                val playbackAnalytics: PlaybackAnalytics = host.analytics
                val player = playbackAnalytics.player
                val tracker = playbackAnalytics.queueTracker
                // The queue is replaced by a frozen copy, so later changes to the builder's output
                // cannot alter it.
                tracker.queue = FrozenList.copyOf(periods)

                // With an empty list, playing and reading keep their previous values; otherwise
                // playing is the first built period and reading is the supplied second value.
                if (!periods.isEmpty()) {
                    tracker.playing = periods[0] as PeriodId
                    tracker.reading = second as PeriodId
                }

                // The current period is resolved only when none is set yet, so an existing current
                // value survives a queue change.
                if (tracker.current == null) {
                    tracker.current = PeriodQueueTracker.resolveCurrent(
                        player,
                        tracker.queue as FrozenList,
                        tracker.playing as PeriodId?,
                        tracker.periodState as PeriodState
                    )
                }

                // Runs last so the update sees the new queue, playing, reading and current values.
                tracker.update(player.currentTimeline())
            }

            4 -> {
                // Passes the three values unchanged to the static i_2.a method.
                val loader = owner as com.vungle.ads.internal.load.j_2
                val model = first as i3_2
                val response = second as o_2

                com.vungle.ads.internal.load.i_2.a(loader, model, response)
            }

            5 -> {
                // The previous observer is handled before the next one, and only when it is
                // non-null; next is always passed to f.
                val holder = owner as LiveDataHolder
                val liveData: C_2 = holder.liveData as E_2
                val previous = first as StateObserver?
                val next = second as StateObserver
                if (previous != null) {
                    liveData.i(previous)
                }
                liveData.f(next)
            }

            6 -> {
                // Reads the index from the target and passes it with the target's id and the event
                // data to the listener.
                val target = owner as EventTarget
                val index = target.index
                val listener = first
                val data = second as EventData

                (listener as EventListener).onEvent(index, target.id, data)
            }

            7 -> {
                // A null optionId, an id missing from RedeemOptions.options, or an unbound row
                // leaves optionView null, so the tip keeps its current position.
                val optionId = owner as Int?
                val activity = first as RedeemActivity
                var optionView: View? = null

                if (optionId != null) {
                    // The list index of the matching option is used as the adapter position, so
                    // the list and the adapter must share the same order.
                    val index = RedeemOptions.options.indexOfFirst { (it as RedeemOption).id == optionId }
                    if (index >= 0) {
                        val holder = activity.binding.optionList.findViewHolderForAdapterPosition(index)
                        optionView = (holder as? RedeemOptionViewHolder)?.binding?.container as LinearLayout?
                    }
                }

                // Place the tip above the selected option and point its arrow at the option's centre
                if (optionView != null) {
                    val viewLocation = IntArray(2)
                    optionView.getLocationInWindow(viewLocation)
                    val rootLocation = IntArray(2)
                    activity.binding.root.getLocationInWindow(rootLocation)
                    // Positions are made relative to the root; for example, an option at window
                    // (40, 900) under a root at (0, 100) gives top 800 and left 40.
                    val top = viewLocation[1] - rootLocation[1]
                    val left = viewLocation[0] - rootLocation[0]
                    val centerX = optionView.width / 2 + left
                    val params = activity.binding.tipLayout.layoutParams as FrameLayout.LayoutParams
                    // The tip's bottom margin is the distance from the option's top to the root's
                    // bottom: with a root height of 1800 and top 800 it is 1000.
                    params.bottomMargin = activity.binding.root.height - top
                    activity.binding.tipLayout.layoutParams = params
                    // Shifts the arrow by the option centre's distance from the root's horizontal
                    // centre: width 200 and left 40 give centerX 140, and a root width of 1080
                    // gives an offset of 140 - 540 = -400.
                    val offset = (centerX - activity.binding.root.width / 2).toFloat()
                    activity.binding.tipArrow.translationX = offset
                }

                (second as FrameLayout).visibility = View.VISIBLE

                // The bounce runs only when AnimationManager reports animations as enabled;
                // otherwise the tip shows without movement.
                if (AnimationManager.isEnabled()) {
                    // Values go from 0 to six density units and back to 0; at density 3 the peak
                    // is 18 pixels.
                    val animator = ValueAnimator.ofFloat(
                        0.0f,
                        activity.resources.displayMetrics.density * 6.0f,
                        0.0f
                    )
                    // Each cycle lasts 1200 ms and restarts forever, so the animator keeps running
                    // until something stops it.
                    animator.duration = 1200L
                    animator.interpolator = LinearInterpolator()
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.repeatMode = ValueAnimator.RESTART
                    animator.addUpdateListener(BounceUpdateListener(activity, 0))
                    animator.start()
                    // The animator is stored on the activity so it can be reached after this task
                    // returns.
                    activity.tipAnimator = animator
                }
            }

            8 -> {
                // Runs first when the controller is enabled and second otherwise; exactly one of
                // the two runs.
                if ((owner as SessionController).enabled) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }

            // Applies the settings through the controller's delegate and reports the outcome
            // through the completer.
            9 -> {
                val settings = first as SessionSettings
                val reply = second as Completer
                val controller = owner as SessionController

                try {
                    controller.delegate.apply(settings)
                    // Success completes the completer with null; only a RuntimeException is routed
                    // to setException, so any other Throwable leaves run uncaught.
                    reply.set(null)
                } catch (e: RuntimeException) {
                    reply.setException(e)
                }
            }

            10 -> {
                // Hands the key and map entry to the dispatcher unchanged.
                val entry = second as Map.Entry<*, *>
                val key = first as EntryKey
                val dispatcher = owner as EntryDispatcher
                dispatcher.dispatch(key, entry)
            }

            // Same flow as kind 9, but through a LegacySessionController's delegate.
            11 -> {
                val settings = first as SessionSettings
                val reply = second as Completer
                val controller = owner as LegacySessionController

                try {
                    controller.delegate.apply(settings)
                    reply.set(null)
                } catch (e: RuntimeException) {
                    reply.setException(e)
                }
            }

            12 -> {
                // Same choice as kind 8, based on the legacy controller's enabled flag.
                if ((owner as LegacySessionController).enabled) {
                    (first as Runnable).run()
                } else {
                    (second as Runnable).run()
                }
            }

            13 -> {
                // The surface callback is cleared before either path, so no state from a previous
                // request remains.
                val surfaceCallback = (owner as SurfaceViewPreview).surfaceCallback
                surfaceCallback.clear()
                val discard = surfaceCallback.discardNext
                val request = first as PreviewRequest

                // A pending discard flag is consumed here, so only one request is dropped: it is
                // cancelled and its completer is completed with null.
                if (discard) {
                    surfaceCallback.discardNext = false
                    request.cancel()
                    request.completer.set(null)
                } else {
                    // Stores the request, listener and target size, and resets surfaceSet so
                    // tryToComplete judges the surface for this request.
                    surfaceCallback.request = request
                    surfaceCallback.listener = second as SurfaceListener
                    val size = request.resolution
                    surfaceCallback.targetSize = size
                    surfaceCallback.surfaceSet = false

                    // When tryToComplete returns false, the surface holder is given a fixed size
                    // equal to the request's resolution, and the log notes that completion waits
                    // for a new surface.
                    if (!surfaceCallback.tryToComplete()) {
                        CameraLog.debug("SurfaceViewImpl", "Wait for new Surface creation.")
                        surfaceCallback.owner.surfaceView.holder.setFixedSize(size.width, size.height)
                    }
                }
            }

            14 -> {
                // If the flag is already true, run returns without completing the completer.
                val again = owner as AtomicBoolean
                val intentCompleter = first as Completer
                val function = second as Thunk

                if (again.get()) {
                    return
                }

                try {
                    // The thunk's result completes the completer; any Throwable, including an
                    // Error, is passed to setException instead.
                    intentCompleter.set(function.invoke())
                } catch (e: Throwable) {
                    intentCompleter.setException(e)
                }
            }

            15 -> {
                // Same flow as kind 14, but the block is stored as m_2 and cast back to Thunk
                // before it is invoked.
                val again = owner as AtomicBoolean
                val intentCompleter = first as Completer
                val block = second as m_2

                if (again.get()) {
                    return
                }

                try {
                    intentCompleter.set((block as Thunk).invoke())
                } catch (throwable: Throwable) {
                    intentCompleter.setException(throwable)
                }
            }

            16 -> {
                val processor = owner as WorkProcessor
                val callback = second as FullScreenCallback
                val runner = first as WorkRunner
                // Defaults to true, so an InterruptedException or ExecutionException from the
                // callback's future leaves reschedule true.
                var reschedule = true

                try {
                    reschedule = callback.delegate.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }

                // Removal, logging and listener calls all happen under the processor's lock.
                synchronized(processor.lock) {
                    val workId = g_2.r(runner.workSpec)
                    val specId = workId.specId
                    // The comparison is by identity, so a different runner registered later under
                    // the same specId is not removed.
                    if (processor.findRunner(specId) === runner) {
                        processor.removeRunner(specId)
                    }
                    val logMsg = "${WorkProcessor::class.java.simpleName} $specId executed; reschedule = $reschedule"
                    WorkLogger.get().debug(WorkProcessor.TAG, logMsg)
                    // Each execution listener receives the work id and the reschedule value, even
                    // when the runner was not removed.
                    for (listener in processor.executionListeners as ArrayList<WorkExecutionListener>) {
                        listener.onExecuted(workId, reschedule)
                    }
                }
            }

            17 -> {
                // Starts work for the token through the referenced processor, with the dispatcher
                // passed alongside.
                val processor = (owner as ProcessorRef).processor as WorkProcessor
                val token = first as WorkToken
                val dispatcher = second as EntryDispatcher

                processor.startWork(token, dispatcher)
            }

            18 -> {
                // A position of -1 skips the change because the holder has no adapter position to
                // refresh.
                val adapterPosition = (owner as ItemHolder).adapterPosition
                if (adapterPosition != -1) {
                    val selection = first as ItemSelection
                    // Only a selected item is cleared: the adapter's selectedPosition is reset to
                    // -1 and just that row is notified.
                    if (selection.selected) {
                        selection.selected = false
                        val adapter = second as ItemAdapter
                        adapter.selectedPosition = -1
                        adapter.notifyItemChanged(adapterPosition)
                    }
                }
            }
            19 -> {
                // Kinds 19 to 27 pass the three values unchanged to static methods, in the order
                // the casts show.
                A3_2.a(owner as A3_2, first as ViewGroup, second as Ao)
            }
            20 -> {
                Ik.a(owner as l1_2, first as Ik, second as InMobiAdRequestStatus)
            }
            21 -> {
                Tk.b(owner as InMobiUnifiedIdInterface, first as JSONObject, second as Error)
            }
            22 -> {
                ho.a(owner as AdConfig.WebAssetCacheConfig, first as ho, second as Context)
            }
            23 -> {
                l1_2.a(owner as l1_2, first as Thunk, second as ResultHandler)
            }
            24 -> {
                la_2.a(owner as la_2, first as gi, second as Context)
            }
            25 -> {
                la_2.a(owner as la_2, first as na_2, second as Activity)
            }
            26 -> {
                xa_2.a(owner as gi, first as xa_2, second as String)
            }
            27 -> {
                yj.a(owner as Bj, first as ImageView, second as ImageLoadCallback)
            }
            // EmojiCompat font loading
            28 -> {
                // Looks up the font provider for the task's context and starts metadata loading on
                // the given executor.
                val task = owner as FontLoadTask
                val callback = first as LoadCallback
                val executor = second as ThreadPoolExecutor

                try {
                    val provider = FontProviderLookup.find(task.context)
                    // A missing provider is thrown as a RuntimeException, so it reaches the catch
                    // below like any other failure.
                    if (provider == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = provider.b as FontMetadataLoader
                    // The loader's executor is assigned while holding its lock.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    (provider.b as MetadataLoader).load(ExecutorLoadCallback(callback, executor))
                } catch (th: Throwable) {
                    // Any failure is reported to the callback, and then the executor is shut down.
                    callback.onFailed(th)
                    executor.shutdown()
                }
            }
            else -> LogManager.e(owner as String, first as String, second as String)
        }
    }
}
