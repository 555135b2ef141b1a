package com.hs.steps

import stubserver.StubServer

/**
 * Robolectric starts this in place of MyApplication in every test: one server stand-in serves the
 * whole run, because NetworkManager builds its clients once, from the first app.server.url it sees.
 */
class TestMyApplication : MyApplication() {
    companion object {
        val server: StubServer by lazy { StubServer.start().also { System.setProperty("app.server.url", it.url) } }
    }

    override fun onCreate() {
        server
        super.onCreate()
    }
}
