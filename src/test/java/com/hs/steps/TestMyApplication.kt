package com.hs.steps

import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import stubserver.TestServer

/**
 * Robolectric starts this in place of MyApplication in every test, so the one server stand-in of
 * the run is up, and app.server.url points at it, before any application builds its clients. Like
 * the platform, it starts the start-up provider (which initialises WorkManager) before the app.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        TestServer.server
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }
}
