/*
 * Robolectric tests that run PsmSdk.initialize against a local JDK HttpServer that answers the
 * config, location and event requests. start() binds an ephemeral port, registers canned JSON
 * responses, points the SDK at them through system properties and seeds the secure settings for ad
 * tracking and the advertising id. stop() shuts the server down and clears those properties. The
 * event handler records the query string and the forwarded-for header and then releases a latch,
 * so a test can either wait for that request or show that it never came. Initialization reports
 * through a callback, which awaitValue polls.
 */
package com.pelmera.psm

import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.pelmera.psm.utility.model.Environment
import com.pelmera.psm.utility.model.PrivacyMode
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starting the PSM SDK loads its config, looks up the device location and sends the LiveRamp
 * event for the device's IP and advertising id, unless the user opted out under US privacy.
 */
@RunWith(RobolectricTestRunner::class)
class PsmSdkTest {
    /**
     * Created in start(), so each test gets a fresh server on a new port.
     */
    private lateinit var server: HttpServer
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Written on the server's handler thread when the event request arrives. Null means the
     * request never came.
     */
    private var liveRampQuery: String? = null
    private var forwardedFor: String? = null
    /**
     * A count of one, since each test expects at most one event request.
     */
    private val liveRampSent = CountDownLatch(1)

    /**
     * onRequest runs before the response is sent and does nothing by default.
     */
    private fun serve(path: String, body: String, onRequest: (com.sun.net.httpserver.HttpExchange) -> Unit = {}) {
        server.createContext(path) { exchange ->
            onRequest(exchange)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // With the JDK server, -1 means the response has no body, while 0 would announce a
            // chunked body of unknown length. An empty response is therefore closed instead of
            // written.
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
        }
    }

    @Before
    fun start() {
        // Port 0 lets the OS pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}/"
        // The config turns on the flag that enables the event these tests look for.
        serve("/v1/config", """{"flags": {"psmLiveRampEvent": true}}""")
        // The location response supplies the country that storedCountry reads back and the IP
        // address that the event is expected to forward.
        serve("/location", """{"country": "United States", "country_alpha2": "US", "country_alpha3": "USA", "lat": null,
            "lon": null, "continent": "NA", "continentName": "North America", "ip_address": "203.0.113.5",
            "states": [{"state": "NY", "cities": ["New York"], "zipcodes": ["10001"]}]}""")
        // An empty body, so this response takes the no-body path of serve.
        serve("/api/ctvid", "") {
            liveRampQuery = it.requestURI.rawQuery
            forwardedFor = it.requestHeaders.getFirst("X-Forwarded-For")
            liveRampSent.countDown()
        }
        server.start()
        // The config URL ends in v1/, which makes the request path /v1/config. The location and
        // event requests go to paths at the server root.
        System.setProperty("psm.url", "${base}v1/")
        System.setProperty("psm.geo.url", base)
        System.setProperty("psm.liveramp.url", base)
        // Ad tracking is not limited and the id is ad-1, which is the value the first test expects
        // in the ctvid query parameter.
        Settings.Secure.putInt(context.contentResolver, "limit_ad_tracking", 0)
        Settings.Secure.putString(context.contentResolver, "advertising_id", "ad-1")
    }

    @After
    fun stop() {
        // A delay of 0 stops the server at once. Clearing the properties keeps later tests from
        // reaching this server's port.
        server.stop(0)
        listOf("psm.url", "psm.geo.url", "psm.liveramp.url").forEach { System.clearProperty(it) }
    }

    private fun initialize(): PsmInitResult {
        val results = mutableListOf<PsmInitResult>()
        // The callback may come on another thread, so results is polled rather than read once.
        PsmSdk.initialize(context, "brand", "sub", "product", Environment.PROD, PrivacyMode.ALL_ID, "app-1") {
            results += it
        }
        return awaitValue { results.firstOrNull() }
    }

    /**
     * Polls every 20 ms for up to 10 s and returns the first non-null value. If the deadline
     * passes, the test fails with an AssertionError.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reads the country the SDK stored from the location response. It stays null until the lookup
     * is done.
     */
    private fun storedCountry() =
        context.getSharedPreferences("psmSdk", Context.MODE_PRIVATE).getString("location_country", null)

    @Test
    fun sendsLiveRampEventWithIpAndAdvertisingId() {
        assertTrue(initialize() is PsmInitResult.Success)

        // The event request can arrive after initialization has already reported success, so the
        // test waits up to 10 s for it.
        assertTrue(liveRampSent.await(10, TimeUnit.SECONDS))
        assertTrue(liveRampQuery!!.contains("ctvid=ad-1"))
        // The IP address from the location response arrives as the X-Forwarded-For header.
        assertEquals("203.0.113.5", forwardedFor)
        assertEquals("United States", storedCountry())
    }

    @Test
    fun usPrivacyOptOutSuppressesLiveRampEvent() {
        // commit() writes synchronously, so the stored privacy string is in place before the SDK
        // starts. The test expects this string to suppress the event.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABUSPrivacy_String", "1YYN").commit()

        assertTrue(initialize() is PsmInitResult.Success)

        // Once the stored country appears, the location lookup that the event's IP address comes
        // from has finished.
        awaitValue { storedCountry() }
        // Another second passes with no event request: the latch still at one shows that it was
        // never sent.
        assertTrue(!liveRampSent.await(1, TimeUnit.SECONDS))
        assertNull(liveRampQuery)
    }
}
