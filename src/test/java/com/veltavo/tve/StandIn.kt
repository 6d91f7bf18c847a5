package com.veltavo.tve

import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

/**
 * The stand-in server's catalogue (stubs/server/catalog.json), as a test's variant of it
 * (ListJobs.Server's edit) reads it, and what its events endpoint was sent.
 */
object StandIn {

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
