package com.veltavo.tve

import android.app.Activity
import com.veltavo.idsgo.R
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the Search, My List and Continue Watching tests share. Each job has its own test class:
 * the app loads its event-tracker Koin modules once a process (EventTrackerModules' _initResult),
 * so one JVM (one test class, see the pom) starts the app once.
 */
object ListJobs {

    /**
     * The stand-in server (stubs/server) for a test class (a class rule), started on a free port
     * before the application is created, serving the catalogue, or a variant of it changed by
     * [edit]; every host the app reads points at it ([base]); its log is [log].
     */
    class Server(private val name: String, private val edit: (JSONObject.() -> Unit)? = null) : ExternalResource() {
        private lateinit var process: Process
        lateinit var base: String
        val log = File("target/stub-server-$name.log")

        override fun before() {
            val catalog = edit?.let {
                val changed = JSONObject(File("stubs/server/catalog.json").readText()).apply(it)
                val file = File.createTempFile("catalog-$name", ".json").apply { writeText(changed.toString()); deleteOnExit() }
                listOf("--catalog", file.path)
            }.orEmpty()
            val portFile = File.createTempFile("stub-server", ".port").apply { delete() }
            log.parentFile?.mkdirs()
            process = ProcessBuilder(listOf("python3", "stubs/server/server.py", "--port", "0", "--port-file", portFile.path) + catalog)
                .redirectErrorStream(true).redirectOutput(log).start()
            repeat(100) { if (portFile.length() == 0L) Thread.sleep(100) }
            base = "http://127.0.0.1:" + portFile.readText().trim()
            AppStart.pointHostsAt(base)
        }

        override fun after() = process.destroy()
    }

    /** Starts the app as the launcher does; returns the first screen after the splash (the welcome screen). */
    fun start(): Activity = AppStart.screen(AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000))

    /** Starts the app and goes on from the welcome screen with its Home button to the main tabs. */
    fun openMainTabs(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val welcome = start()
        // The splash may still be loading when the app goes quiet; the welcome screen follows it.
        assertTrue(AppStart.waitFor { AppStart.tap(welcome, app.getString(R.string.home)) })
        return AppStart.screen(AppStart.follow(shadowOf(app).nextStartedActivity, quietMs = 3_000))
    }
}
