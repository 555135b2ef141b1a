/*
 * Draws whatever painter the current state carries, and ties image loading to when Compose
 * remembers or forgets this painter. onDraw stores the draw size in sizeState and draws the
 * painter held in painterState, using the alpha and color filter saved by applyAlpha and
 * applyColorFilter. onRemembered creates one main-thread scope and then either sets a state at
 * once or launches loadImage; onForgotten and onAbandoned cancel that scope. updateState runs each
 * new state through transform and publishes it and its painter. When the painter changes while the
 * scope exists, it moves the remember and forget callbacks from the old painter to the new one.
 */
package painter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import request.ImageRequest
import image.ImageSource
import graphics.DrawablePainter
import util.Defaults

class AsyncImagePainter(
    request: ImageRequest,
    imageSource: ImageSource
) : Painter(), RememberObserver {

    /**
     * Written on every draw from the DrawScope size, so it stays Size.Zero until the first draw.
     */
    val sizeState = MutableStateFlow(Size.Zero)
    /**
     * onDraw and intrinsicSize read this value; while it is null nothing is drawn and the size is
     * Unspecified.
     */
    val painterState = mutableStateOf<Painter?>(null)
    var delegatePainter: Painter? = null
    /**
     * Non-null only from onRemembered until onForgotten or onAbandoned; updateState checks it to
     * decide whether to forward lifecycle callbacks.
     */
    var scope: CoroutineScope? = null
    val alphaState = mutableStateOf(DefaultAlpha)
    val colorFilterState = mutableStateOf<ColorFilter?>(null)
    var state: EcoWriteTask = NullResult
    /**
     * Applied in updateState to every incoming state before it is stored.
     */
    var transform: (EcoWriteTask) -> EcoWriteTask = AdAnalyticsListener.defaultTransform
    var contentScale: ContentScale = ContentScale.Fit
    var filterQuality = DrawScope.DefaultFilterQuality
    val stateHolder = mutableStateOf<EcoWriteTask>(NullResult)
    val requestSource = mutableStateOf(request)
    var preloadEnabled: Boolean = false
    val imageSource = mutableStateOf(imageSource)

    /**
     * Returning true means Compose leaves alpha to this painter, so the value is stored and passed
     * to the delegate in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        alphaState.value = alpha
        return true
    }

    /**
     * Same contract as applyAlpha: the filter is stored and applied only when the delegate is
     * drawn.
     */
    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        colorFilterState.value = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() {
            return painterState.value?.intrinsicSize ?: Size.Unspecified
        }

    override fun DrawScope.onDraw() {
        // Recorded before drawing so other code can read the size; a StateFlow does not emit again
        // when the same size is written.
        sizeState.value = this.size
        painterState.value?.let { painter ->
            with(painter) {
                draw(size, alphaState.value, colorFilterState.value)
            }
        }
    }

    override fun onRemembered() {
        // A second onRemembered call returns here, so it neither creates a second scope nor starts
        // a second load.
        if (scope != null) return
        // With SupervisorJob, one failing child does not cancel the scope; Main.immediate runs at
        // once when already on the main thread.
        val newScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = newScope
        (delegatePainter as? RememberObserver)?.onRemembered()
        // The preload branch sets a state directly and returns without launching loadImage.
        if (preloadEnabled) {
            ImageRequest.newBuilder(requestSource.value).apply {
                source = imageSource.value.source
                cachePolicy = 0
            }.build().logger
            val defaultOptions = Defaults.options
            updateState(AdLoadResult(null))
            return
        }
        newScope.launch {
            loadImage(this@AsyncImagePainter)
        }
    }

    override fun onForgotten() {
        // Cancelling stops any pending load; clearing the field lets a later onRemembered build a
        // new scope and stops updateState from forwarding callbacks.
        scope?.cancel()
        scope = null
        (delegatePainter as? RememberObserver)?.onForgotten()
    }

    override fun onAbandoned() {
        scope?.cancel()
        scope = null
        (delegatePainter as? RememberObserver)?.onAbandoned()
    }

    /**
     * A 200x100 BitmapDrawable becomes a BitmapPainter over the region from (0,0) of size 200x100,
     * using filterQuality. A ColorDrawable becomes a solid ColorPainter. Any other drawable is
     * mutated first so its state is not shared, then wrapped.
     */
    fun toPainter(drawable: Drawable): Painter {
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            val painter = BitmapPainter(
                bitmap.asImageBitmap(),
                IntOffset.Zero,
                IntSize(bitmap.width, bitmap.height),
                this@AsyncImagePainter.filterQuality
            )
            return painter
        }
        if (drawable is ColorDrawable) {
            return ColorPainter(Color(drawable.color))
        }
        return DrawablePainter(drawable.mutate())
    }

    fun updateState(state: EcoWriteTask) {
        var currentState = state
        val previousState = this.state
        // previousState is the value stored by the last call, so it was already transformed; the
        // new state is transformed before it is compared or stored.
        currentState = this.transform.invoke(currentState)
        this.state = currentState
        stateHolder.value = currentState

        val result = when (currentState) {
            is PageResult -> currentState.result
            is ErrorResult -> currentState.result
            else -> null
        }
        // delegatePainter and painterState are set together, so drawing and the lifecycle
        // callbacks use the same painter.
        delegatePainter = currentState.painter
        painterState.value = delegatePainter

        // The check uses equals, and the old painter is forgotten before the new one is
        // remembered. When there is no scope, nothing is forwarded, and onRemembered later reaches
        // delegatePainter.
        if (this.scope != null && previousState.painter != currentState.painter) {
            (previousState.painter as? RememberObserver)?.onForgotten()
            (currentState.painter as? RememberObserver)?.onRemembered()
        }
    }
}
