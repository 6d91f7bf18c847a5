package com.branelio.blsdk

import android.content.Context
import android.os.Looper
import com.branelio.blsdk.BLCore.PlaybackController
import com.branelio.blsdk.BLCore.PlayerListener
import com.sun.net.httpserver.HttpServer
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Initializing the interactive-ad SDK fetches the configuration named by the configuration url's
 * trailing number; when neither it nor the default configuration can be had, the manifest is
 * reported unavailable.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackControllerTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val context: Context = RuntimeEnvironment.getApplication()
    private var configReady = false
    private var manifestUnavailable = false
    private val listener = object : PlayerListener {
        override fun onConfigReady() {
            configReady = true
        }

        override fun onManifestUnavailable() {
            manifestUnavailable = true
        }
    }

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/config/v3/42.json") { exchange ->
            val bytes = """{"developer": {"id": "dev-1"}, "location": {"longitude": 1.5, "latitude": 2.5},
                "analytics": []}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("blsdk.config.url", "$base/config/v3/")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("blsdk.config.url")
    }

    private fun initializeAndWait(configUrl: String, done: () -> Boolean) {
        PlaybackController.getInstance().initialize(
            configUrl, "$base/events", true, WeakReference(listener), WeakReference(context),
        )
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun fetchesConfigurationOrReportsManifestUnavailable() {
        initializeAndWait("https://ads.example/config/42") { configReady }
        assertTrue(configReady)

        initializeAndWait("https://ads.example/config/7") { manifestUnavailable }
        assertTrue(manifestUnavailable)
    }
}
