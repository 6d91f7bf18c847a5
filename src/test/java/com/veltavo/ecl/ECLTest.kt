/*
 * Runs the sign-in library against a JDK HttpServer on an OS-chosen loopback port. The server
 * answers /token with a fixed JSON token document and records the request's Authorization header
 * and raw query. Both base URLs in the configuration point at this server. ECL calls run on a
 * single worker thread, because bootstrap refuses the main thread. The server is started before
 * each test and stopped after it.
 */
package com.veltavo.ecl

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign-in library against a local HTTP server: bootstrap, then the anonymous flow.
 */
@RunWith(RobolectricTestRunner::class)
class ECLTest {
    private lateinit var server: HttpServer
    /**
     * These two fields are written by the /token handler on the server's thread and read on the
     * test thread after the worker's Future completes.
     */
    private var authorization: String? = null
    private var query: String? = null
    private val worker = Executors.newSingleThreadExecutor()

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port. config() reads the chosen port back through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/token") { exchange ->
            authorization = exchange.requestHeaders.getFirst("Authorization")
            query = exchange.requestURI.rawQuery
            // The token sits at data.attributes.token, and the first test expects exactly that
            // string as the result's success value.
            val body = """{"data":{"id":"t1","type":"token","attributes":{"token":"anon-token"}}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        worker.shutdown()
    }

    private fun config() = ECL.Configuration().apply {
        brandID = "go"
        clientID = "client"
        clientName = "idsgo"
        context = RuntimeEnvironment.getApplication()
        appVersion = "3.58.0"
        gauthURL = "http://127.0.0.1:${server.address.port}"
        sonicURL = "http://127.0.0.1:${server.address.port}"
        realm = "goprod"
    }

    @Test
    fun `anonymous sign-in after bootstrap returns the Sonic token`() {
        // get() blocks until the worker finishes. An assertion failure inside the task is rethrown
        // wrapped in an ExecutionException, so a failed bootstrap check still fails the test.
        val result = worker.submit<ECL.Result<*>> {
            assertEquals(null, ECL.bootstrap(config()))
            ECL.authenticate(ECL.Flow.anonymous, "cookie")
        }.get()

        assertEquals(null, result.error)
        assertEquals("anon-token", result.success)
        // The cookie given to authenticate must go out as a Bearer header, and the configured
        // realm must be the whole query string.
        assertEquals("Bearer cookie", authorization)
        assertEquals("realm=goprod", query)
    }

    @Test
    fun `adding the provider fails when the service refuses it`() {
        // This extra context answers 403 with no body (length -1). The test expects ECL to report
        // that refusal as UNAVAILABLE.
        server.createContext("/users/registration/addProvider") { it.sendResponseHeaders(403, -1); it.close() }
        val result = worker.submit<ECL.Result<*>> {
            ECL.bootstrap(config())
            API.authenticateProvider("sonic-token", "gauth-token")
        }.get()

        assertEquals(ECL.Error.UNAVAILABLE, result.error)
    }

    @Test
    fun `bootstrap is refused on the main thread and without a complete configuration`() {
        // Called on the test's own thread, which Robolectric runs as the main looper thread.
        assertEquals(ECL.Error.MAIN_THREAD, ECL.bootstrap(config()))
        // Only realm is blanked, so the BAD_CONFIG result depends on that one field being empty.
        val incomplete = config().apply { realm = "" }
        assertEquals(ECL.Error.BAD_CONFIG, worker.submit<ECL.Error> { ECL.bootstrap(incomplete) }.get())
    }
}
