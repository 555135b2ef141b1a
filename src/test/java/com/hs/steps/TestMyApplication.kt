package com.hs.steps

import stubserver.TestServer

/**
 * Robolectric starts this in place of MyApplication in every test, so the one server stand-in of
 * the run is up, and app.server.url points at it, before any application builds its clients.
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        TestServer.server
        super.onCreate()
    }
}
