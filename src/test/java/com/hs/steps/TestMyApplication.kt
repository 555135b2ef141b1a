package com.hs.steps

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import stubserver.TestServer
import java.util.concurrent.Executors

/**
 * Robolectric starts this in place of MyApplication in every test, so the one server stand-in of
 * the run is up, and app.server.url points at it, before any application builds its clients. Like
 * the platform, it starts the start-up provider (which initialises WorkManager) before the app.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        TestServer.server
        ArchTaskExecutor.getInstance().setDelegate(MainThreadPosts)
        MainThreadPosts.repostLost()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }
}

/**
 * Live data's hops to the main thread. The app's live data are app-wide objects that outlive a
 * test, while Robolectric drops what is still queued on the main looper when a test ends; a
 * dropped postValue would leave its live data stuck for the rest of the run, so the next test's
 * application posts the dropped hops again.
 */
object MainThreadPosts : TaskExecutor() {
    private val pending = mutableSetOf<Runnable>()
    private val io = Executors.newCachedThreadPool()

    override fun executeOnDiskIO(runnable: Runnable) = io.execute(runnable)

    override fun postToMainThread(runnable: Runnable) {
        synchronized(pending) { pending += runnable }
        Handler(Looper.getMainLooper()).post {
            synchronized(pending) { pending -= runnable }
            runnable.run()
        }
    }

    override fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()

    fun repostLost() = synchronized(pending) { pending.toList() }.forEach { postToMainThread(it) }
}
