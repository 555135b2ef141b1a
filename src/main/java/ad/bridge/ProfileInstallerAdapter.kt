package ad.bridge

import accessibility.ViewAction
import android.app.Activity
import android.content.ClipData
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.browser.customtabs.EngagementSignalsCallback
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.drawerlayout.widget.DrawerLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.billing.BillingManager2
import app.steps2.StepUtils
import app.tasks3.TaskManager
import app.view.ContentBuilder
import app.view.InsetsListener
import app.view.ViewSupport
import app.view.WindowInsetsState
import app.view.Wrapper
import callbacks.Wrapped
import camera.Callback
import camera.Defaults
import camera.DeviceQuirk
import camera.Helper
import camera.WorkSupport
import capture.CloseableHandle
import capture.FutureListener
import checks.StateChecks
import collection.Holder
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.log.LogManager
import com.google.android.material.appbar.AppBarLayout
import com.hs.steps.activity.RedeemActivity
import com.ironsource.adqualitysdk.sdk.StringFog
import compat.ContentInfoHelper
import concurrent.CompleterResolver
import concurrent.ResultCompleter
import decoder.CryptoSettings
import decoder.EventSink
import drm.KeySession
import events.InputEvent
import fonts.FontCallback
import futures.ChainedFuture
import futures.FutureObserver
import geometry.Placement
import ad.bridge.Node
import layouts.FixedItemProvider
import layouts.ItemProvider
import layouts.ItemProviderFactory
import listeners.UpdateListener
import media.SessionException
import metrics.Counter
import playback.ListenerDispatcher
import pointer.PointerChanges
import profile.InstallResultCallback
import quirks.QuirkRegistry
import tabs.EngagementCallback
import text.TypefaceHolder
import util.Checks
import video.SurfaceEventTask
import video.SurfaceListener
import video.VideoRenderer
import java.io.Serializable
import java.util.ArrayList
import java.util.Objects
import java.util.UUID
import org.json.JSONObject

