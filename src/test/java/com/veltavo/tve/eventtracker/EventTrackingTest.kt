/*
 * Drives the app to its main tabs against the server this class's rule starts, then polls that
 * server's events endpoint until a browse event and an auto-carousel impression have arrived. It
 * then checks the session start, the splash view and the carousel impression in those batches, and
 * the client string of every batch. The server must be up before the test, and tearDown stops Koin
 * so the next class can start the app again.
 */
package com.veltavo.tve.eventtracker

import com.veltavo.tve.ListJobs
import com.veltavo.tve.StandIn
import com.veltavo.tve.StandIn.events
import com.veltavo.tve.TveApplication
import com.veltavo.tve.eventtracker.common.managers.ScreenNameManager
import com.veltavo.tve.ui.components.utils.BrowseSource
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Event tracking: the app's analytics session (DiscoveryEventTracker behind EventTracker) sends to the config's events endpoint. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class EventTrackingTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSessionStartAndTheSplashViewReachTheEventsEndpoint() {
        ListJobs.openMainTabs()

        // optJSONObject and optString return null or an empty string instead of throwing, so an
        // event without a payload or a railType simply does not match.
        val hero = { e: JSONObject -> e.optJSONObject("payload")?.optString("railType") == "auto-carousel" }
        // eventBatches fetches once more after its wait, so the batches below hold all events sent
        // so far; after a 30 s timeout any missing event makes a later first call throw.
        val batches = StandIn.eventBatches(server.base) { events -> events.any { it.optString("type") == "browse" } && events.any(hero) }
        val start = batches.events().first { it.optString("type") == "session" }.getJSONObject("payload")
        assertEquals("start", start.getString("action"))
        assertEquals("first", start.getString("startType"))
        val view = batches.events().first { it.optString("type") == "browse" }.getJSONObject("payload")
        assertEquals("view", view.getString("action"))
        assertEquals(BrowseSource.SPLASH.value, view.getString("screenName"))
        // The home hero carousel's impression of an item (a show here) is keyed by its route, its target URI.
        val impression = batches.events().first(hero).getJSONObject("payload")
        // A targetURI such as "/x" is passed to buildAppLink as "x".
        assertEquals(ScreenNameManager.buildAppLink(impression.getString("targetURI").removePrefix("/")), impression.getString("targetText"))
        // The escaped dots match only literal dots, and the client is the failure message, so a
        // mismatch shows the value that was sent.
        batches.forEach { assertTrue(it.getString("client"), it.getString("client").matches(Regex("ANDROID:.+:ids:3\\.58\\.0"))) }
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("events")
    }
}
