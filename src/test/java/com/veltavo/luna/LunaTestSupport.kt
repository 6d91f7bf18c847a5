package com.veltavo.luna

import android.content.Context
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.mobile.di.scrollableNavBarModule
import java.io.File

/** Starts Luna's own Koin graph the way BaseLunaApplication does (KoinInitializer). */
fun startLunaKoin(context: Context) {
    com.veltavo.luna.utils.KoinInitializer(context).start(scrollableNavBarModule)
}

/** The stand-in server (stubs/server), started on a free port; stop() ends it. */
class StubServer {
    private val portFile = File.createTempFile("stub-server", ".port").apply { delete() }
    private val process: Process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--port-file", portFile.path)
        .redirectErrorStream(true).redirectOutput(File.createTempFile("stub-server-luna", ".log")).start()
    val baseUrl: String

    init {
        repeat(100) { if (portFile.length() == 0L) Thread.sleep(100) }
        baseUrl = "http://127.0.0.1:" + portFile.readText().trim()
        System.setProperty("sonic.realms.url", baseUrl)
    }

    fun stop() {
        process.destroy()
        KoinManager.koinApplication.close()
    }
}
