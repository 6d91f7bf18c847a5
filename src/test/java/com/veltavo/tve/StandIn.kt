package com.veltavo.tve

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.URL

/**
 * The stand-in server with a variant of its catalogue (stubs/server/catalog.json), and what its
 * events endpoint was sent. For tests of the app's services: one app start a test class, since the
 * app loads its event-tracker modules once a process.
 */
object StandIn {

    /**
     * Starts stubs/server serving the catalogue changed by [edit] and points the app's hosts at it;
     * call before the application is created. Returns the process and its base URL.
     */
    fun start(name: String, edit: JSONObject.() -> Unit = {}): Pair<Process, String> {
        val catalog = JSONObject(File("stubs/server/catalog.json").readText()).apply(edit)
        val file = File.createTempFile("catalog-$name", ".json").apply { writeText(catalog.toString()); deleteOnExit() }
        return AppStart.startServer(File("target/stub-server-$name.log"), "--catalog", file.path)
            .also { AppStart.pointHostsAt(it.second) }
    }

    /** The config the server answers for any alias. */
    fun JSONObject.defaultConfig(): JSONObject = getJSONObject("configs").getJSONObject("default")

    fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

    /**
     * The event batches the events endpoint got ({"client": X-Disco-Client, "events": [...]}), once
     * [done] holds for the events in them, or after 30 s.
     */
    fun eventBatches(base: String, done: (List<JSONObject>) -> Boolean): List<JSONObject> {
        fun batches() = JSONArray(URL("$base/events").readText()).objects()
        AppStart.waitFor { done(batches().events()) }
        return batches()
    }

    fun List<JSONObject>.events(): List<JSONObject> = flatMap { it.getJSONArray("events").objects() }
}
