package stubserver

/**
 * One server stand-in for the whole test run. The app's network clients are built once per run,
 * against the app.server.url of the first application, so every test class shares this server;
 * TestMyApplication starts it.
 */
object TestServer {
    val server: StubServer by lazy { StubServer.start().also { System.setProperty("app.server.url", it.url) } }
}