class ProfileInstallerAdapter : KeySession, FutureListener, FutureObserver, InsetsListener, InstallResultCallback,
    CompleterResolver, SurfaceListener, ContentBuilder, BillingClientStateListener, FontCallback, UpdateListener,
    ViewAction, EngagementSignalsCallback, ItemProviderFactory, WebViewBridgeCallbacks, ResultValidator {
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(list: List<*>) {
        this.target = java.util.ArrayList(list)
    }

    // The kind selects which object gets wrapped.
    constructor(i: Int) {
        if (i == 4) {
            this.target = WorkSupport.create()
            return
        }
        if (i != 11) {
            if (i != 17) {
                this.target = QuirkRegistry.quirks.findByClass(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
                return
            } else {
                this.target = Holder(arrayOfNulls<Node>(16))
                return
            }
        }
        this.target = Counter(0)
    }

    constructor(clipData: ClipData, i: Int) {
        this.target = ContentInfoHelper.createBuilder(clipData, i)
    }

    constructor()

    fun findByClass(clazz: Class<*>): DeviceQuirk? {
        for (item in target as ArrayList<*>) {
            if (item!!.javaClass == clazz) {
                return item as DeviceQuirk
            }
        }
        return null
    }

    fun getPlaceholder(): SessionException? {
        return null
    }

    fun getConfig(): CryptoSettings? {
        return target as CryptoSettings?
    }

    fun getUuid(): UUID {
        return StepUtils.sessionId
    }

    fun getCode(): Int {
        return 1
    }

    fun refreshAdapter() {
        val activity = target as RedeemActivity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        (activity.binding.itemList.getAdapter())?.notifyDataSetChanged()
    }

    fun onNotify(info: EventSink) {
    }

    // Drops nodes that are no longer attached and updates the remaining ones.
    fun pruneAndUpdate() {
        var index = 0
        while (true) {
            if (index >= (target as Holder).size) {
                return
            }
            val node = (target as Holder).items[index] as Node
            if (node.element!!.isAttached) {
                index++
                node.pruneAndUpdate()
            } else {
                (target as Holder).removeAt(index)
                node.detach()
            }
        }
    }

    fun hasFeature(name: String): Boolean {
        return false
    }

    fun updateCounter() {
        val activity = target as RedeemActivity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.binding.countText.text = TaskManager.tasksInFlight.get().toString()
    }

    override fun onFrameRendered() {
        val renderer = target as VideoRenderer
        Checks.checkNotNull(renderer.surface)
        val surface = renderer.surface
        val dispatcher = renderer.events
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            handler.post(SurfaceEventTask(dispatcher, surface, elapsedRealtime, 0))
        }
        renderer.surfaceNotified = true
    }

    override fun attachCompleter(completer: ResultCompleter): Any {
        val future = target as ChainedFuture
        StateChecks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "FutureChain[" + future + "]"
    }

    override fun setUri(uri: Uri) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun build(): Wrapper {
        return Wrapper(EmptyStateBinding(((target as ContentInfo.Builder).build())))
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun onInstallResult(code: Int, payload: Serializable?) {
        var str = ""
        when (code) {
            1 -> str = "RESULT_INSTALL_SUCCESS"
            2 -> str = "RESULT_ALREADY_INSTALLED"
            3 -> str = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> str = "RESULT_NOT_WRITABLE"
            5 -> str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> str = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> str = "RESULT_IO_EXCEPTION"
            8 -> str = "RESULT_PARSE_EXCEPTION"
            10 -> str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, payload as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onViewMessage(obj: JSONObject, view: View, o: Any) {
        (target as ReportEntry).onViewMessage(obj, view as WebView, o as Activity)
    }

    fun dismiss(fragment: EventSink) {
    }

    override fun onViewMessageWithResult(obj: JSONObject, view: View, callback: JsonCallback, o: Any) {
        (target as ReportEntry).onViewMessageWithResult(obj, view as WebView, callback, o as Activity)
    }

    override fun get(index: Int): ItemProvider {
        return target as FixedItemProvider
    }

    override fun getDefaults(): Defaults {
        throw NullPointerException()
    }

    // Only function or object values are accepted as a result.
    override fun validateResults(list: ArrayList<*>): Any {
        val result = (target as KeyHolder).evaluate(list)
        if (result is FunctionValue || result is ObjectValue) {
            return result
        }
        (target as KeyHolder).fail(StringFog.decrypt("", "") + result)
        throw NullPointerException()
    }

    override fun onRetry() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onWebMessage(obj: JSONObject, view: WebView, o: Any) {
        (target as ReportEntry).onWebMessage(obj, view, o as Activity)
    }

    override fun onWebEvent(obj: JSONObject, view: WebView, o: Any) {
        (target as ReportEntry).onWebEvent(obj, view, o as Activity)
    }

    fun buildPageCache(): EmptyStateBinding {
        return EmptyStateBinding(Helper.copyOf((target as WorkSupport?)), 2)
    }

    override fun onWebMessageWithResult(obj: JSONObject, view: WebView, callback: ResultCallback, o: Any) {
        (target as ReportEntry).onWebMessageWithResult(obj, view, callback, o as Activity)
    }

    override fun onWebCallback(obj: JSONObject, view: WebView, callback: JsonCallback, o: Any) {
        (target as ReportEntry).onWebCallback(obj, view, callback, o as Activity)
    }

    override fun onBillingServiceDisconnected() {
        LogManager.w("BillingClient", "BillingClient disconnected, will reconnect automatically")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val billingManager = target as BillingManager2
        if (billingResult.responseCode == 0) {
            LogManager.d("BillingClient", "BillingClient connected")
            BillingManager2.refreshSubscription(billingManager)
            return
        }
        LogManager.w("BillingClient", "BillingClient setup failed: " + billingResult.debugMessage)
    }

    override fun onFailure(failure: Throwable) {
        (target as CloseableHandle).close()
    }

    override fun onGreatestScrollPercentageIncreased(v: Int, bundle: Bundle?) {
        try {
            (target as EngagementCallback).onGreatestScrollPercentageIncreased(v, bundle)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onSessionEnded(z: Boolean, bundle: Bundle?) {
        try {
            (target as EngagementCallback).onSessionEnded(z, bundle)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onSuccess(success: Any?) {
        success as Void?
    }

    override fun onVerticalScrollEvent(z: Boolean, bundle: Bundle?) {
        try {
            (target as EngagementCallback).onVerticalScrollEvent(z, bundle)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onWebNotify(obj: JSONObject, view: WebView, o: Any) {
        (target as ReportEntry).onWebNotify(obj, view, o as Activity)
    }

    override fun closeDrawer(view: View): Boolean {
        val drawerLayout = target as DrawerLayout
        if (DrawerLayout.n(view) && drawerLayout.i(view) != 2) {
            drawerLayout.c(view, true)
            return true
        }
        return false
    }

    override fun onSurfaceReady() {
        (target as VideoRenderer).reportFrames(0, 1)
    }

    override fun setExtras(extras: Bundle) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun applyTypeface(typeface: Typeface) {
        val typefaceHolder = target as TypefaceHolder
        if (typefaceHolder.updateTypeface(typeface)) {
            typefaceHolder.refreshState(false)
        }
    }

    override fun applyWindowInsets(view: View, windowInsets: WindowInsetsState): WindowInsetsState {
        val appBarLayout = target as AppBarLayout
        val listeners = ViewSupport.viewMap
        val newInsets = if (appBarLayout.getFitsSystemWindows()) windowInsets else null
        if (!Objects.equals(appBarLayout.g, newInsets)) {
            appBarLayout.g = newInsets
            appBarLayout.setWillNotDraw(!(appBarLayout.v != null && appBarLayout.getTopInset() > 0))
            appBarLayout.requestLayout()
        }
        return windowInsets
    }

    override fun onViewNotify(obj: JSONObject, view: View, o: Any) {
        (target as ReportEntry).onViewNotify(obj, view as WebView, o as Activity)
    }

    fun dispatchTouch(changes: PointerChanges, coordinates: Placement, event: InputEvent, flag: Boolean): Boolean {
        val holder = target as Holder
        val count = holder.size
        if (count <= 0) {
            return false
        }
        val items = holder.items
        var handled = false
        var index = 0
        do {
            handled = (items[index] as Node).dispatchTouch(changes, coordinates, event, flag) || handled
            index++
        } while (index < count)
        return handled
    }

    fun removeFinished(event: InputEvent) {
        val holder = target as Holder
        for (i in holder.size - 1 downTo 0) {
            if ((holder.items[i] as Node).pointers.count == 0) {
                holder.removeAt(i)
            }
        }
    }

    fun hasInstanceOf(clazz: Class<*>): Boolean {
        for (item in target as ArrayList<*>) {
            if (clazz.isAssignableFrom(item!!.javaClass)) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun obtainCollectionInfo(i: Int, i2: Int, i3: Int): ProfileInstallerAdapter {
            return ProfileInstallerAdapter(AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, false, i3))
        }

        @JvmStatic
        fun createWithCallback(callback: Callback): ProfileInstallerAdapter {
            val adapter = ProfileInstallerAdapter(4)
            callback.register(Wrapped(0, adapter, callback))
            return adapter
        }

        @JvmStatic
        fun describeChain(handlerChain: ProfileInstallerAdapter): String {
            val list = java.util.ArrayList<String>()
            for (item in handlerChain.target as ArrayList<*>) {
                list.add(item!!.javaClass.simpleName)
            }
            return list.joinToString(" | ")
        }
    }
}
