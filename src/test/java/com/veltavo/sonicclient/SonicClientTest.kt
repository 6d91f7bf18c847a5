/*
 * Runs the Sonic clients against a JDK HttpServer on a loopback port and checks what each request
 * carried and how each response is decoded. serve registers a handler for a path that stores the
 * request's headers and raw query, then replies with a fixed JSON body and status. Each test
 * starts a fresh server and stops it afterwards, clearing the base-URL system property. One test
 * looks up a realm through SonicClient.create, and the others use a ClientInfo client pointed at
 * the server for a token call and a 401 error.
 */
package com.veltavo.sonicclient

import com.sun.net.httpserver.HttpServer
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.model.SonicError
import com.veltavo.sonicclient.rx.SonicException
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Sonic clients against a local HTTP server: the realm lookup, a JSON:API call with the client
 * headers, and an error response.
 */
@RunWith(RobolectricTestRunner::class)
class SonicClientTest {
    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    /**
     * Headers of the latest request, names lower-cased and only the first value kept, so lookups
     * use names like "authorization".
     */
    private val headers = mutableMapOf<String, String>()
    /**
     * Raw, still-encoded query of the latest request; null when the request had none.
     */
    private var query: String? = null

    /**
     * HttpServer matches contexts by path prefix, and each path is registered only once per test.
     */
    private fun serve(path: String, status: Int, body: String) {
        server.createContext(path) { exchange ->
            exchange.requestHeaders.forEach { (name, values) -> headers[name.lowercase()] = values.first() }
            query = exchange.requestURI.rawQuery
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The content length is the body's UTF-8 byte count, so the body is sent with a fixed
            // length.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @Before
    fun startServer() {
        // Port 0 binds a free ephemeral port; a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.start()
        // The trailing slash lets relative paths resolve under the server root.
        baseUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() {
        server.stop(0)
        // Clears the property so the next test does not inherit this server's URL.
        System.clearProperty(SonicClient.BASE_URL_PROPERTY)
    }

    /**
     * Its token is expected in the Authorization header as "Bearer user-token".
     */
    private val tokenHolder = object : TokenHolder {
        override var token: String = "user-token"
    }

    private fun client() = ClientInfo.Builder(realmName = "goprod", appName = "go", appVersion = "3.58.0")
        .let { ClientInfo.create(false, baseUrl, tokenHolder, null, it, it.build(), null) }

    @Test
    fun `realm lookup picks the recommended realm from the host the setting names`() {
        // Two realms, and only goprod is marked recommended; the lookup must return it.
        serve(
            "/realms", 200,
            """{"data":[
                {"type":"realm","id":"gotest","attributes":{"sonicBaseUrl":"https://test.example/","recommended":false}},
                {"type":"realm","id":"goprod","attributes":{"sonicBaseUrl":"https://prod.example/","recommended":true}}]}"""
        )
        // Points SonicClient.create at the local server for the realm lookup.
        System.setProperty(SonicClient.BASE_URL_PROPERTY, baseUrl)

        val realm = SonicClient.create(isDebug = false, cacheDir = System.getProperty("java.io.tmpdir")).getRealm("go").blockingGet()

        assertEquals("goprod", realm.id)
        assertEquals("https://prod.example/", realm.sonicBaseUrl)
        // Decoding makes the check independent of how the brackets in filter[brand] are
        // percent-encoded.
        assertEquals("filter[brand]=go", java.net.URLDecoder.decode(query, "UTF-8"))
    }

    @Test
    fun `token call sends the client headers and unwraps the JSON API document`() {
        serve("/token", 200, """{"data":{"type":"token","id":"t1","attributes":{"token":"anon-token"}}}""")

        // blockingGet waits for the single result, or throws its error.
        val token = client().getToken().blockingGet()

        assertEquals("anon-token", token.token)
        // The realm name travels in both the query and the x-disco-params header.
        assertEquals("realm=goprod", query)
        assertEquals("realm=goprod", headers["x-disco-params"])
        assertEquals("Bearer user-token", headers["authorization"])
        // The user agent starts with the app name and version from the ClientInfo builder.
        assertTrue(headers["user-agent"]!!.startsWith("go/3.58.0 ("))
    }

    @Test
    fun `an error response becomes a SonicException with the Sonic error`() {
        serve("/token", 401, """{"errors":[{"status":"401","code":"invalid.token","detail":"expired"}]}""")

        // The cast fails the test if the error is not a SonicException.
        val error = runCatching { client().getToken().blockingGet() }.exceptionOrNull() as SonicException

        assertEquals(SonicException.ErrorType.HTTP, error.type)
        assertEquals(401, error.httpStatusCode)
        // The body's "invalid.token" code becomes SonicError.InvalidToken.
        assertEquals(SonicError.InvalidToken, error.sonicError)
    }
}
