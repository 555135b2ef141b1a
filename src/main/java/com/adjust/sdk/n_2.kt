/*
 * Wraps a selector and two untyped arguments in a Runnable so that one class can carry many
 * different calls to other classes. run reads the selector a once, casts b_4 and c to the types
 * that branch needs and passes them on, so a type mismatch shows up as a ClassCastException only
 * when the task runs, not when it is built. Most branches only forward the pair, but two do their
 * own work: one queries the WorkManager database and cancels each matching id, and the other sends
 * a stored permission token to a Binder callback. Any selector without its own branch, including a
 * negative one, reaches that Binder branch.
 */
package com.adjust.sdk

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addObserverForBackInvoker
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkAccess
import com.android.heartrate.BloodOxygenMeasureActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.common.util.concurrent.ListenableFuture
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties
import healthplatform.SdkServiceHandler
import healthplatform.TokenCallbackProxy
import java.util.UUID

// Runs one of several deferred calls; [a] selects the call, [b_4] and [c] are its arguments.
class n_2(val a: Int, val b_4: Any?, val c: Any?) :
    Runnable {
    override fun run() {
        // Casts to nullable types pass a null on to the callee, while branches 26 to 28 and the
        // last branch each have at least one non-null cast that throws on null.
        when (a) {
            0 -> {
                ActivityHandler.U(c as AdjustThirdPartySharing?, b_4 as ActivityHandler?)
                return
            }

            1 -> {
                ActivityHandler.g(b_4 as ActivityHandler?, c as AdjustConfig?)
                return
            }

            2 -> {
                BloodOxygenMeasureActivity.onCameraProviderReady(b_4 as BloodOxygenMeasureActivity?, c as ListenableFuture<ProcessCameraProvider>?)
                return
            }

            3 -> {
                AppLovinFullscreenActivity.e(
                    b_4 as AppLovinFullscreenActivity?,
                    c as Long?
                )
                return
            }

            4 -> {
                AppLovinFullscreenActivity.f(
                    b_4 as AppLovinFullscreenActivity?,
                    c as p2_2?
                )
                return
            }

            5 -> {
                com.applovin.impl.adview.a_2.a(b_4 as com.applovin.impl.adview.a_2?, c as MotionEvent?)
                return
            }

            6 -> {
                com.applovin.impl.adview.a_2.s(b_4 as com.applovin.impl.adview.a_2?, c as WebView?)
                return
            }

            7 -> {
                com.applovin.impl.adview.a_2.o(b_4 as com.applovin.impl.adview.a_2?, c as AppLovinAd?)
                return
            }

            8 -> {
                com.applovin.impl.sdk.nativeAd.b_2.e(
                    b_4 as com.applovin.impl.sdk.nativeAd.b_2?,
                    c as AppLovinNativeAdImpl?
                )
                return
            }

            9 -> {
                AppLovinAdapterAdViewListener.a(
                    b_4 as AppLovinAdapterAdViewListener?,
                    c as AppLovinAd?
                )
                return
            }

            10 -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                    b_4 as com.mbridge.msdk.config.component.info.provider.subprovider.a_2?,
                    c as com.mbridge.msdk.config.component.info.provider.listener.a_2?
                )
                return
            }

            11 -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b(
                    b_4 as com.mbridge.msdk.config.component.info.provider.subprovider.e_2?,
                    c as com.mbridge.msdk.config.component.info.provider.listener.a_2?
                )
                return
            }

            12 -> {
                com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a(
                    b_4 as com.mbridge.msdk.config.component.info.provider.subprovider.e_2?,
                    c as Context?
                )
                return
            }

            13 -> {
                WeiCpt.g(b_4 as WeiCpt?, c as com.mbridge.msdk.config.component.wei.model.a_2?)
                return
            }

            14 -> {
                com.mbridge.msdk.config.dynamic.utils.image.b_2.b(b_4 as Array<Bitmap?>?, c as ImageView?)
                return
            }

            15 -> {
                com.mbridge.msdk.config.dynamic.utils.image.b_2.i(
                    b_4 as ImageView?,
                    c as com.mbridge.msdk.video.dynview.shape.a_2?
                )
                return
            }

            16 -> {
                // Unlike the other branches, this call takes c first and b_4 second, so c must
                // hold the String.
                com.mbridge.msdk.setting.i_2.a(c as String?, b_4 as com.mbridge.msdk.setting.i_2?)
                return
            }

            17 -> {
                com.moloco.sdk.internal.unity_bridge.internal.a_2.a(b_4 as MolocoUnityShowCallback?, c as String?)
                return
            }

            18 -> {
                com.moloco.sdk.internal.unity_bridge.internal.`a_2$b`.a(
                    b_4 as MolocoUnityShowCallback?,
                    c as MolocoAdError?
                )
                return
            }

            19 -> {
                UnityAdsImplementation.c(b_4 as IUnityAdsLoadListener?, c as String?)
                return
            }

            20 -> {
                BiddingBaseManager.a(b_4 as BiddingBaseManager?, c as BiddingSignals?)
                return
            }

            21 -> {
                BiddingBaseManager.b(b_4 as BiddingBaseManager?, c as String?)
                return
            }

            22 -> {
                ShowOperationState.b(b_4 as ShowOperationState?, c as String?)
                return
            }

            23 -> {
                ShowOperationState.d(
                    b_4 as ShowOperationState?,
                    c as UnityAds.UnityAdsShowCompletionState?
                )
                return
            }

            24 -> {
                SdkProperties.c(b_4 as InitializationListener?, c as String?)
                return
            }

            25 -> {
                SdkProperties.b(b_4 as IUnityAdsInitializationListener?, c as String?)
                return
            }

            26 -> {
                (b_4 as ComponentActivity).addObserverForBackInvoker(
                    c as OnBackPressedDispatcher
                )
                return
            }

            27 -> {
                // The UUID is converted to its string form, the same form in which branch 28 reads
                // ids from the database before passing them to the same cancel call.
                CancelWorkAccess.cancel(b_4 as WorkManagerImpl?, (c as UUID).toString())
                return
            }

            28 -> {
                // Collects the ids of unfinished work specs tagged "offline_ping_sender_work"
                val workSpecDao = (b_4 as WorkDatabase).workSpecDao()
                // The second argument is the number of bound parameters, here the one placeholder;
                // the pooled query is released in the finally below.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)",
                    1
                )
                // Binds the tag to the only placeholder; bind indexes start at 1.
                query.bindString(1, "offline_ping_sender_work")
                // The roles differ from branch 27: here b_4 is the WorkDatabase and c is the
                // WorkManagerImpl used for cancelling.
                val database: RoomDatabase = b_4
                // Throws if this thread is inside a suspending Room transaction, because the query
                // below runs blocking on the current thread.
                database.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(database, query, false)
                // Ids are copied out and the cursor is closed before any cancel runs, and the
                // close and the release run even if reading a row throws.
                val changedRow = try {
                    val ids = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0))
                    }
                    ids
                } finally {
                    cursor.close()
                    query.release()
                }
                // With zero matching ids the loop body never runs, so c is never cast; otherwise
                // each id is cancelled on its own.
                for (workSpecId in changedRow) {
                    CancelWorkAccess.cancel(c as WorkManagerImpl?, workSpecId)
                }
                return
            }

            else -> {
                // Reached by every selector outside 0 to 28.
                val service = c as TokenCallbackProxy
                val handler = b_4 as SdkServiceHandler
                try {
                    // Mode 0 is Context.MODE_PRIVATE; a missing token comes back as null and is
                    // replaced by an empty string, so a string is written even when nothing is
                    // stored.
                    var permissionToken =
                        handler.context.getSharedPreferences("PermissionTokenManager.healthdata", 0)
                            .getString("token", null)
                    if (permissionToken == null) {
                        permissionToken = ""
                    }
                    val permissionsTokens: Parcel = Parcel.obtain()
                    try {
                        // The descriptor goes first so that the receiving stub can check the
                        // interface before it reads the token string.
                        permissionsTokens.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.IGetPermissionTokenCallback")
                        permissionsTokens.writeString(permissionToken)
                        // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait for an answer,
                        // which is why the reply Parcel is null.
                        service.remote.transact(1, permissionsTokens, null, 1)
                    } finally {
                        // Recycled in finally, so the Parcel goes back to the pool even when
                        // transact throws.
                        permissionsTokens.recycle()
                    }

                } catch (e: RemoteException) {
                    // Only RemoteException is caught, after which the task ends normally;
                    // exceptions of other types propagate out of run.
                    Log.e("b", "HealthDataSdkService#getPermissionToken failed: " + e.message)
                }

                return
            }
        }
    }
}
